package jfilter;

/**
 * The rule result class stores intelligent values
 * to controll the process of the rules
 */
public class RuleResult
{
  // the value to identify a rule result
  private String _name = "";

  // speed up set usage
  private int _hashCode = 0;
  
  /**
   * Constructor needs a name.
   * @param aName
   */
  protected RuleResult(String aName)
  {
    _name = aName;
    // The name is only set here, so the hash can be computed once.
    _hashCode = _name == null ? 0 : _name.hashCode();
  }
  
  /**
   * Standard equals method
   */
  public boolean equals (Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof RuleResult))
    {
      return false;
    }
    RuleResult theOther = (RuleResult) o;
    // Equality is by name alone, so a separately built RuleResult with the same name matches the
    // predefined constants.
    if (_name!=null ? !_name.equals(theOther._name) : theOther._name != null)
    {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    return _hashCode;
  }
  
  /**
   * Predefined indicator if this rule has not changed anything
   */
  public static final RuleResult CHAR_NOT_CHANGED = new RuleResult("notProcessed");

  /**
   * Predefined indicator that this rule has changed the result
   */
  public static final RuleResult CHAR_CHANGED = new RuleResult("processed");
  
  /**
   * Predefined indicator that after this character processing must be stopped
   * and the next character must be looked at.
   */
  public static final RuleResult CHAR_FINISHED_PROCESSING = new RuleResult("finishChar");

  /**
   * Indicator that after this character processing must be stopped.
   * The filtering is regarded as complete
   */
  public static final RuleResult FILTER_FINISHED_PROCESSING = new RuleResult("finishFilter");
}
