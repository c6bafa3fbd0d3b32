package jfilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javolution.context.PoolContext;
import javolution.util.FastList;
import javolution.util.FastMap;

import jfilter.rules.EmptyRule;
import jfilter.rules.IRule;

/**
 * Abstract base class for filters. This class has only one job - control the
 * work of rules. It adds rules to map, organizes their order to map
 * etc.
 */
public abstract class AbstractFilter implements IFilter
{
  // here is all rules stored. The key is a Character. The values are lists of rules.
  protected Map       _rules         = new FastMap();
  
  // we have some default rules that controll the source char by char.
  protected List      _defaultRules  = new FastList();
  
  /**
   * One instance is shared by every filter, so it must not hold per-call state.
   */
  private static final EmptyRule EMPTY_RULE = new EmptyRule();
  private static final Character CHARACTER_FOR_DEFAULT_RULES = new Character((char) 1);
  
  /**
   * Synchronized because the rule map, and rules that keep state, are shared by every call on this
   * filter. PoolContext.exit in the finally block always pairs with this enter, even when an
   * exception escapes.
   */
  public synchronized String process(String aSourceString) throws FilterException
  {
    PoolContext.enter();

    try
    {
      // Runs before the empty-input check, so rules are initialized even for null or "" input.
      // Default rules are not initialized here.
      initRules();
      
      // return if no need to process
      if ((aSourceString == null) || (aSourceString.length() == 0)) return "";

      // create source
      Source theSource =  new Source (aSourceString);

      // create result
      Result theResult = new Result();

      // do single char processing
      while (!theResult.getLastRuleResult().equals(RuleResult.FILTER_FINISHED_PROCESSING))
      {
        // Reset on every character so that the outcome of the previous character cannot stop or
        // skip rules for this one.
        theResult.setLastRuleResult(RuleResult.CHAR_NOT_CHANGED);
        if (theSource.isStringFinished()) break;
        try
        {
          // prepare source for single char processing
          theSource.prepare();
        }
        catch (FilterException fex)
        {
          fex.printStackTrace();
          // Continuable errors skip one character. addToPosition(1) also resets Source's cycle
          // counter, so processing resumes normally at the next position. Any other category value
          // falls through and the rules run on the previously prepared character.
          if (fex.getCanContinue().equals(FilterException.CONTINUABLE)) // try next char
          {
            theSource.addToPosition(1);
            continue;
          }
          else if (fex.getCanContinue().equals(FilterException.FATAL)) // break immediately
          {
            throw fex;
          }
        }
        // process rules for single char
        processRules(theSource, theResult);
        
        // pick by default the next source char if no rules are triggered and remaining
        if ((theResult.getLastRuleResult().equals(RuleResult.CHAR_NOT_CHANGED)))
        {
          EMPTY_RULE.process(theSource, theResult, this);
        }
        else // finish processing
        if (theResult.getLastRuleResult().equals(RuleResult.FILTER_FINISHED_PROCESSING))
        {
          break;
        }
      }

      // append all endappends now
      theResult.appendEndAppendersInReverseOrder();
      
      return theResult.getFinalResult().toString();
    }
    finally
    {
      PoolContext.exit();
    }
  }
  
  /**
   * Order matters. Rules keyed on the current character run first, in the order they were added,
   * and stop at the first rule that changes the result. Disabled rules are skipped, but the result
   * is still checked after them.
   */
  private void processRules(Source aSource, Result aResult)
  {
    // first do rules that are triggered by an initator character
    Collection theRules = (Collection) _rules.get(aSource
        .getCurrentCharacter());
    // Null when no rule was registered for this character.
    if (theRules != null)
    {
      Iterator theSpecificIterator = theRules.iterator();
      while (theSpecificIterator.hasNext())
      {
        final IRule theRule = (IRule) theSpecificIterator.next();
        if (theRule.isEnabled())
          theRule.process(aSource, aResult, this);
        
        if (!aResult.getLastRuleResult().equals(RuleResult.CHAR_NOT_CHANGED))
          break;
      }
    }

    // A change by a keyed rule is final for this character, so the default rules are skipped.
    if (!aResult.getLastRuleResult().equals(RuleResult.CHAR_NOT_CHANGED))
      return;

    // then do rules that work on the default character of char by char processing
    Iterator theGlobalIterator = _defaultRules.iterator();
    while (theGlobalIterator.hasNext())
    {
      final IRule theRule = (IRule) theGlobalIterator.next();
      if (theRule.isEnabled())
        theRule.process(aSource, aResult, this);
      
      if (!aResult.getLastRuleResult().equals(RuleResult.CHAR_NOT_CHANGED))
        break;
    }
  }

