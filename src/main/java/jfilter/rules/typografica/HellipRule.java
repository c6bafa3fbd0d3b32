package jfilter.rules.typografica;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Hellip rule.
 */
public class HellipRule extends AbstractRule {

    private static final char CHARACTER = '.';
    private static final Character INITIATOR = new Character(CHARACTER);

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        // The initiating '.' at the current position plus dots at +1 and +2 make an ellipsis. With
        // "....", the first three dots become &hellip; and the fourth is left for later.
        if(StringUtils.isSymbol(aSource.getSource(), aSource.getPosition() + 1, CHARACTER) &&
          StringUtils.isSymbol(aSource.getSource(), aSource.getPosition() + 2, CHARACTER)
          ) {
            aResult.append("&hellip;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition(3);
        }
    }
}
