/*
 * Base for rules that swap their one initiator character for a fixed string: process appends
 * getReplaceString, marks the character handled and advances the source by exactly one.
 */
package jfilter.rules.wacko;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;

public abstract class ReplaceSingleSymbolRule extends AbstractRule {

    public ReplaceSingleSymbolRule() {
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        aResult.append(getReplaceString());
        aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
        aSource.addToPosition(1);
    }

    protected abstract String getReplaceString();
}
