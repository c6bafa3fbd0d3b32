package jfilter.rules;

import java.io.Serializable;
import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.Source;

/**
 * Every class implementing this interface represents
 * one logical filter rule.
 * Filter rules are executed when filter analyze some character and
 * <ul>
 * <li> this character is the first in source not processed by filter (first character from which processing should start).
 * There may be any number of processing rules applied to such character -
 * processing of next character does not start until all rules done with
 * analyzing of character. This character may be fixed (hardcoded) in implementation
 * of rule or may be acquired from external source (e.g. property file read at filter startup)
 * <li> character returned by {@link #getInitiatorCharacter()} method.
 *
 * Filter processes all rules applied to one character in order they added.
 * this means, that call to IRule.process method should change source
 * position after last processed character. Note, that this
 * does not affect the character read by {@link jfilter.Source#getCurrentCharacter()}
 * because it became to <i>current</i> only after previous rule
 * called {@link jfilter.Source#addToPosition(int)} or
 * {@link jfilter.Source#setPosition(int)} methods. This
 * ensures, that next rule gets character just after
 * which previous rule finished it's analyze.
 * Also note, that filter rules should not rely on any data retrieved before
 * it's processing, because filter does not reset position to position where
 * rule was initialized.
 * If you implement own rule you should extend AbstractRule so it will
 * automatically gets capability to be enabled/disabled.
 *
 * Note, that this interface extends {@link Serializable}.
 * It means, that every implementation of IRule should
 * implement {@link Serializable} (means, should not contain unserializable
 * fields) or define itself some serializing/deserializing methods (see javadoc of
 * {@link Serializable} interface for more information).
 * How should implement that methods:
 * <table><tr>
 * <td>{@link #initialize()} method</td>
 * <td>Should be used to clean all transitional data in some canonical state
 * (e.g. set all counters to zero, etc.)</td>
 * </tr>
 * <tr>
 * <td>{@link #setParameters(Map)} method</td>
 * <td> will be called when parsing configuration file - so,
 * it must set some parameters values to necessary values for correct
 * work of later called {@link #process(Source,Result,IFilter)} method. Note, that this values
 * should be same _permanent_ values, which processing does not change.
 * All transitional data should be set during {@link #initialize()} method.
 * </td>
 * </tr>
 * <tr>
 * <td>
 * {@link #getInitiatorCharacter()} method</td>
 * <td>
 * This method must return character, which occurrence in source processed now should
 * fire this rule or null if this rule should be executed not only for
 * initiator character but to others too.</td>.
 * </tr>
 * <tr>
 * <td>Also, constructors should be defined to be used on filter building,
 * and some useful methods suiting to particular rule</td>
 * </tr>
 * </table>
 * @see jfilter.rules.AbstractRule
 *
 */
public interface IRule extends Serializable
{

  /**
  * Must be called to initialize state of filter rule.
  * Called everytime filter starts it's work.
  * This method may be empty.
  */
  public void initialize();

  /**
   * Is called by filter load mechanism to set parameters according
   * to filter configuration file.
   * This parameters may be used later in
   * {@link #process(Source,Result,IFilter)} method.
   * To see some examples, look at
   * {@link jfilter.rules.colorer.LineCommentRule#setParameters} and
   * {@link jfilter.rules.colorer.ColorifyWordRule#setParameters} methods
   * @param aParameters described how to change default values
   * of some filter rule to suite it for some task. Key of map is name of parameter,
   * value is parameter description.
   * @see #initialize() This method should set permanent rule values to ones
   * from configuration file, and initialize() method should set transitional
   * values to some canonical state.
   * @throws FilterException with "fatal" code if some
   * <em>necessary</em> parameters are absent
   */
  public void setParameters(Map aParameters) throws FilterException;

  /**
   * Enables/disables some rule
   * @param aEnabled if <code>true</code> rule will execute
   * during current filter work
   * else - will not
   */
  public void setEnabled(boolean aEnabled);

  /**
   * Checks state of rule - enabled or disabled
   * @return true, if rule is enabled
   */
  public boolean isEnabled();

  /**
   * Checks if restriction to initiator character of rule in filter is set.
   * Restriction means, that rule will be fired only for initiator character.
   * @return Character, symbol, which occurrence should start this rule
   */
  public Character getInitiatorCharacter();

  /**
  * Processes some number of characters from <code>aSource</code> and appends
  * result of processing to <code>aResult</code>.
  * @param aSource object, providing symbols processed by this method. When
  * this method returns it should change correctly
  * position of source, so that this position points to the source character
  * just AFTER last character processed by rule.
  * @param aResult object handling result
  * of this rule work.
  * @param aFilter filter that executing now. This is needed to enable/disable
  * rules.
  */
 public void process(Source aSource, Result aResult, IFilter aFilter);

}
