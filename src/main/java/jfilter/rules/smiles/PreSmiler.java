package jfilter.rules.smiles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Представляет правило которое заменяет смайлы на последовательность вида ::<name of smile>::
 * На следующем этапе такая последовательность будет преобразована в конечный вид.
 * Это правило относится к любому языку разметки. Каждому смайлу соответствует свой код.
 *
 */

public class PreSmiler extends AbstractRule
{
    /**
     * Not static, so each instance can have its own trigger set by "lastSymbol".
     */
    private Character INITIATOR  = new Character(')');
    private Map _smileTranslates = new HashMap();
    // смайлы будут заранее конвертироваться, дабы отличать смайлы и ссылки на вики-слова
    private static final String SMILE_PREFIX_POSTFIX = "::";

    public Character getInitiatorCharacter() { return INITIATOR; }

    /**
     * "lastSymbol" sets the trigger to the first character of its value, so an empty value throws.
     * Every other entry maps smile text to the name written between "::" markers.
     */
    public void setParameters( Map aParameters) throws FilterException {
        Iterator it = aParameters.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry element = (Map.Entry)it.next();
            if (element.getKey().equals("lastSymbol"))
                INITIATOR = new Character( element.getValue().toString().charAt( 0));
            else
                _smileTranslates.put( element.getKey(), element.getValue());
        }
    }

    /**
     * Пока можно работать в лоб ^^
     */
    public void process(Source aSource, Result aResult, IFilter aIFilter) {
        // Entries are tried in HashMap order and the first match wins.
        Iterator it = _smileTranslates.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry element = (Map.Entry) it.next();

            String smile = (String) element.getKey();
            int smileLength = smile.length();
            int position = aSource.getPosition();
            // смайл находится в диапазоне [position - (smileLength-1); position + 1), конец не включается
            int positionSmileStart = position - (smileLength-1);
            int positionSmileEnd = position + 1;

            // The smile must end on the current character, lie fully inside the source and sit
            // between spaces. For ":-)" at position p the span checked is [p-2, p+1).
            if (StringUtils.isSpace(aSource.getSource(), positionSmileStart - 1) && StringUtils.isSpace(aSource.getSource(), positionSmileEnd)
                    && !StringUtils.isOutOfString(aSource.getSource(), positionSmileStart) && !StringUtils.isOutOfString(aSource.getSource(), positionSmileEnd - 1)
                    && aSource.getSource().subSequence(positionSmileStart , positionSmileEnd).toString().equals( smile)) {
                // The source itself is rewritten, so from here on the text read is the marker, not
                // the smile.
                aSource.replace(positionSmileStart, positionSmileEnd, new StringBuffer().append( SMILE_PREFIX_POSTFIX).append( element.getValue()).append( SMILE_PREFIX_POSTFIX).toString());
                updateFilter( aSource, smileLength - 1, aResult);

                break;
            }
        }
    }

    /**
     * aCharactersBefore counts the smile characters before the trigger. They were already copied to
     * the result, so they are removed and the position moves back to where the marker starts. For
     * ":-)" that is two.
     */
    private void updateFilter(Source aSource, int aCharactersBefore, Result aResult ) {
        aSource.addToPosition( - aCharactersBefore); // вернуть позицию на начало смайла
        aResult.removeLast( aCharactersBefore);
        // это нужно, чтобы вторым проходом конвертировать смайлы в конечный вид.
        aResult.setLastRuleResult( RuleResult.CHAR_FINISHED_PROCESSING);
    }
}
