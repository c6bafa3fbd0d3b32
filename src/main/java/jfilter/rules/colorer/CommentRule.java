package jfilter.rules.colorer;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Class of one logical group of comments which should be
 * processed similarly - so, should have one representation
 * in HTML (e.g. all comments in Java: many line ones starting
 * with &#042;, one line ones starting with // and ansi-SQL one line ones
 * starting with --)
 * Current version of this class does nothing and should be implemented
 * to function properly
 */
public class CommentRule extends AbstractRule
{
  /**
   * This method is empty and always returns null.
   * @return null
   */
  public Character getInitiatorCharacter() {
    // With a null initiator the rule is considered for every character. process leaves the result,
    // the position and the rule result untouched.
    return null;
  }

  /**
   * This method is empty.
   * @param aSource
   * @param aResult
   * @param aFilter
   */
  public void process(Source aSource, Result aResult, IFilter aFilter) {

  }
}
