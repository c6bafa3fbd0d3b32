/*
 * Builds a filter for tests from one rule, a rule group given this filter, or a list of rules, all
 * registered through the inherited addRule.
 */
package jfilter;

import java.util.List;

import jfilter.rules.EmptyRule;
import jfilter.rules.IRule;
import jfilter.rules.IRuleGroup;

/**
 * Mock filter to test collaboration from other modules.
 */
public class mockFilter extends AbstractFilter
{
  public mockFilter()
  {
    this.addRule(new EmptyRule());
  }
  
  public mockFilter(IRule aRule)
  {
    this.addRule(aRule);
  }
  
  public mockFilter(IRuleGroup aRuleGroup)
  {
    aRuleGroup.addRules(this);
  }

  public mockFilter(List aRules)
  {
    for (int i = 0; i < aRules.size(); i++)
    {
      Object theRule = aRules.get(i);
      // Each element must be an IRule or the cast fails; list order decides which rule runs first.
      this.addRule((IRule) theRule);
    }
  }
}
