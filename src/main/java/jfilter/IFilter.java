package jfilter;

import java.io.Serializable;

import jfilter.rules.IRule;

/**
 * Interface description of a jfilter main class. See "Design Patterns" by Gamma et. al for
 * references to the facade pattern.
 */
public interface IFilter extends Serializable
{
  /**
   * The main function of a filter. Input data is transformed and delivered back.
   * @param aSourceString source string
   * @return processed string
   */
  String process(String aSourceString) throws FilterException;
  
  /**
   * Sets every filter rule that is an instance of the given class to disabled.
   * @param aRuleClass 
   */
  void disableRuleByClassName (Class aRuleClass);
  
  /**
   * Sets every filter rule that is an instance of the given class to enabled.
   * @param aRuleClass 
   */
  void enableRuleByClassName(Class aRuleClass);
  
  /**
   * Enables all rules of a filter.
   */
  void enableAllRules ();

  /**
   * Disables all rules of a filter.
   */
  void disableAllRules ();
  
  /**
   * Adds a rule to a filter. The newly added rules work after the already
   * existing rules.
   * @param aRule Rule to be added.
   */
  void addRule (IRule aRule);

  /**
   * Removes all rules from a filter. 
   */
  void clearFilter ();
  
  
}
