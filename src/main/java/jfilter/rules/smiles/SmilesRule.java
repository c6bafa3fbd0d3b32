/*
 * Replaces a "::name::" marker with an image tag when the scan meets two colons in a row. process
 * checks the opening pair with isWikiStartTag, finds the next "::" after it and checks that pair
 * with isWikiEndTag. If both pass, it appends the tag and moves the position past the closing
 * colons.
 */
package jfilter.rules.smiles;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.wacko.WikiRule;
import jfilter.util.StringUtils;

/**
 * Правило отвечает за преобразование ::название смайла:: в img тэг. name - название смайла
 *  <img src="/i/smiles/name.png" width="16" height="16" alt="" title="name"/>
 *
 */

public class SmilesRule extends WikiRule
{
    private static final char CHARACTER = ':'; //двоеточие
    private static final Character INITIATOR  = new Character( CHARACTER);

    private static final String PREFIX = "<img src=\"/i/smiles/";
    private static final String MIDDLIX = ".png\" width=\"16\" height=\"16\" alt=\"\" title=\"";
    private static final String POSTFIX = "\"/>";

    public Character getInitiatorCharacter() { return INITIATOR; }

    public void process(Source aSource, Result aResult, IFilter aIFilter) {
        if ( StringUtils.isSymbol( aSource.getSource(), aSource.getPosition() + 1, CHARACTER) && isWikiStartTag( aSource, aSource.getPosition() - 1, aSource.getPosition() + 2, aResult)) {
            int endTagPosition = aSource.getSource().indexOf( "::", aSource.getPosition() + 2);
            // With no closing "::", or one that fails the end check, nothing is appended and the
            // position stays.
            if ( endTagPosition == -1 || !isWikiEndTag( aSource, endTagPosition - 1, endTagPosition + 2, aResult)) return;

            String smile = aSource.getSource().substring( aSource.getPosition() + 2, endTagPosition);
            // Only word characters are kept, so "::wi-nk::" gives the name "wink", used as both
            // the file name and the title.
            smile = smile.replaceAll("[^\\w]","");

            aResult.append( PREFIX);
            aResult.append( smile);
            aResult.append( MIDDLIX);
            aResult.append( smile);
            aResult.append( POSTFIX);

            aSource.setPosition( endTagPosition + 2);
            aResult.setLastRuleResult( RuleResult.CHAR_FINISHED_PROCESSING);
        }
    }
}