  /**
   * Visits only character-keyed rules, not _defaultRules.
   */
  private void initRules()
  {
    Collection theRules = _rules.values();
    if (theRules != null)
    {
      Iterator theRuleGroupIterator = theRules.iterator();
      while (theRuleGroupIterator.hasNext())
      {
         final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
         Iterator theRuleIterator = theRuleGroup.iterator();
         while (theRuleIterator.hasNext())
         {
           final IRule theRule = (IRule) theRuleIterator.next();
           theRule.initialize();
         }
      }
    }
  }

  
  /*
   * (non-Javadoc)
   * 
   * @see jfilter.IFilter#addRule(jfilter.rules.IRule)
   */
  public void addRule(IRule aRule)
  {
    // global rules are rules without an initiator character
    if (aRule.getInitiatorCharacter() != null)
    {
      // Rules with the same initiator share one list in insertion order. Adding the same rule
      // twice makes it run twice.
      if (!_rules.containsKey(aRule.getInitiatorCharacter()))
        _rules.put(aRule.getInitiatorCharacter(), new FastList());
      
      ((Collection) _rules.get(aRule.getInitiatorCharacter())).add(aRule);
    }
    else // default rules
    {
      // Default rules are covered by clearFilter and getRulesByClass, but not by the enable and
      // disable methods, which only visit _rules.
      _defaultRules.add(aRule);
    }
  }
  
  /* (non-Javadoc)
   * @see jfilter.IFilter#clearFilter()
   */
  public void clearFilter ()
  {
    _rules.clear();
    _defaultRules.clear();
  }
  
  protected List getRulesByClass(Class aRuleClass)
  {
    List theFoundRules = new ArrayList();
    List theRuleGroups = new ArrayList(_rules.values());
    theRuleGroups.add(_defaultRules);
    Iterator theRuleGroupIterator = theRuleGroups.iterator();
    
    while (theRuleGroupIterator.hasNext())
    {
      final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
      Iterator theRuleIterator = theRuleGroup.iterator();
      while (theRuleIterator.hasNext())
      {
        final IRule theRule = (IRule) theRuleIterator.next();
        if (aRuleClass.isInstance(theRule))
          theFoundRules.add(theRule);
      }
    }
    return theFoundRules;
  }

  /*
   * (non-Javadoc)
   * 
   * @see jfilter.IFilter#disableRuleByClassName(java.lang.Class)
   */
  public void disableRuleByClassName(Class aRuleClass)
  {
    Iterator theRuleGroupIterator = _rules.values().iterator();
    while (theRuleGroupIterator.hasNext())
    {
       final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
       Iterator theRuleIterator = theRuleGroup.iterator();
       while (theRuleIterator.hasNext())
       {
         final IRule theRule = (IRule) theRuleIterator.next();
         if (aRuleClass.isInstance(theRule))
           theRule.setEnabled(false);
       }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see jfilter.IFilter#enableRuleByClassName(java.lang.Class)
   */
  public void enableRuleByClassName(Class aRuleClass)
  {
    Iterator theRuleGroupIterator = _rules.values().iterator();
    while (theRuleGroupIterator.hasNext())
    {
       final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
       Iterator theRuleIterator = theRuleGroup.iterator();
       while (theRuleIterator.hasNext())
       {
         final IRule theRule = (IRule) theRuleIterator.next();
         if (aRuleClass.isInstance(theRule))
           theRule.setEnabled(true);
       }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see jfilter.IFilter#enableAllRules()
   */
  public void enableAllRules()
  {
    Iterator theRuleGroupIterator = _rules.values().iterator();
    while (theRuleGroupIterator.hasNext())
    {
       final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
       Iterator theRuleIterator = theRuleGroup.iterator();
       while (theRuleIterator.hasNext())
       {
         final IRule theRule = (IRule) theRuleIterator.next();
         theRule.setEnabled(true);
       }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see jfilter.IFilter#disableAllRules()
   */
  public void disableAllRules()
  {
    Iterator theRuleGroupIterator = _rules.values().iterator();
    while (theRuleGroupIterator.hasNext())
    {
       final Collection theRuleGroup = (Collection) theRuleGroupIterator.next();
       Iterator theRuleIterator = theRuleGroup.iterator();
       while (theRuleIterator.hasNext())
       {
         final IRule theRule = (IRule) theRuleIterator.next();
         theRule.setEnabled(false);
       }
    }
  }
}
