package jfilter.rules.wacko;

/**
 * Writes each '<' as "&lt;" so it cannot open an HTML tag.
 */
public class ReplaceLeftTagBracketRule extends ReplaceSingleSymbolRule {

    private static final Character INITIATOR = new Character('<');

    private static final String REPLACE_STRING = "&lt;";

    public ReplaceLeftTagBracketRule() {
    }

    protected String getReplaceString() {
        return REPLACE_STRING;
    }

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }
}
