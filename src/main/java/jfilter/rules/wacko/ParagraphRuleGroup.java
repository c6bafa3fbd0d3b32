/*
 * Registers two ParagraphRule instances with the filter, one triggered by the zero character and
 * one by a newline; the rule then checks the following character.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.IFilter;
import jfilter.rules.AbstractRuleGroup;

/**
 *@WikiGroup
 */
public class ParagraphRuleGroup extends AbstractRuleGroup {
	public ParagraphRuleGroup() {
	}
	
	public void addRules(IFilter aFilter) {
		aFilter.addRule(new ParagraphRule('\0'));
		aFilter.addRule(new ParagraphRule());
	}
	
	public void setParameters(Map aParameters) {
		// Empty method
	}
}
