/*
 * Replaces a fixed source string with a target string wherever the source starts at the current
 * position. The initiator set in the constructor is the character reported to the filter. process
 * compares the whole source there, appends the target on a match and skips past the source.
 */
package jfilter.rules.transliteration;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;

import jfilter.rules.AbstractRule;

/**
 * Это правило заменяет подстроку-источник на подстроку-цель. Если в строке встретился источник,
 * эта часть заменится на цель.
 */

public class TransliterationRule extends AbstractRule
{
    private Character _initiator = null;
    private String _transliterationSource = null;
    private String _transliterationTarget = null;

    /**
     * Удобная функция возвращает первый символ, на который сработает RULE
     */
    public Character getInitiatorCharacter() { return _initiator; }

    public TransliterationRule(Character aInitiator, String aTransliterationSource, String aTransliterationTarget) {
        _initiator = aInitiator;
        _transliterationSource = aTransliterationSource;
        _transliterationTarget = aTransliterationTarget;
    }

    public void process(Source aSource, Result aResult, IFilter aIFilter) {
        String source = getTransliterationSource();
        // The source must be non-null here, since String.startsWith throws NullPointerException on
        // null. With source "<<" and target "«", the input "a<<b" at position 1 appends "«" and
        // moves the position by 2.
        if ( aSource.getSource().startsWith(source, aSource.getPosition())) {
            String target = getTransliterationTarget();

            aResult.append( target);
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition(source.length());
        }
    }

    public String getTransliterationSource() { return _transliterationSource; }
    /**
     * Setting a new source leaves the initiator as given in the constructor.
     */
    public void setTransliterationSource( String aTransliterationSource) { _transliterationSource = aTransliterationSource;}
    public String getTransliterationTarget() { return _transliterationTarget; }
    public void setTransliterationTarget( String aTransliterationTarget) { _transliterationTarget = aTransliterationTarget;}
}
