/*
 * Supplies 'v' as default symbol and <sub>/</sub> markup to the DoubleCharacterRule base; the
 * symbol lives in a per-instance field read by getSymbol and getInitiatorCharacter.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

public class SubscriptRule extends DoubleCharacterRule {

    /**
     * Being a letter, the default symbol also occurs inside ordinary words.
     */
    private static final char SYMBOL = 'v';

    private Character INITIATOR = new Character(SYMBOL);

    private static final String PREFIX = "<sub>";

    private static final String POSTFIX = "</sub>";

    public SubscriptRule() {
    }

    /**
     * Only the first character of "symbol" is used, and getSymbol returns it. An empty value
     * throws.
     */
    public void setParameters(Map aParameters) throws FilterException {
        if (aParameters.containsKey("symbol")) {
            INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
        }
    }

    protected boolean isSpaceBeforeNeeded() {
        return true;
    }

    /**
     * True here and in SuperscriptRule, while the preformatted, small, strike and underline rules
     * return false.
     */
    protected boolean isOnlyOneWordInsideNeeded() {
        return true;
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
