/*
 * Converts straight double quotes into typographic ones by nesting depth. The outermost pair uses
 * the "even" replacements (by default &laquo; and &raquo;), and deeper pairs use the "odd" ones
 * (&bdquo; and &rdquo;). process asks the inherited wiki start and end tag checks whether a quote
 * opens or closes, then moves a per-thread depth counter kept in a QuotterState. Each opening
 * registers its closing string through addEndAppend, and each close withdraws it with
 * removeEndAppend.
 */
package jfilter.rules.typografica;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.wacko.WikiRule;

/**
 * Replaces double quotes with nested opening and closing quote entities.
 */
public class QuotesRule extends WikiRule {

    /**
     * Static, so every instance on one thread shares a single depth counter, while each other
     * thread starts its own at 0.
     */
    private static ThreadLocal _state = new ThreadLocal() {
        protected Object initialValue() {
            return new QuotterState(0);
        }
    };

    private static final Character INITIATOR_DOUBLE = new Character('\"');

    private String _openingInnerQuote = "&bdquo;";
    private String _closingInnerQuote = "&rdquo;";
    private String _openingOuterQuote = "&laquo;";
    private String _closingOuterQuote = "&raquo;";

    /**
     * Resets the depth to 0; without it, a depth left by an unbalanced text would carry over to
     * the next text on the same thread.
     */
    public void initialize() {
       setState(0);
       setEnabled(true);
    }

    public QuotesRule() {
    }

    /**
     * Keys are checked and copied one at a time, so a missing key throws a fatal FilterException
     * after earlier keys have already replaced their defaults.
     */
    public void setParameters(Map aParameters) throws FilterException {
        if(!aParameters.containsKey("openingOddQuote")) {
            throw new FilterException(FilterException.FATAL, "Needed parameter \"openingOddQuote\" not present (QuotesRule)!");
        }
        _openingInnerQuote = (String) aParameters.get("openingOddQuote");

        if(!aParameters.containsKey("closingOddQuote")) {
            throw new FilterException(FilterException.FATAL, "Needed parameter \"closingOddQuote\" not present (QuotesRule)!");
        }
        _closingInnerQuote = (String) aParameters.get("closingOddQuote");

        if(!aParameters.containsKey("openingEvenQuote")) {
            throw new FilterException(FilterException.FATAL, "Needed parameter \"openingEvenQuote\" not present (QuotesRule)!");
        }
        _openingOuterQuote = (String) aParameters.get("openingEvenQuote");

        if(!aParameters.containsKey("closingEvenQuote")) {
            throw new FilterException(FilterException.FATAL, "Needed parameter \"closingEvenQuote\" not present (QuotesRule)!");
        }
        _closingOuterQuote = (String) aParameters.get("closingEvenQuote");

    }

    public QuotesRule(String aOpeningOddQuoteReplacer, String aClosingOddQuoteReplacer, String aOpeningEvenQuoteReplacer, String aClosingEvenQuoteReplacer) {
         _openingInnerQuote = aOpeningOddQuoteReplacer;
         _closingInnerQuote = aClosingOddQuoteReplacer;
         _openingOuterQuote = aOpeningEvenQuoteReplacer;
         _closingOuterQuote = aClosingEvenQuoteReplacer;
    }

    public Character getInitiatorCharacter() {
        return INITIATOR_DOUBLE;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
         int quoteIndex = getQuoteIndex();
         /**
         * if openingQuote
         */
        if(isOpeningQuote(aSource, aResult)) {
            if(quoteIndex == 0) { //open outer-level tag
                setState(quoteIndex + 1);
                aResult.append(_openingOuterQuote);
                aResult.addEndAppend(_closingOuterQuote);
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(1);
            } else if(quoteIndex > 0) { // open inner-level tag
                setState(quoteIndex + 1);
                aResult.append(_openingInnerQuote);
                aResult.addEndAppend(_closingInnerQuote);
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(1);
            }
        /**
         * if closingQuote
         */
        } else if(isClosingQuote(aSource, aResult)) {
          if(quoteIndex > 1) { // close inner-level tag
                setState(quoteIndex - 1);
                aResult.append(_closingInnerQuote);
                aResult.removeEndAppend(_closingInnerQuote);
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(1);
          } else if(quoteIndex == 1) { // close outer-level tag
                setState(quoteIndex - 1);
                aResult.append(_closingOuterQuote);
                aResult.removeEndAppend(_closingOuterQuote);
                aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
                aSource.addToPosition(1);
          }
        }
    }

    private boolean isClosingQuote(Source aSource, Result aResult) {
        return isWikiEndTag(aSource, aSource.getPosition() - 1, aSource.getPosition() + 1, aResult, '"');
    }

    private boolean isOpeningQuote(Source aSource, Result aResult) {
         return isWikiStartTag(aSource, aSource.getPosition() - 1, aSource.getPosition() + 1, aResult, '"');
    }

    private void setState(int aQuoteIndex) {
        ((QuotterState) _state.get()).setQuoteIndex(aQuoteIndex);
    }

    private int getQuoteIndex() {
        return ((QuotterState) _state.get()).getQuoteIndex();
    }
}
