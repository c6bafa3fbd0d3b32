/*
 * Turns bracketed abbreviations into HTML entities when triggered at '('. The three-character
 * forms "(c)", "(r)", "(p)", "(N)" and "(o)" become &copy;, &reg;, &sect;, &#8470; and &deg;, and
 * the four-character "(tm)" becomes &trade;. On a match it appends the entity, marks the character
 * finished and advances past the whole bracket; otherwise result and position stay untouched.
 */
package jfilter.rules.typografica;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

/**
 * Abbreviations rule rules.
 */
public class AbbreviationsRule extends AbstractRule {

    private static final char BRACKET_OPENING = '(';
    private static final char BRACKET_CLOSING = ')';
    private static final Character INITIATOR = new Character(BRACKET_OPENING);

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        // The length test keeps charAt inside the string: for "(c)" at position 10 the text must
        // be longer than 12 and index 12 must hold ')'.
        if(aSource.length() > aSource.getPosition() + 2
            && aSource.getSource().charAt(aSource.getPosition() + 2) == BRACKET_CLOSING) {
            char c = aSource.getSource().charAt(aSource.getPosition() + 1);
            if(c == 'c' || c == 'C' || c == '\u0441' || c == '\u0421') {
                aResult.append("&copy;");
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(3);
            } else if(c == 'r' || c == 'R') {
                aResult.append("&reg;");
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(3);
            } else if(c == 'p' || c == 'P') {
                aResult.append("&sect;");
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(3);
            } else if(c == 'N') {
                aResult.append("&#8470;");
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(3);
            } else if(c == 'o') {
                aResult.append("&deg;");
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(3);
            }
        } else if(aSource.length() > aSource.getPosition() + 3
            && aSource.getSource().charAt(aSource.getPosition() + 3) == BRACKET_CLOSING
            && (aSource.getSource().charAt(aSource.getPosition() + 1) == 't' || aSource.getSource().charAt(aSource.getPosition() + 1) == 'T')
            && (aSource.getSource().charAt(aSource.getPosition() + 2) == 'm' || aSource.getSource().charAt(aSource.getPosition() + 2) == 'M')
        ) {
            aResult.append("&trade;");
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition(4);
        }
    }
}
