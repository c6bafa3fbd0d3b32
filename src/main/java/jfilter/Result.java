package jfilter;

import java.util.List;

import javolution.text.Text;
import javolution.text.TextBuilder;
import javolution.util.FastList;

/**
 * This class holds the result for tasks like filtering.
 */
public class Result
{
  /**
   * TextBuilder is a high-performance alternative to StringBuffer.
   */
  private TextBuilder _result = new TextBuilder();
  /**
   * A new Result starts as unchanged, so the first character is not treated as finished.
   */
  private RuleResult _lastRuleResult = RuleResult.CHAR_NOT_CHANGED;
  private List       _toAppendAtEnd  = new FastList();
  
  /**
   * Returns an immutable version of the result
   * @return
   */
  public String getFinalResult()
  {
    // Source puts a 0 char at position zero. If a rule copied it into the output, it is dropped
    // here. At least one character must be present.
    if (_result.charAt(0) == 0)
    {
      // delete first 0 char as its used for start of processing purposes
      return (_result.subSequence(1, _result.length())).toString();
    }
    else
      return _result.toString();
  }

  /**
   * The result of the rule after it was processed.
   * This value can be
   * - CHAR_NOT_CHANGED
   * - CHAR_CHANGED
   * - CHAR_FINISHED_PROCESSING
   * - FILTER_FINISHED_PROCESSING
   * 
   * These RuleResult can be seen in detail in a RuleResult class.
   * @return
   */
  public RuleResult getLastRuleResult()
  {
    return _lastRuleResult;
  }

  public void setLastRuleResult(RuleResult aLastRuleResult)
  {
    _lastRuleResult = aLastRuleResult;
  }
  
  public void append (CharSequence aAppend)
  {
    // TextBuilder.append returns the builder, and the assignment keeps the field pointing at it.
    _result = _result.append(aAppend);
  }

  public void append (char aSymbol)
  {
    _result = _result.append(aSymbol);
  }

  /**
   * Inserts a String at a position.
   * @param aIndex
   * @param aString
   */
  public void insert(int aIndex, String aString)
  {
    _result = _result.insert(aIndex, (Text.valueOf(aString)));
  }
  
  /**
   * Deletes some last characters (e.g. for replace)
   * @param aCount
   */
  public void removeLast(int aCount)
  {
    // aCount must lie between 0 and length(). For example, with length 10 and aCount 3, indices 7
    // to 9 are deleted.
    _result = _result.delete(_result.length() - aCount, _result.length());
  }
  
  /**
   * Adds a endAppend (to be on the correctly appended later at
   * the end of the whole process
   * @param aAppend
   */
  public void addEndAppend (String aAppend)
  {
    // Duplicates are kept. Each copy is appended at the end.
    _toAppendAtEnd.add(aAppend);
  }

  /**
   * Removes an end appender. Useful in order to do like a close tag and
   * an open tag don't occur both.
   * @param aAppend
   */
  public void removeEndAppend (String aAppend)
  {
    // List.remove(Object) removes only the first equal entry.
    _toAppendAtEnd.remove(aAppend);
  }

  /**
   * Appends end appended entries in reverse order
   */
  public void appendEndAppendersInReverseOrder ()
  {
    // Last added is appended first, so closers nest. If "</b>" is added and then "</i>", the
    // output ends with "</i></b>".
    for (int theIndex = _toAppendAtEnd.size()-1; theIndex >= 0; theIndex--)
    {
      _result = _result.append((String) _toAppendAtEnd.get(theIndex));
    }
  }

  public boolean containsEndAppend (String aAppend)
  {
    return _toAppendAtEnd.contains(aAppend);
  }
  
  public int length()
  {
    return _result.length();
  }
  
  public Character getCharacterAt (int aIndex)
  {
    return new Character(_result.charAt(aIndex));
  }

  /**
   * The char at a position. 
   * @param aPosition
   * @return
   */
  public char charAt(int aPosition)
  {
    return _result.charAt(aPosition);
  }


}
