/*
 * Drops whole HTML elements whose tag name is on a fixed list, starting from a '<' in the source.
 * process reads the tag name with getTagNameEnd, looks it up in the shared static set, and for a
 * listed name finds where the element ends, using indexOfIgnoreCase for the closing tag. It then
 * moves the source position there without writing to the result, so the skipped text is never
 * produced by this rule.
 */
package jfilter.rules.xss;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

public class BadTagRemoverRule extends AbstractRule {
    private final static Character INITIATOR = new Character('<');

    private static String[] _tagNames = new String[]{"applet",
                                                     "base",
                                                     "basefont", "bgsound",
                                                     "blink", "body",
                                                     "embed",
                                                     "frame", "frameset",
                                                     "head",
                                                     "html",
                                                     "ilayer",
                                                     "iframe",
                                                     "layer",
                                                     "link", "meta",
                                                     "object",
                                                     "style", "title",
                                                     "script"};
    /**
     * Filled by the constructor from _tagNames and shared by all instances; adding the same names
     * again on a later construction leaves it unchanged.
     */
    private static Set _badTags = new HashSet();

    public BadTagRemoverRule() {
        for (int i = 0; i < _tagNames.length; i++) {
            String name = _tagNames[i];
            _badTags.add(name);
        }
    }

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        String source = aSource.getSource();
        int position = aSource.getPosition();
        // If no letter or digit follows the '<', this returns position + 1, the name is empty and
        // no listed tag matches.
        int nameEnd = getTagNameEnd(source, position + 1);
        // The name runs from just past the '<' over letters and digits only, so "<SCRIPT>" gives
        // "script". ENGLISH keeps the lowercasing independent of the default locale.
        String tagName = source.substring(position + 1, nameEnd).toLowerCase(Locale.ENGLISH);

        if (_badTags.contains(tagName)) {
            // These three searches cover a self-closing tag, the end of the opening tag and a
            // case-insensitive closing tag.
            int closeThisTag = source.indexOf("/>", position);
            int openTagEnd = source.indexOf('>', position);
            int closeTagStart = indexOfIgnoreCase(source, "/" + tagName + ">", position);
            // Points just past the closing '>': for "<script>x</script>" the "/script>" starts at
            // 10, giving 10 + 2 + 6 = 18.
            int closeTag = (closeTagStart >= 0) ? closeTagStart + (2 + tagName.length()) : -1;

            // a missing self-closing marker must not win over the closing tag
            if (closeThisTag >= 0 && closeThisTag + 1 == openTagEnd && (closeTag < 0 || closeThisTag < closeTag)) {
                closeTag = closeThisTag + 2;
            }

            // With no end found, the rest of the input is skipped.
            if (closeTag < 0) {
                closeTag = source.length();
            }

            aSource.setPosition(closeTag);
            // Reached only for listed tags; other tags leave position and result untouched.
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
        }
    }

    private static int getTagNameEnd(String aSource, int aStartFrom) {
        int index = aStartFrom;
        while (index < aSource.length() && Character.isLetterOrDigit(aSource.charAt(index))) {
            index++;
        }
        return index;
    }

    private static int indexOfIgnoreCase(String aSource, String aText, int aStartFrom) {
        // Negative starts are clamped to 0; the loop stops once aText no longer fits.
        for (int i = Math.max(aStartFrom, 0); i + aText.length() <= aSource.length(); i++) {
            if (aSource.regionMatches(true, i, aText, 0, aText.length())) {
                return i;
            }
        }
        return -1;
    }
}
