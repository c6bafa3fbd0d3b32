/*
 * Decides what a plain space becomes from the characters around it, trying four cases in order.
 * These are spaced initials, a space after "(N)" or "(p)" before a digit, a space after a digit
 * before a short word, and a space after a short word. A match writes entities and sets the
 * position directly. With no match nothing is written and the space is left for later handling.
 */
package jfilter.rules.typografica;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Non breaking space rule.
 */
public class NonBreakingSpaceRule extends AbstractRule {

    private static final char CHARACTER = ' ';
    private static final Character INITIATOR = new Character(CHARACTER);

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        int position = aSource.getPosition();
        String s = aSource.getSource();

        // Initials such as "X. Y. Z": upper-case letter and '.' before the space, then upper-case
        // letter and '.' after it, a space at +3 and an upper-case letter at +4.
        if(StringUtils.isSymbol(s, position - 1, '.') &&
           StringUtils.isUpperLetter(s, position - 2) &&
           StringUtils.isSymbol(s, position + 2, '.') &&
           StringUtils.isUpperLetter(s, position + 1) &&
           StringUtils.isSpace(s, position + 3) &&
           StringUtils.isUpperLetter(s, position + 4)) {
            aResult.append("&thinsp;");
            aResult.append(s.charAt(position + 1));
            aResult.append(s.charAt(position + 2));
            aResult.append("&nbsp;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            // Jump to position + 4. The space at +3 is not copied; &nbsp; appears in its place.
            aSource.setPosition(position + 4);
        } else if(StringUtils.isSymbol(s, position - 1, ')') &&
                 (StringUtils.isSymbol(s, position - 2, 'N') ||
                  StringUtils.isSymbol(s, position - 2, 'p') ||
                  StringUtils.isSymbol(s, (position - 2), 'P')) &&
                  StringUtils.isSymbol(s, position - 3, '(') &&
                  StringUtils.isDigit(s, position + 1)) {
            aResult.append("&nbsp;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.setPosition(position + 1);
        } else if(StringUtils.isDigit(s, position - 1) &&
                  StringUtils.getLengthOfWordFromPosition(s, position + 1) < 3) {
            aResult.append("&nbsp;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.setPosition(position + 1);
        } else if(StringUtils.getLengthOfWordToPosition(s, position - 1) < 3 &&
                  !StringUtils.isSpace(s, position + 1) &&
                  !StringUtils.isPunctuation(s, position - 1)) {
            aResult.append("&nbsp;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.setPosition(position + 1);
        }
    }
}
