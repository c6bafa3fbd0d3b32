/*
 * Holds stateless static tests for whether a markup symbol stands where a span may open or close.
 * They judge from source characters at a pre and a post position, from the last character already
 * written to the output, and from scans across runs of punctuation. isWikiStartTag and
 * isWikiEndTag each OR together four of the smaller tests in mirror image.
 */
package jfilter.rules.wacko;

import jfilter.Result;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

public abstract class WikiRule extends AbstractRule {

    private static final char END_OF_PREVIOUS_TAG = '>';

    private static final char END_OF_PREVIOUS_ENTITY = ';';

    /**
     * Passes (char)0, which matches nothing unless the source holds NUL characters, leaving the
     * tag-symbol branches of both scans idle.
     */
    public static boolean isWikiEndTag(Source aSource, int aPrePosition, int aPostPosition, Result aResult) {
        return isWikiEndTag(aSource, aPrePosition, aPostPosition, aResult, (char)0);
    }

    /**
     * A closing position if any holds: space after but not before; punctuation after and a
     * non-space, non-punctuation character before; output ending in '>' or ';' with the forward
     * letter scan false; or a letter found scanning back from the pre position while the forward
     * space scan is true. && binds before ||, so the last two calls form one clause.
     */
    public static boolean isWikiEndTag(Source aSource, int aPrePosition, int aPostPosition, Result aResult, char aTagSymbol) {
        return spaceAfterAndNoSpaceBefore(aSource, aPostPosition, aPrePosition) ||
               punctuationAfterAndNotPunctuationBefore(aSource, aPostPosition, aPrePosition) ||
               tagBeforeSpaceAfterPunctuationSymbols(aSource, aResult, aPostPosition, aTagSymbol) ||
               isLetterAfterPunctuationSymbols(aPrePosition, aSource, -1, aTagSymbol) && isSpaceAfterPunctuationSymbols(aPostPosition, aSource, 1, aTagSymbol);
    }

    public static boolean isWikiStartTag(Source aSource, int aPrePosition, int aPostPosition, Result aResult) {
        return isWikiStartTag(aSource, aPrePosition, aPostPosition, aResult, (char)0);
    }

    /**
     * Mirror of isWikiEndTag: space or punctuation before with text after, a tag or entity just
     * written with a letter ahead, or a forward letter scan paired with a backward space scan.
     */
    public static boolean isWikiStartTag(Source aSource, int aPrePosition, int aPostPosition, Result aResult, char aTagSymbol) {
        return spaceBeforeAndNotSpaceAfter(aSource, aPrePosition, aPostPosition) ||
               punctuationBeforeAndNotPunctuationAfter(aSource, aPrePosition, aPostPosition) ||
               tagBeforeNotSpaceAfterPunctuationSymbols(aSource, aResult, aPostPosition, aTagSymbol) ||
               isLetterAfterPunctuationSymbols(aPostPosition, aSource, 1, aTagSymbol) && isSpaceAfterPunctuationSymbols(aPrePosition, aSource, -1, aTagSymbol);
    }

    public static boolean tagBeforeNotSpaceAfterPunctuationSymbols(Source aSource, Result aResult, int aPostPosition) {
        return tagBeforeNotSpaceAfterPunctuationSymbols(aSource, aResult, aPostPosition, (char)0);
    }

