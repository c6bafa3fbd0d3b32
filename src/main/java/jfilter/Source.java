package jfilter;

/**
 * The Source is the input for the filter.
 */
public class Source
{
  /**
   * Stores the source
   */
  private StringBuffer _source = null;

  /**
   * Current position, this is just an index
   */
  private int _position = 0;

  /**
   * The currentSymbol represents the _source.charAt(_position). As char can not be null it is 0 at the beginning.
   */
  private char _currentSymbol = 0;
  
  /**
   * A Character which actually is needed for Maps.
   */
  private Character _currentCharacter = null;
  
  /**
   * Detects possible cycling.
   */
  private int _iterationCounterToDetermineCyclings = 0;
  
  /**
   * Max iterations before an exception will be thrown which indicates
   * that the filter is cycling
   */
  private final static int MAX_ITERATIONS = 100;

  /**
   * Constructs a source object
   * @param aSource
   */
  public Source (String aSource)
  {
    // Index 0 always holds a 0 char, so the first prepared symbol is 0 and rules keyed on it run
    // before any real input.
    _source = new StringBuffer();
    // Always append the null char first.
    _source.append(new Character((char) 0));
    // append the real source
    _source.append(aSource);
    
    // remove \r in the source
    for (int i = 0; i < _source.length(); i++) 
    {
      char theChar = _source.charAt(i);
      if (theChar ==  '\r') // carriage return
      {
        _source.delete(i, i+1);
        // Step back so the character that shifted into i is checked too. For example, "a\r\r\n"
        // becomes "a\n".
        i--;
      }
    }
  }
  
  
  /**
   * Gets the complete source
   */
  public String getSource ()
  {
    return _source.toString();
  }
  
  /**
   * Sets the source
   */
  public void setSource (String aSource)
  {
    // Unlike the constructor, this adds no leading 0 char, removes no \r, and does not reset the
    // position.
    _source = new StringBuffer(aSource);
  }
  
  
  /**
   * Gets the current position.
   */
  public int getPosition ()
  {
    return _position;
  }

  public void setPosition (int aPosition)
  {
    this._position = aPosition;
  }

  /**
   * Getter for the currently processed symbol is by char is not Object
   * @return Current character - it is processing char by char.
   */
  public char getCurrentSymbol ()
  {
    return _currentSymbol;
  }
  
  /**
   * Getter for the currently processed character.
   * @return Returns the current symbol as Character
   */
  public Character getCurrentCharacter ()
  {
    return _currentCharacter;
  }

  /**
   * Is the source finished.
   */
  public boolean isStringFinished()
  {
    // Any position at or past the end counts as finished.
    return (_source.length() <= _position);
  }

  
  /**
   * Prepares the filters to the next step.
   * @throws FilterException
   */
  public void prepare() throws FilterException
  {
    prepare(_source.charAt(_position));
  }
  
  /**
   * Prepares the filters to the next step.
   * @throws FilterException
   */
  public void prepare(char aCurrentSymbol) throws FilterException
  {
    _currentSymbol = aCurrentSymbol;
    _currentCharacter = new Character(_currentSymbol);
    // Counts preparations since the last move. The 101st preparation without a nonzero
    // addToPosition throws a continuable exception.
    _iterationCounterToDetermineCyclings++;
    if(_iterationCounterToDetermineCyclings > MAX_ITERATIONS)
    {
      throw new FilterException (FilterException.CONTINUABLE,"Filter seems to cycle in position " + _position + " [" + _currentSymbol + "]\nSource:"+_source.subSequence(0,_position)+">!HERE!<"+_source.subSequence(_position+1,_source.length()));
    }
  }
  
  /**
   * Add a value to the actual position pointer
   */
  public void addToPosition (int aValue)
  {
    if (aValue != 0)
    {
      // A zero move does not reset the counter, so staying in place still leads toward the cycle
      // limit.
      _iterationCounterToDetermineCyclings = 0;
    }
    _position += aValue;
  }
  
  /**
   * Get a symbol of any position
   */
  public char getSymbolAt(int aPosition)
  {
    return _source.charAt(aPosition);
  }
  
  /**
   * The length of the complete source
   */
  public int length()
  {
    return _source.length();
  }

  /**
   * Replace.
   */
  public void replace(int aFrom, int aTo, String aReplaceString)
  {
    _source = _source.replace(aFrom, aTo, aReplaceString);
  }

}
