package jfilter.rules.general;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Allows to appear some symbols in
 * original form (without any processing in filtered document).
 * The symbol following the screening symbol '\' is appended
 * to result unchanged.
 * Changing screening symbol is allowed via parameter 'symbol'.
 *
 */
public class EkranRule extends AbstractRule
{
  /**
   * Despite the name, this field is per instance and not final. setParameters may replace the
   * backslash.
   */
  private Character INITIATOR = new Character('\\');

  public void setParameters(Map aParameters) throws FilterException {
    // Only the first character of the value is used. An empty value makes charAt(0) throw
    // StringIndexOutOfBoundsException.
    if (aParameters.containsKey("symbol"))
      INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
  }

  /**
   * Returns screening symbol - initiator of ekran sequences in filtered text
   * @return backslash symbol by default
   */
  public Character getInitiatorCharacter() {
    return INITIATOR;
  }



  /**
  * If a symbol follows the screening symbol, appends it to current result,
  * skips both symbols (i.e. moves position by 2)
  * and ends processing of character.
  * Does nothing if screening symbol is the last one in source.
  * @param aSource source
  * @param aResult result
  * @param aFilter filter
  */
  public void process(Source aSource, Result aResult, IFilter aFilter) {
    // At least one symbol must follow the screening symbol. With length 5, positions 0 to 3
    // proceed, while position 4 returns without appending or moving.
    if (aSource.getPosition() > aSource.length() - 2) {
      return;
    }
    aResult.append(aSource.getSymbolAt(aSource.getPosition() + 1));
    aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
    // Skips both the screening symbol and the symbol it protected.
    aSource.addToPosition(2);
    return;
  }
}
