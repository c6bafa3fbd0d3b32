package jfilter.rules.colorer;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Reacts to end of one line comments (i.e. comments with no end).
 * It is disabled on initialization, and switched on by
 * {@link LineCommentRule} only when start of one-line comment was found
 * in text processed. It disables itself again just after processing
 * of end of line.
 *
 * @see LineCommentRule
 *
 */
public class LineCommentEndRule extends AbstractRule
{
  /**
   * EOL character
   */
  private final static Character INITIATOR = new Character('\n');

  /**
   * Holds the complete closing tag, e.g. "</span>", not only the name. createTag is applied in
   * both the constructor and setParameters.
   */
  private String _tagName;

  /**
   * Each filter run starts with this rule off in the current thread. LineCommentRule switches it
   * on when a comment begins.
   */
  public void initialize() {
    setEnabled(false);
  }


    /**
     * Creates rule closing tag with given name.
     * @see LineCommentRule#LineCommentRule(String,String,String)
     */
  public LineCommentEndRule(String aCloseTagName) {
    _tagName = createTag(aCloseTagName);
  }

  /**
   * Adds <code>&lt;/</code> and <code>&gt;</code> to begin
   * and end of tag name.
   * This method used only to create CSS wrapp tags
   */
  private static String createTag(String aCloseTagName) {
    return new StringBuffer().
      append("</").
      append(aCloseTagName).
      append('>').toString();
  }

  /**
   * Sets parameters of this rule. Parameter is
   * <code>tagName</code> - name of end tag to close
   * he wrapping of line comment.
   * @param aParameters
   * @throws FilterException
   */
  public void setParameters(Map aParameters) throws FilterException {
    // When tagName is absent, the tag from the constructor is kept.
    if (aParameters.containsKey("tagName"))
      _tagName = createTag(aParameters.get("tagName").toString());
  }

  /**
   * Character '\n' itself
   * @return EOL character
   */
  public Character getInitiatorCharacter() {
    return INITIATOR;
  }

  /**
   * Puts closing HTML tag to current result,
   * removes it from the end appends of result and disables itself.
   * Doesn't change position.
   * @param aSource
   * @param aResult
   * @param aFilter
   */
  public void process(Source aSource, Result aResult, IFilter aFilter) {
    // The removal matches only when the string equals the end append registered by
    // LineCommentRule. Both rules must therefore be configured with the same tag name.
    aResult.append(_tagName);
    aResult.removeEndAppend(_tagName);
    // Disables by class, so every LineCommentEndRule in the filter is switched off, not just this
    // instance. The position is not moved, which leaves '\n' to later rules.
    aFilter.disableRuleByClassName(LineCommentEndRule.class);
  }
}
