package jfilter.rules.general;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Breaks too long words. If the distance between current source position
 * and position of last break symbol exceeds maximum number of symbols in word,
 * and the result also contains no break symbol within that distance,
 * appends a space to the result.
 *
 */
public class BreakWordsRule extends AbstractRule
{
  /**
   * Position of last break symbol in source, kept per thread.
   */
  private static ThreadLocal _lastBreakPosition = new ThreadLocal() {
    // The ThreadLocal is static, so all BreakWordsRule instances in one thread share one
    // last-break position. initialize resets it to 0 at the start of each run.
    protected Object initialValue() {
      return new Integer(30);
    }
  };


  /**
   * Maximum number of symbols in word. If a word
   * exceeds this value, it will be broken by a break symbol.
   */
  private int _maxSymbolsInWord = 30;


  /**
   * Symbol appended to break a word.
   */
  private static final char BREAK_SYMBOL = ' ';

  /**
   * Set of symbols which separate words.
   */
  private static Set _breakSymbols = new HashSet();
  static {
    // The set is static and shared by all instances. It holds Character objects, so lookups must
    // pass Character values, as getCurrentCharacter and getCharacterAt do.
    _breakSymbols.add(new Character(' '));
    _breakSymbols.add(new Character('-'));
    _breakSymbols.add(new Character('+'));
    _breakSymbols.add(new Character('.'));
    _breakSymbols.add(new Character(','));
    _breakSymbols.add(new Character('!'));
    _breakSymbols.add(new Character('?'));
    _breakSymbols.add(new Character('\''));
    _breakSymbols.add(new Character('"'));
    _breakSymbols.add(new Character('<'));
    _breakSymbols.add(new Character('>'));
    _breakSymbols.add(new Character('('));
    _breakSymbols.add(new Character(')'));
    _breakSymbols.add(new Character('&'));
    _breakSymbols.add(new Character('*'));
    _breakSymbols.add(new Character('/'));
    _breakSymbols.add(new Character('\\'));
    _breakSymbols.add(new Character(';'));
    _breakSymbols.add(new Character(':'));
  }

  /**
   * Resets the shared break position and re-enables the rule for this thread, undoing any disable
   * left from an earlier run.
   */
  public void initialize() {
    setLastBreakPosition(0);
    setEnabled(true);
  }

    /**
     * Creates rule with default maximum number of symbols in word.
     */
  public BreakWordsRule() {
  }

  /**
   * Creates instance of rule.
   * @param aMaxSymbolsInWord maximum number of symbols in
   * single word (i.e. contiguous sequence of non-break symbols)
   */
  public BreakWordsRule(int aMaxSymbolsInWord) {
    _maxSymbolsInWord = aMaxSymbolsInWord;
  }

  /**
   * Returns maximum length in symbols that is allowed
   * to any word before this rule
   * fires and breaks word
  * @return
   */
  public int getMaxSymbolsInWord() {
    return _maxSymbolsInWord;
  }

  /**
  * @param aMaxSymbolsInWord sets maximum length in symbols that is allowed
  * to any word before this rule
  * fires and breaks word
  */
  public void setMaxSymbolsInWord(int aMaxSymbolsInWord) {
    _maxSymbolsInWord = aMaxSymbolsInWord;
  }

  /**
  * Remembers position of break symbols in source. When the current word
  * in source and in result becomes longer than maximum number of symbols,
  * appends break symbol to result and marks character as processed.
  * Doesn't change position of source.
  */
  public void process(Source aSource, Result aResult, IFilter aFilter) {

    int lastBreakPosition = getLastBreakPosition();

    // A position behind the stored break, e.g. one left from an earlier source, resets the stored
    // break to the current position and breaks nothing.
    if (aSource.getPosition() < lastBreakPosition) {
      setLastBreakPosition(aSource.getPosition());
      return;
    }
    // A break symbol in the source restarts the word count at its own position.
    if (_breakSymbols.contains(aSource.getCurrentCharacter())) {
      setLastBreakPosition(aSource.getPosition());
      return;
    }

    // Look in result for last break symbol, since other rules may
    // already have appended break symbols there
    if (aSource.getPosition() - lastBreakPosition > _maxSymbolsInWord) {
      // If the backward scan finds a break symbol, lastRealBreak becomes its index in the result.
      int lastRealBreak = aResult.length();
      int index = lastRealBreak - 1;
      while (true) {
        // When the result holds no break symbol at all, lastRealBreak is put a whole word before
        // its start, so the difference below exceeds the maximum and a space is appended.
        if (index < 0) {
          lastRealBreak = -_maxSymbolsInWord;
          break;
        }
        if (_breakSymbols.contains(aResult.getCharacterAt(index))) {
          lastRealBreak = index;
          break;
        }
        index--;
      }

      // Example with a maximum of 30: source position 40 and last source break 5 give 35 > 30. A
      // result of length 50 with its last break at index 10 then gives 40 > 30, so a space is
      // appended.
      if (aResult.length() - lastRealBreak > _maxSymbolsInWord) {
        // The appended space is itself a break symbol, so later scans of the result count from it.
        // The source position is not moved; the break stands before the current character.
        aResult.append(BREAK_SYMBOL);
        setLastBreakPosition(aSource.getPosition() - 1);
        aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
      }
    }
    return;
  }

  /**
   * Returns null - this rule does not have initiator character, because
   * it checks all characters.
   * @return null
   */
  public Character getInitiatorCharacter() {
    return null;
  }


  /**
   * Sets last position of break symbol in source.
   * @param aPosition
   */
  private void setLastBreakPosition(int aPosition) {
    _lastBreakPosition.set(new Integer(aPosition));
  }

  private int getLastBreakPosition() {
    return ((Integer)_lastBreakPosition.get()).intValue();
  }

  /**
   * Looks for parameter <code>maxSymbolsInWord</code> - maximum number
   * of symbols in word.
   * @param aParameters
   * @throws FilterException if parameter is absent
   * @see jfilter.rules.IRule#setParameters(Map)
   */
  public void setParameters(Map aParameters) throws FilterException {
    if (!aParameters.containsKey("maxSymbolsInWord"))
      throw new FilterException(FilterException.FATAL,"Needed parameter" +
        " \"maxSymbolsInWord\" not present (BreakWordsRule)!");
    // The value must be an Integer object; any other type makes the cast throw ClassCastException.
    // A missing key has already caused a fatal FilterException.
    _maxSymbolsInWord = ((Integer)(aParameters.get("maxSymbolsInWord"))).intValue();
  }
}