    public static boolean tagBeforeNotSpaceAfterPunctuationSymbols(Source aSource, Result aResult, int aPostPosition,
            char aTagSymbol) {
        // Reads the output, not the source, so markup emitted just before (ending in '>') or an
        // entity such as "&lt;" (ending in ';') counts as a boundary.
        boolean isPreviousTag = StringUtils.isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_TAG) ||
                                StringUtils.isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_ENTITY);
        return isPreviousTag && isLetterAfterPunctuationSymbols(aPostPosition, aSource, 1, aTagSymbol);
    }

    public static boolean tagBeforeSpaceAfterPunctuationSymbols(Source aSource, Result aResult, int aPostPosition) {
        return tagBeforeSpaceAfterPunctuationSymbols(aSource, aResult, aPostPosition, (char)0);
    }

    public static boolean tagBeforeSpaceAfterPunctuationSymbols(Source aSource, Result aResult, int aPostPosition,
            char aTagSymbol) {
        boolean isPreviousTag = StringUtils.isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_TAG) ||
                                StringUtils.isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_ENTITY);
        // Complement of the letter check in the start-side test, so for one output tail and
        // position at most one of the two tag-before tests holds.
        return isPreviousTag && !isLetterAfterPunctuationSymbols(aPostPosition, aSource, 1, aTagSymbol);
    }

    /**
     * Steps from aStartPosition by aIncrement until it leaves the string, hits a space, or hits a
     * character that is neither space nor punctuation, which alone counts as a letter. Without a
     * letter it is still true if the tag symbol and some other character were both passed.
     */
    public static boolean isLetterAfterPunctuationSymbols(int aStartPosition, Source aSource, int aIncrement, char aTagSymbol) {
        boolean isLetterAfterPunctuationSymbols = false;
        boolean isTagSymbolAfterPunctuationSymbols = false;
        boolean areSymbolsBetweenTagSymbols = false;
        for (int position = aStartPosition; !StringUtils.isOutOfString(aSource.getSource(), position); position += aIncrement) {
            if (aSource.getSource().charAt(position) == aTagSymbol) {
                isTagSymbolAfterPunctuationSymbols = true;
            } else {
                // Any non-tag character sets this, including the space or letter that ends the
                // walk.
                areSymbolsBetweenTagSymbols = true;
            }
            if (StringUtils.notSpaceAndPunctuation(aSource.getSource(), position)) {
                isLetterAfterPunctuationSymbols = true;
                break;
            } else if (StringUtils.isSpace(aSource.getSource(), position)) {
                break;
            }
        }
        return isLetterAfterPunctuationSymbols ||
               isTagSymbolAfterPunctuationSymbols && areSymbolsBetweenTagSymbols;
    }

    /**
     * Walks like isLetterAfterPunctuationSymbols, but a letter or the tag symbol stops it with the
     * flag false, while a space or the string's end keeps it true. The result is false only when
     * the tag symbol and another character were both seen and the flag went false, so with (char)0
     * and no NUL in the source it is always true.
     */
    public static boolean isSpaceAfterPunctuationSymbols(int aStartPosition, Source aSource, int aIncrement, char aTagSymbol) {
        boolean isSpaceAfterPunctuationSymbols = true;
        boolean isTagSymbolAfterPunctuationSymbols = false;
        boolean areSymbolsBetweenTagSymbols = false;
        for (int position = aStartPosition; !StringUtils.isOutOfString(aSource.getSource(), position); position += aIncrement) {
            if (aSource.getSource().charAt(position) == aTagSymbol) {
                isTagSymbolAfterPunctuationSymbols = true;
            } else {
                areSymbolsBetweenTagSymbols = true;
            }

            if (StringUtils.notSpaceAndPunctuation(aSource.getSource(), position) ||
                aSource.getSource().charAt(position) == aTagSymbol) {
                isSpaceAfterPunctuationSymbols = false;
                break;
            } else if (StringUtils.isSpace(aSource.getSource(), position)) {
                break;
            }
        }
        return !isTagSymbolAfterPunctuationSymbols ||
               !areSymbolsBetweenTagSymbols || isSpaceAfterPunctuationSymbols;
    }

    public static boolean punctuationAfterAndNotPunctuationBefore(Source aSource, int aPostPosition, int aPrePosition) {
        return StringUtils.isPunctuation(aSource.getSource(), aPostPosition) &&
            StringUtils.notSpaceAndPunctuation(aSource.getSource(), aPrePosition);
    }

    public static  boolean spaceAfterAndNoSpaceBefore(Source aSource, int aPostPosition, int aPrePosition) {
        return StringUtils.isSpace(aSource.getSource(), aPostPosition) &&
            !StringUtils.isSpace(aSource.getSource(), aPrePosition);
    }

    public static boolean punctuationBeforeAndNotPunctuationAfter(Source aSource, int aPrePosition, int aPostPosition) {
        return StringUtils.isPunctuation(aSource.getSource(), aPrePosition) &&
            StringUtils.notSpaceAndPunctuation(aSource.getSource(), aPostPosition);
    }

    public static  boolean spaceBeforeAndNotSpaceAfter(Source aSource, int aPrePosition, int aPostPosition) {
        return StringUtils.isSpace(aSource.getSource(), aPrePosition) &&
            !StringUtils.isSpace(aSource.getSource(), aPostPosition);
    }
}
