package jfilter.rules;

import java.util.Map;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;

/**
 * The class represents auxilary filter rule allowing
 * to exclude all filter rules from processing, simply
 * transferring all characters read from a source to result.
 *
 */
public class EmptyRule implements IRule
{
  public void initialize() {
  }

/**
 * Return always null - this rule is always enabled
 * @return null
 */
public Character getInitiatorCharacter() {
    // A null initiator means the rule is not tied to one character and is considered for every
    // character.
    return null;
  }

/**
 * Does absolutely nothing - this rule always enabled
 * @param aEnabled ignored
 */
public void setEnabled(boolean aEnabled) {
  }

/**
 * Returns true always - this rule always enabled
 * @return <code>true</code>
 */
public boolean isEnabled() {
    return true;
  }

/**
 * Does nothing
 * @param aParameters ignored
 */
public void setParameters(Map aParameters) {
  }

  /**
   * Appends a character returned from
   * {@link Source#getCurrentSymbol()} to <code>aResult</code>
   * and moves position after this character.
   * After this, sets last rule result to
   * {@link RuleResult#CHAR_FINISHED_PROCESSING}
   * Apparently this is identity mapping - symbols from source applied without any
   * changes to result
   * @param aSource
   * @param aResult where result of processing appended
   * @param aFilter
   */
  public void process(Source aSource, Result aResult, IFilter aFilter) {
    // The symbol is copied unchanged, which makes this rule an identity mapping.
    aResult.append(aSource.getCurrentSymbol());
    // The character is marked as finished, and the position then moves past exactly one symbol.
    // This keeps the IRule rule that position ends just after the last symbol consumed.
    aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
    aSource.addToPosition(1);
  }

}
