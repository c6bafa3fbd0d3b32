package jfilter.rules.wacko;

/**
 * Writes each '&' as "&amp;" so it appears literally in HTML output.
 */
public class ReplaceAmpersandTagBracketRule extends ReplaceSingleSymbolRule {

    private static final Character INITIATOR = new Character('&');

    private static final String REPLACE_STRING = "&amp;";

    public ReplaceAmpersandTagBracketRule() {
    }

    protected String getReplaceString() {
        return REPLACE_STRING;
    }

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }
}
