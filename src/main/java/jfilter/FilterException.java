package jfilter;

/**
 * Der FilterException wird immer geworfen falls beim Filtern ein Fehler auftritt. Dieser sollte Abgefangen
 * werden um z.B. einen Neuversuch evtl. nach Fehlerbehebung zu starten, etc.
 */
public class FilterException extends Exception
{
  /**
   * Der Fehler darf nicht auftreten. Das beinhaltet z.B. fehlende Initialisierung von z.B. Filtern.
   * Das Filtern oder Produzieren wird auf jeden Fall abgebrochen.
   */
  public final static String FATAL = "fatal";
  
  /**
   * Der Fehler darf auftreten. Das beinhaltet z.B. ein Filter der nicht initialisiert ist oder nicht
   * gesetzte Objekte.
   * Das Filtern oder Produzieren wird nicht auf jeden Fall abgebrochen. Ein Neustart kann versucht werden.
   */
  public final static String CONTINUABLE = "continuable";

  /**
   * Continuable unless a category is given. The two cause-based constructors keep this default.
   */
  private String _canContinue = CONTINUABLE;
  
  /**
   * Creates a FilterException with the specified detail message.
   *
   * @param message The detail message (which is saved for later retrieval
   *                by the {@link #getMessage()} method)
   * @param category Use the predefined constants in this class FATAL or CONTINUABLE
   */
  public FilterException(String category, String message)
  {
    super(message);
    // The category is not checked. process compares it with equals against FATAL and CONTINUABLE
    // only, so any other string is neither skipped nor rethrown.
    this._canContinue = category;
  }
  
  /**
   * Creates a FilterException with the specified detail message and
   * the throwable cause.
   * 
   * @param message The detail message
   * @param cause The cause
   * @param category Use the predefined constants in this class FATAL or CONTINUABLE
   */
  public FilterException(String category, String message, final Throwable cause)
  {
    super(message,cause);
    this._canContinue = category;
  }
  
  /**
   * Creates a FilterException with the specified
   * the throwable cause. No detail message is written.
   * 
   * @param cause The cause
   */
  public FilterException(final Throwable cause)
  {
    super(cause);
  }
  
  
  
  /**
   * Creates a FilterException with the specified detail message and
   * the throwable cause. Filter exceptions are continuable per default.
   * 
   * @param message The detail message
   * @param cause The cause
   */
  public FilterException(String message, final Throwable cause)
  {
    super(message,cause);
  }

  public String getCanContinue()
  {
    return _canContinue;
  }

}
