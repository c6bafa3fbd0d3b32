/*
 * Turns an address written as login@server into a mailto link when the scan stops on '@'. process
 * checks the characters on both sides of '@'. It takes the login from after the last space up to
 * '@' and the server from after '@' up to the next space or the end. It removes the login already
 * in the result, then appends an anchor whose href holds both parts escaped. The position then
 * moves to the end of the server part.
 */
package jfilter.rules.html;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Правило отвечает за вывод e-mail ссылок
 * вида user@mail.example разворачивается как <a href="mailto:user@mail.example">user@mail.example</a>
 *
 */

public class MailRule extends AbstractRule
{
    private static final Character INITIATOR  = new Character('@');

    private int _maxSymbolsInWord = 30;

    public MailRule() {
    }

    public MailRule( int aMaxCharactersInAnchorName) {
        _maxSymbolsInWord = aMaxCharactersInAnchorName;
    }

    /**
     * Needs "maxSymbolsInWord" mapped to an Integer: a missing key throws FilterException, another
     * value type a ClassCastException. Other keys are ignored.
     */
    public void setParameters( Map aParameters) throws FilterException {
        if (!aParameters.containsKey("maxSymbolsInWord"))
            throw new FilterException( FilterException.FATAL, "Needed parameter \"maxSymbolsInWord\" not present (MailRule)!");

        _maxSymbolsInWord = ( ( Integer) aParameters.get("maxSymbolsInWord")).intValue();
    }

    public Character getInitiatorCharacter() { return INITIATOR; }

    /**
     * пока анкор кривой профильтровается нечто вроде <a ..>...user@mail.example</a> на первом
     * проходе, на втором из этого можно будет получить валидное значение.
     */
    public void process(Source aSource, Result aResult, IFilter aIFilter) {
        if ( isMail(aSource)) {
            CharSequence login = getLogin(aSource);

            CharSequence mailServer = getMailServer(aSource);
            aResult.removeLast( login.length());
            aResult.append( new StringBuffer().append( "<a href=\"mailto:").append( escapeHtml( login)).append("@").append( escapeHtml( mailServer)).append( "\">").toString());
            // The visible text is the whole word around '@', escaped and then cut with getCutString
            // to the limit, so that its &hellip; stays an entity; the href keeps the full address.
            aResult.append( StringUtils.getCutString( escapeHtml( getMailAddress( aSource)), _maxSymbolsInWord));
            aResult.append( "</a>");

            aResult.setLastRuleResult( RuleResult.CHAR_FINISHED_PROCESSING);
            aSource.addToPosition( mailServer.length() + 1);
        }
    }

    private boolean isMail(Source aSource) {
        return StringUtils.notSpaceAndPunctuation( aSource.getSource(), aSource.getPosition() - 1) && StringUtils.notSpaceAndPunctuation( aSource.getSource(), aSource.getPosition() + 1);
    }

    /**
     * This uses the same space searches as getLogin and getMailServer, so the shown text is
     * exactly login, '@' and server together, before the cut.
     */
    private CharSequence getMailAddress(Source aSource) {
        int indexOfNextSpace = StringUtils.getFirstSpace(aSource.getSource(), aSource.getPosition());
        if ( indexOfNextSpace == -1) indexOfNextSpace = aSource.length();
        int indexOfPreviousSpace = StringUtils.getLastSpace(aSource.getSource(), aSource.getPosition());
        if ( indexOfPreviousSpace == -1) indexOfPreviousSpace = 0; else indexOfPreviousSpace+=1;

        return aSource.getSource().subSequence( indexOfPreviousSpace, indexOfNextSpace);
    }

    private CharSequence getMailServer(Source aSource) {
        int indexOfNextSpace = StringUtils.getFirstSpace(aSource.getSource(), aSource.getPosition());

        if ( indexOfNextSpace == -1)
            indexOfNextSpace = aSource.length();

        return aSource.getSource().subSequence( aSource.getPosition() + 1, indexOfNextSpace);
    }

    private CharSequence getLogin(Source aSource) {
        int indexOfPreviousSpace = StringUtils.getLastSpace(aSource.getSource(), aSource.getPosition());

        if ( indexOfPreviousSpace == -1)
            indexOfPreviousSpace = 0;
        else
            indexOfPreviousSpace += 1;

        return aSource.getSource().subSequence( indexOfPreviousSpace, aSource.getPosition());
    }

    /**
     * '&', '<', '>', '"' and ''' become entities and every other character passes unchanged, so
     * "a&b" becomes "a&amp;b".
     */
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
