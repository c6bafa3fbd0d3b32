/*
 * Replaces a hyphen, or a pair of hyphens, with &mdash; when the dash stands between spaces or
 * follows a tag with a space after it. A pair also qualifies between two digits, as in "1--2". The
 * source advances past every hyphen consumed, and any other hyphen is left for other rules.
 */
package jfilter.rules.typografica;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Long dash rules.
 */
public class LongDashRule extends AbstractRule {

    private static final char CHARACTER = '-';
    private static final Character INITIATOR = new Character(CHARACTER);
    private static final char END_OF_PREVIOUS_TAG = '>';
    private static final char END_OF_PREVIOUS_ENTITY = ';';

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        if(StringUtils.isSurroundedWithSpaces(aSource, 1) ||
           StringUtils.isTagBeforeAndSpaceAfter(aSource, aResult, 1)){
            aResult.append("&mdash;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition(1);
        } else if(StringUtils.isSymbol(aSource.getSource(), aSource.getPosition() + 1, CHARACTER) &&
                 (StringUtils.isSurroundedWithSpaces(aSource, 2) ||
                  StringUtils.isTagBeforeAndSpaceAfter(aSource, aResult, 2) ||
                 (StringUtils.isDigit(aSource.getSource(), aSource.getPosition() - 1) && StringUtils.isDigit(aSource.getSource(), aSource.getPosition() + 2)))) {
            aResult.append("&mdash;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition(2);
        }
    }
}
