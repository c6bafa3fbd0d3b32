package jfilter.rules.colorer;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Rule usually fired when occurrence of initiator character observed in
 * filtered string and it checks if next word (all after initialiator character
 * till first not-letter character) is actually a keyword.
 * If keyword is actually a word rule adds to result html tag describing how
 * wrap given keyword. One instance of this class should be constructed for every
 * keyword.
 * It should be added to filter near appropriate LineCommentRule in such way,
 * that comment rules will execute <b>before</b>
 * ColorifyWordRule (it prevent rule from being fired inside of comment)
 *
 */
public class ColorifyWordRule extends AbstractRule
{
  private Character _initiator;
  private String _keyword;
  private String _cssClass;
  private String _tagName;

  /**
   * The start and end tags are derived from _tagName and _cssClass. They must be rebuilt by
   * setSecondaryParameters whenever either of those changes.
   */
  private String _startTag;
  private String _endTag;

  /**
   * Creates instance of rule.
   * @param aKeyword keyword may contain only letters.
   * Its first character is the initiator character of the rule.
   * @param aCSSClass CSS class that should be applied to keyword
   * @param aTagName name of HTML tag (e.g. "b" for &lt;b&gt; or "span")
   * to be used to wrap keyword
   */
  public ColorifyWordRule(String aKeyword,String aCSSClass,
    String aTagName) {
    _keyword = aKeyword;
    _cssClass = aCSSClass;
    _tagName = aTagName;
    setSecondaryParameters();
  }

  /**
   * Recomputes the initiator and both tags. For example, keyword "select", class "kw" and tag "b"
   * give initiator 's', start tag <b class="kw"> and end tag </b>. It is called after the
   * constructor and after setParameters, so the derived fields always match the plain ones.
   */
  private void setSecondaryParameters() {
    // _keyword must not be null here. An empty keyword has no first character, so the initiator
    // becomes null.
    if (_keyword.length() > 0) {
      _initiator = new Character(_keyword.charAt(0));
    } else {
      _initiator = null;
    }
    _startTag = new StringBuffer().
      append('<').
      append(_tagName).
      append(" class=\"").
      append(_cssClass).
      append("\">").toString();
    _endTag = new StringBuffer().
      append("</").
      append(_tagName).
      append('>').toString();
  }


    /**
     * Sets parameters of this rule from <code>Map</code>. This map is
     * usually formed from <code>&ltparam&gt</code> tags in
     * filter configuration file.
     * Possible parameters:
     * <ul>
     * <li><code>keyword<code> - keyword in string source belonging to this rule
     * <li><code>cssClass<code> - class to wrap keyword
     * <li><code>tagName<code> - name of tag to wrap keyword. Also this name
     * used for end tag of pair (e.g. for <code>b</code> tag
     * end tag will be <code>/b</code>)
     * </ul>
     * @param aParameters parameters to be set. Names of parameters listed above.
     * All missing parameters will not be changed.
     * @throws FilterException
     * @see jfilter.rules.IRule#setParameters(Map)
     */
  public void setParameters(Map aParameters) throws FilterException {
    // A missing key keeps the previous value. A present value is converted with toString.
    if (aParameters.containsKey("keyword")) {
      _keyword = aParameters.get("keyword").toString();
    }
    if (aParameters.containsKey("cssClass")) {
      _cssClass = aParameters.get("cssClass").toString();
    }
    if (aParameters.containsKey("tagName")) {
      _tagName = aParameters.get("tagName").toString();
    }
    setSecondaryParameters();
  }

    /**
     * Returns character, first character of
     * the keyword to which this rule responds.
     * This character is initiator character for this rule.
     * @return character which from this rule reacts and which
     * occurrence should fire this rule
     */
  public Character getInitiatorCharacter() {
    return _initiator;
  }

  /**
  * Reads next word (letters only) from <code>aSource</code>
  * starting at its current position. If the word equals the keyword,
  * appends it wrapped with start and end tags to <code>aResult</code>,
  * marks the character as processed and moves source position
  * by the word length. Otherwise does nothing.
  * @param aSource source text
  * @param aResult result of filter work
  * @param aFilter filter
  */

  public void process(Source aSource, Result aResult, IFilter aFilter) {
      // The word is read from the raw source string starting at the current position.
      String nextWord = getNextWord(aSource.getSource(),aSource.getPosition());

      // Only an exact, case-sensitive match of the whole letter run fires. For keyword "select",
      // the text "selected" does not match because getNextWord reads up to the first non-letter.
      if (_keyword.equals(nextWord)) {
        aResult.append(_startTag);
        aResult.append(nextWord);
        aResult.append(_endTag);
        aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
        // The position ends just after the keyword. When there is no match, nothing is appended
        // and the position stays, leaving the character to other rules.
        aSource.addToPosition(nextWord.length());
      }
  }

  /**
   * Returns the run of letters from aPosition onward. Non-letters before the first letter are
   * skipped, because the loop breaks only once inWord is set. For example, "if(x)" at position 0
   * gives "if" and " ab1" gives "ab". With no letter before the end, the result is "".
   */
  private static String getNextWord(String aSource,int aPosition) {
    StringBuffer result = new StringBuffer();
    boolean inWord = false;
    for (int position = aPosition;position < aSource.length();position++) {
      char character = aSource.charAt(position);
      boolean isLetter = Character.isLetter(character);
      if (isLetter)
        result.append(character);
      else if (inWord)
        break;
      if (inWord == false && isLetter)
        inWord = true;
    }
    return result.toString();
  }
}
