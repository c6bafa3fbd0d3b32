package jfilter.rules;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jfilter.IFilter;

/**
 * Basic implementation of IRuleGroup interface
 *
 */
public abstract class AbstractRuleGroup implements IRuleGroup
{
  protected Set _rules = new HashSet();
  private boolean _enabled = true;

  /**
   * Enables/disables all rules in this rule group
   * @param aEnabled if <code>false</code>, all rules from this group will
   * be deactivated, else - will not
   */
  public void setEnabled(boolean aEnabled) {
    // _rules may hold any IRule.
    Iterator iterator = _rules.iterator();
    while (iterator.hasNext()) {
      IRule rule = (IRule) iterator.next();
      rule.setEnabled(aEnabled);
    }
    _enabled = aEnabled;
  }

/**
 * Allows to check if rule group is enabled (or disabled) before adding
 * rules from it to filter
 * @param aFilter filter to which rules should be added
 * @return <code>true</code> if rules are enabled and should be added
 */
public boolean isEnabled(IFilter aFilter) {
    // The filter argument is not consulted. The result is the flag last passed to setEnabled, and
    // true before any call.
    return _enabled;
  }
}
