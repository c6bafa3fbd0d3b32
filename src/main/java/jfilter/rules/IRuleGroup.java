package jfilter.rules;

import java.util.Map;

import jfilter.IFilter;

/**
 * Logical group of filter rulles. Usually all rules of one
 * group use one or several similar strategies. Rule group
 * may include any rules.
 * For more information about possibilities of rule group
 * see {@link AbstractRuleGroup}, which
 * is basic implementation of this interface.
 */
public interface IRuleGroup
{
  /**
   * Filter calls this method to allow rule group to add own rules.
   * Also rules here could be enabled/disabled according to some property.
   * @param aFilter filter to which rules are added.
   */
  public void addRules(IFilter aFilter);

  /**
   * Enables/disables all rules in this rule group.
   * This allows to enable group of conditions at once, i.e. without iterating
   * over all rules of this group.
   * In original implementation of this method sets all rules in
   * <code>_rules</code> of {@link jfilter.rules.AbstractRuleGroup}
   * to enabled/disabled state.
   * @param aEnabled if <code>false</code>, all rules from this group will
   * be deactivated, else - will not
   */
  public void setEnabled(boolean aEnabled);

  /**
  * Allows to check if rule group is enabled (or disabled) before adding
  * rules from it to filter
   * @param aFilter filter to which rules should be added
  * @return <code>true</code> if rules are enabled and should be added
  */
  public boolean isEnabled(IFilter aFilter);

  /**
   * Called from filters loading mechanism to set parameters defined
   * in configuration file for given rule group. Might be not implemented.
   * @param aParameters named filter parameters and their values as markukup
   * in filter configuration XML file.
   */
  public void setParameters(Map aParameters);
}
