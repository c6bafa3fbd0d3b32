/*
 * Registers two ListsRule instances with the filter, one started by the zero character and one by
 * a newline.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.IFilter;
import jfilter.rules.AbstractRuleGroup;

/**
 *@WikiGroup
 */
public class ListsRuleGroup extends AbstractRuleGroup {
	public ListsRuleGroup() {
	}
	
	public void addRules(IFilter aFilter) {
		aFilter.addRule(new ListsRule('\0'));
		aFilter.addRule(new ListsRule());
	}
	
	public void setParameters(Map aParameters) {
		// Empty method
	}
}
