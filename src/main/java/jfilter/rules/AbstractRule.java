package jfilter.rules;

import java.util.Map;

import jfilter.FilterException;

/**
 * Basic implementation of {@link IRule} interface.
 * It provides possibility to enable/disable some rule during
 * current filter processing.
 * All classes implementing {@link IRule} should extend this class.
 *
 */
public abstract class AbstractRule implements IRule
{
  /**
   * The enabled flag is kept per thread, so one rule instance shared by filters in several threads
   * can be switched off in one thread without touching the others. Every thread starts with TRUE.
   */
  private ThreadLocal _enabledThreadLocal = new ThreadLocal() {
    protected Object initialValue() {
      return Boolean.TRUE;
    }
  };

  /**
   * Empty method - does nothing. Override it and provide
   * own implementation if you need to read parameters
   * provided in XML description of rule in filter configuration
   * file.
   * @param aParameters names and values of parameters as written in filter
   * configuration file
   * @throws FilterException
   */
  public void setParameters(Map aParameters) throws FilterException {
  }

  /**
  * Enables the rule for the current thread, undoing a disable left from an
  * earlier run. Derived classes may override it and change own state.
  * It is guaranteed, that this method will be called before
  * any processing of document.
  */
  public void initialize() {
    setEnabled(true);
  }

  /**
   * Enables/disables some rule for the current thread
   * @param aEnabled if <code>true</code> the rule will be enabled
   * (if it is disabled) during current filter work. If value is
   * <code>false</code> rule will be disabled and will not be fired.
   */
  public void setEnabled(boolean aEnabled) {
    // The boolean is boxed to a Boolean here; isEnabled later compares that object against
    // Boolean.TRUE.
    _enabledThreadLocal.set(aEnabled);
  }

  /**
  * Checks state of rule - if it is enabled or disabled
  * @return true, if rule is enabled
  */
  public boolean isEnabled() {
    // equals is used instead of ==, so any Boolean holding true counts as enabled.
    return ((Boolean)_enabledThreadLocal.get()).equals(Boolean.TRUE);
  }


}
