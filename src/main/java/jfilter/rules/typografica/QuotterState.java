/*
 * Holds one quote nesting depth for QuotesRule. Equality and the hash code both depend on that
 * depth alone, so two states are equal exactly when their depths match.
 */
package jfilter.rules.typografica;

/**
 * Class for storing state for <code>QuotesRule</code>.
 */
class QuotterState {

    private int _quoteIndex = 0;

    public QuotterState(int aQuoteIndex) {
        _quoteIndex = aQuoteIndex;
    }

    public boolean equals(Object o) {
         if (this == o) return true;
         if (!(o instanceof QuotterState)) return false;

         final QuotterState quotterState = (QuotterState) o;

         if (_quoteIndex != quotterState._quoteIndex) return false;

         return true;
     }

    public int getQuoteIndex() {
        return _quoteIndex;
    }

    public void setQuoteIndex(int aQuoteIndex) {
        _quoteIndex = aQuoteIndex;
    }

    public int hashCode() {
        return _quoteIndex;
    }
}
