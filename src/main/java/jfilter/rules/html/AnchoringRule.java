package jfilter.rules.html;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Представляет правило для профильтровки ссылок
 * например http://www.google.ru
 *
 */

public class AnchoringRule extends AbstractRule
{
    private static final Character INITIATOR  = new Character('/');
    private int _maxSymbolsInWord = 30;
    /**
     * The set is static, so all instances share it: each constructor call and each "protocol"
     * parameter adds to it, and nothing removes from it.
     */
    private static Set _acceptedProtocols = new HashSet();

    private static final String PARAMETER_MAX_SYMBOLS_IN_WORD = "maxSymbolsInWord";

    public AnchoringRule() {
        _acceptedProtocols.add("http");
    }

    public AnchoringRule( int aMaxCharactersInAnchorName) {
        this( );
        _maxSymbolsInWord = aMaxCharactersInAnchorName;
    }

    /**
     * Needs "maxSymbolsInWord" mapped to an Integer: a missing key throws FilterException, and any
     * other value type fails the cast below with ClassCastException.
     */
    public void setParameters( Map aParameters) throws FilterException {
        if (!aParameters.containsKey(PARAMETER_MAX_SYMBOLS_IN_WORD))
            throw new FilterException( FilterException.FATAL, "Needed parameter \"maxSymbolsInWord\" not present (AnchoringRule)!");

        // A Map holds at most one "protocol" key, so each call adds at most one protocol; other
        // keys are ignored here.
        Iterator it = aParameters.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry element = (Map.Entry)it.next();
            if (element.getKey().equals("protocol"))
                _acceptedProtocols.add(element.getValue());
        }

        _maxSymbolsInWord = ( ( Integer) aParameters.get(PARAMETER_MAX_SYMBOLS_IN_WORD)).intValue();
    }

    public Character getInitiatorCharacter() { return INITIATOR; }

    public void process(Source aSource, Result aResult, IFilter aIFilter) {
        int position = aSource.getPosition();

        if ( isInternetProtocol( aSource, position)) {
            // найти границы слов с двух сторон
            CharSequence protocolName = getProtocolName(aSource);
            CharSequence anchor = getAnchor( aSource);

            // An unaccepted protocol returns before the result or the position is touched.
            if (!_acceptedProtocols.contains(protocolName))
                return;

            // нужно удалить слово с двух сторон и собрать его заново
            aResult.removeLast( protocolName.length() + 1);
            // The href keeps the full anchor; only the visible text goes through getCutString with
            // the limit. Both are escaped because they land in a double-quoted attribute and in
            // element text; the visible text before the cut, so that its &hellip; stays an entity.
            aResult.append( new StringBuffer().append( "<a href=\"").append( protocolName).append("://").append( escapeHtml( anchor)).append( "\">").append( StringUtils.getCutString( escapeHtml( anchor), _maxSymbolsInWord)).append( "</a>").toString());

            aResult.setLastRuleResult( RuleResult.CHAR_FINISHED_PROCESSING);
            // соответствено нужно пропустить мусор. то есть переместить указатель позиции за конец анкора - конец слова
            aSource.addToPosition( anchor.length() + 2);
        }
    }

    /**
     * The anchor starts two past the trigger, after "//". It runs to the first space from the
     * trigger, or to the end of the source when getFirstSpace gives -1.
     */
    private static CharSequence getAnchor( Source aSource) {
        int indexOfPreviousSpace  = StringUtils.getFirstSpace(aSource.getSource(), aSource.getPosition());
        if ( indexOfPreviousSpace == -1)
            indexOfPreviousSpace = aSource.length();

        return aSource.getSource().subSequence( aSource.getPosition() + 2, indexOfPreviousSpace);
    }

    /**
     * The protocol runs from just after the last space (or from 0) up to, but not including, the
     * ':' at position - 1.
     */
    private static CharSequence getProtocolName(Source aSource) {
        int indexOfPreviousSpace  = StringUtils.getLastSpace(aSource.getSource(), aSource.getPosition());
        if ( indexOfPreviousSpace == -1)
            indexOfPreviousSpace = 0;
        else
            indexOfPreviousSpace++;

        return aSource.getSource().subSequence( indexOfPreviousSpace, aSource.getPosition() - 1);
    }

    private static boolean isInternetProtocol(Source aSource, int aPosition) {
        return StringUtils.isSymbol(aSource.getSource(), aPosition - 1, ':') && StringUtils.isSymbol(aSource.getSource(), aPosition + 1, '/');
    }

    private static String escapeHtml(CharSequence aText) {
        StringBuffer buffer = new StringBuffer(aText.length());
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            switch (c) {
                case '&': buffer.append("&amp;"); break;
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
