/*
 * Supplies the '-' symbol and <strike>/</strike> markup to the DoubleCharacterRule base, with the
 * symbol held in a per-instance field that getSymbol and getInitiatorCharacter both read.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

public class StrikeRule extends DoubleCharacterRule {

    private static final char SYMBOL = '-';

    private Character INITIATOR = new Character(SYMBOL);

    private static final String PREFIX = "<strike>";

    private static final String POSTFIX = "</strike>";

    public StrikeRule() {
    }

    /**
     * Routes the change through setInitiator, so a subclass overriding it sees every update; only
     * the first character counts and an empty value throws StringIndexOutOfBoundsException.
     */
    public void setParameters(Map aParameters) throws FilterException {
        if (aParameters.containsKey("symbol")) {
            setInitiator(aParameters.get("symbol").toString().charAt(0));
        }
    }

    /**
     * Changes the initiator, which getSymbol returns.
     */
    protected void setInitiator(char aCharacter) {
        INITIATOR = new Character(aCharacter);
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
}
