package jfilter.rules.colorer;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Class of one-line comments, which should be
 * processed similar - so, should have one representation
 * in HTML (e.g. ansi-SQL and similar),
 * i.e. all lines starting with "--" or similars.
 *
 * Fires on the first character of comment start. If only whitespace
 * precedes it on the line, appends start tag to result, registers end tag
 * to be appended and enables {@link LineCommentEndRule}, which closes the
 * comment at end of line.
 *
 * @see LineCommentEndRule
 *
 */
public class LineCommentRule extends AbstractRule
{
  private String _lineCommentStart;

  private Character _initiator;
  private String _cssClass;
  private String _tagName;

  private String _startTag;
  private String _endTag;

  private static final String EOL = "\n";

  /**
   * Creates instance of rule.
   * @param aLineCommentStart line comment starter in filtered string
   * @param aCSSClass CSS class that should be applied to line comment text
   * @param aTagName name of HTML tag (e.g. "b" for &lt;b&gt; or "span")
   * to use for wrapping comment
   */
  public LineCommentRule(String aLineCommentStart,String aCSSClass,
  String aTagName) {
    _lineCommentStart = aLineCommentStart;
    _cssClass = aCSSClass;
    _tagName = aTagName;
    setSecondaryParameters();
  }

  /**
   * Same derivation as in ColorifyWordRule. For example, "--", class "c" and tag "span" give
   * initiator '-', start tag <span class="c"> and end tag </span>.
   */
  private void setSecondaryParameters() {
    if (_lineCommentStart.length() > 0) {
      _initiator = new Character(_lineCommentStart.charAt(0));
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
   * Keys are commentStart, cssClass and tagName. Missing ones keep their values, and the derived
   * fields are rebuilt afterwards.
   */
  public void setParameters(Map aParameters) throws FilterException {
    if (aParameters.containsKey("commentStart"))
      _lineCommentStart = aParameters.get("commentStart").toString();
    if (aParameters.containsKey("cssClass"))
      _cssClass = aParameters.get("cssClass").toString();
    if (aParameters.containsKey("tagName"))
      _tagName = aParameters.get("tagName").toString();
    setSecondaryParameters();
  }

  public Character getInitiatorCharacter() {
    return _initiator;
  }

  public void process(Source aSource, Result aResult, IFilter aFilter) {
    int endLinePosition = aSource.getSource().indexOf(EOL,aSource.getPosition());
    if (endLinePosition == -1)
      endLinePosition = aSource.length();
    // on the first line a leading '\0' symbol is skipped
    int prevEndLinePosition = aSource.getSource().lastIndexOf(EOL,aSource.getPosition());
    if (prevEndLinePosition == -1) {
      if (aSource.getSymbolAt(0) == '\0')
        prevEndLinePosition = 1;
      else
        prevEndLinePosition = 0;
    }
    // Opens the comment only at the whole comment start with nothing but whitespace before it on
    // its line, so "x -- y" and "- y" are left alone. trim also removes '\0'.
    if (aSource.getSource().startsWith(_lineCommentStart, aSource.getPosition()) &&
      aSource.getSource().substring(prevEndLinePosition,
      aSource.getPosition()).trim().length() == 0) {
      // No position change and no rule result are set, so the comment text still reaches later
      // rules. The end tag stays pending until LineCommentEndRule closes it at '\n'.
      aResult.append(_startTag);
      aResult.addEndAppend(_endTag);
      aFilter.enableRuleByClassName(LineCommentEndRule.class);
    }
  }
}
