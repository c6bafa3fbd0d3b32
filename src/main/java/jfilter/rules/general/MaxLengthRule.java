package jfilter.rules.general;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Checks, if length of processed text large enough.
 * If position in processed document exceeds some value,
 * document will be processed only up to this point and rest symbols will not be
 * processed at all.
 *
 */
public class MaxLengthRule extends AbstractRule
{
  /**
   * Maximum number of symbols in string to be processed.
   */
  private int _maxSymbolsInString = 1024;


  /**
   * Creates instance of this rule with default number of symbols
   * till processing stops. This implementation
   * stops document processing after first 1024 symbols
   */
  public MaxLengthRule() {
  }

  /**
   * Creates instance of rule.
   * @param aMaxSymbolsInString number of symbols after which processing
   * stops
   */
  public MaxLengthRule(int aMaxSymbolsInString) {
    // No range check. With 0, only position 0 passes; with -1, every position stops the filter.
    _maxSymbolsInString = aMaxSymbolsInString;
  }

  /**
  * Returns maximum number of symbols to be processed
  * @return
  */
  public int getMaxSymbolsInString() {
    return _maxSymbolsInString;
  }

  /**
   * @param aMaxSymbolsInString sets maximum number of symbols
   * to be processed
   */
  public void setMaxSymbolsInString(int aMaxSymbolsInString) {
    _maxSymbolsInString = aMaxSymbolsInString;
  }

  /**
   * Does not changes position of source, just sets last rule result to
   * {@link RuleResult#FILTER_FINISHED_PROCESSING} when position of source
   * exceeds maximum number of symbols.
   * @param aSource
   * @param aResult
   * @param aFilter
   */
  public void process(Source aSource,Result aResult,IFilter aFilter) {
    // Fires once the position exceeds the maximum. With the default 1024, positions 0 to 1024 pass
    // and 1025 triggers.
    if (aSource.getPosition() >= _maxSymbolsInString + 1) {
      // Only the rule result is set. The result and the position are untouched, and stopping is
      // left to the filter reacting to FILTER_FINISHED_PROCESSING.
      aResult.setLastRuleResult(RuleResult.FILTER_FINISHED_PROCESSING);
    }
  }

  /**
  * Returns null - this rule does not have initiator character, because
  * it checks all characters.
   * @return null
   */
  public Character getInitiatorCharacter() {
    // A null initiator makes the rule run at every character, which is needed to notice the limit
    // wherever it falls.
    return null;
  }

/**
 * Extracts one parameter - named <code>maxSymbolsInString</code> -
 * integer value. No default value, so, throws exception if such
 * parameter is absent
 * @param aParameters
 * @throws FilterException
 */
public void setParameters(Map aParameters) throws FilterException {
    if (!aParameters.containsKey("maxSymbolsInString"))
      throw new FilterException(FilterException.FATAL,"Needed parameter" +
        " \"maxSymbolsInString\" not present (MaxLengthRule)!");
    // The value must be an Integer object, or the cast throws ClassCastException. This path has no
    // default.
    _maxSymbolsInString = ((Integer)(aParameters.get("maxSymbolsInString"))).intValue();
  }
}
