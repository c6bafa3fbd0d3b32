/*
 * Supplies the '%' symbol and <pre>/</pre> markup to the DoubleCharacterRule base, and around the
 * base processing switches which of the filter's rules are active. process snapshots the inherited
 * state, delegates, then compares. A move out of STATE_OUT narrows the filter to four rule
 * classes, and a move out of STATE_IN turns every rule back on.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.Source;
import jfilter.rules.EmptyRule;

public class PreformattedRule extends DoubleCharacterRule {

    private static final char SYMBOL = '%';

    /**
     * setParameters replaces this initiator, which getSymbol returns.
     */
    private Character INITIATOR = new Character(SYMBOL);

    private static final String PREFIX = "<pre>";

    private static final String POSTFIX = "</pre>";

    public PreformattedRule() {
    }

    /**
     * Only the first character of "symbol" is kept; an empty value throws
     * StringIndexOutOfBoundsException and a key mapped to null throws NullPointerException.
     */
    public void setParameters(Map aParameters) throws FilterException {
        if (aParameters.containsKey("symbol")) {
            INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
        }
    }

    protected boolean isSpaceBeforeNeeded() {
        return true;
    }

    protected boolean isOnlyOneWordInsideNeeded() {
        return false;
    }

    protected char getSymbol() {
        return INITIATOR.charValue();
    }

    protected String getPrefix() {
        return PREFIX;
    }

    protected String getPostfix() {
        return POSTFIX;
    }

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        DoubleCharacterState oldState = getState();
        super.process(aSource, aResult, aFilter);
        DoubleCharacterState newState = getState();
        // A state unchanged across the base call leaves the filter's rule set untouched.
        if (!oldState.equals(newState)) {
            if (oldState.equals(DoubleCharacterState.STATE_OUT)) {
                // inside a preformatted block only the closing rule and escaping rules stay active
                aFilter.disableAllRules();
                // disableAllRules must run first or it would switch these off again; enabling by
                // class keeps a configured symbol working.
                aFilter.enableRuleByClassName(PreformattedRule.class);
                aFilter.enableRuleByClassName(ReplaceAmpersandTagBracketRule.class);
                aFilter.enableRuleByClassName(ReplaceLeftTagBracketRule.class);
                aFilter.enableRuleByClassName(EmptyRule.class);
            } else if (oldState.equals(DoubleCharacterState.STATE_IN)) {
                // leaving the preformatted block
                aFilter.enableAllRules();
            }
        }
    }
}
