/*
 * Supplies the '_' symbol and <u>/</u> markup to the DoubleCharacterRule base, with the symbol in
 * a per-instance field that setParameters may replace and getSymbol and getInitiatorCharacter
 * read.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

public class UnderlineRule extends DoubleCharacterRule {

    private static final char SYMBOL = '_';

    private Character INITIATOR = new Character(SYMBOL);

    private static final String PREFIX = "<u>";

    private static final String POSTFIX = "</u>";

    public UnderlineRule() {
    }

    /**
     * Only the first character of "symbol" is used, and getSymbol returns it. An empty value
     * throws.
     */
    public void setParameters(Map aParameters) throws FilterException {
        // A key mapped to null throws NullPointerException from toString.
        if (aParameters.containsKey("symbol")) {
            INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
        }
    }

    /**
     * Returns false, while PreformattedRule, SmallRule, StrikeRule, SubscriptRule and
     * SuperscriptRule all return true.
     */
    protected boolean isSpaceBeforeNeeded() {
        return false;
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
}
