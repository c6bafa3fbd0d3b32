/*
 * Supplies the '+' symbol and <small>/</small> markup to the DoubleCharacterRule base; getSymbol
 * and getInitiatorCharacter both read one per-instance field that setParameters may replace.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

public class SmallRule extends DoubleCharacterRule {

    private static final char SYMBOL = '+';

    /**
     * Not static despite the constant-style name, so each rule object carries its own symbol and a
     * configured one does not reach other instances.
     */
    private Character INITIATOR = new Character(SYMBOL);

    private static final String PREFIX = "<small>";

    private static final String POSTFIX = "</small>";

    public SmallRule() {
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
