package jfilter.util;

import jfilter.Result;
import jfilter.Source;
import jfilter.rules.utils.CharacterUtils;

/**
 * Bounds-tolerant character tests and searches over a Result or a String. Positions outside the
 * text never throw.
 */
public class StringUtils {
    protected static final char END_OF_PREVIOUS_TAG = '>';
    protected static final char END_OF_PREVIOUS_ENTITY = ';';

    /**
     * Outside the text counts as a space, so a word at the start or end still reads as bounded by
     * spaces.
     */
    public static boolean isSpace(Result aResult, int aPosition) {
        char ch = 0;

        try {
            ch = aResult.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return true;
        }

        return CharacterUtils.isSpace(ch);
    }

    public static boolean isOutOfString(Result aResult, int aPosition) {
        return (aPosition < 0) || (aPosition >= aResult.length());
    }

    /**
     * Outside the text is never punctuation.
     */
    public static boolean isPunctuation(Result aResult, int aPosition) {
        char ch = 0;

        try {
            ch = aResult.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        return CharacterUtils.isPunctuation(ch);
    }

    public static boolean isSymbol(Result aResult, int aPosition, char aSymbol) {
        char ch = 0;

        try {
            ch = aResult.charAt(aPosition);

            return ch == aSymbol;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    public static boolean notSpaceAndPunctuation(Result aResult, int aPosition) {
        return (!isSpace(aResult, aPosition) && !isPunctuation(aResult, aPosition));
    }

    /**
     * Longer input is cut to aMaxCharacters and gets the "&hellip;" entity, so "abcdef" with 3
     * gives "abc&hellip;". Input that is short enough is returned as is.
     */
    public static CharSequence getCutString(CharSequence aString, int aMaxCharacters) {
        return (aString.length() <= aMaxCharacters)
                ? aString
                : aString.subSequence(0, aMaxCharacters) + "&hellip;";
    }

    /**
     * True when the output so far ends with '>' or ';' (a tag or an entity) and the character
     * aTestLength past the source position is a space or the end. Empty output gives false.
     */
    public static boolean isTagBeforeAndSpaceAfter(Source aSource, Result aResult, int aTestLength) {
        boolean isPreviousTag = isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_TAG) || isSymbol(aResult, aResult.length() - 1, END_OF_PREVIOUS_ENTITY);
        return isPreviousTag && isSpace(aSource.getSource(), aSource.getPosition() + aTestLength);
    }

    /**
     * The text boundaries count as spaces, so a match at the very start or end still qualifies.
     */
    public static boolean isSurroundedWithSpaces(Source aSource, int aTestLength) {
        return isSpace(aSource.getSource(), aSource.getPosition() - 1) && isSpace(aSource.getSource(), aSource.getPosition() + aTestLength);
    }

    /**
     * This always ends, because positions past the text count as spaces. From inside the text the
     * result is at most the text length.
     */
    public static int getFirstSpace(Result aResult, int aStartFrom) {
        int index = aStartFrom;

        while (!isSpace(aResult, index)) {
            index++;
        }

        return index;
    }

    /**
     * This always ends. If no space lies to the left, -1 is returned, since that position counts
     * as a space.
     */
    public static int getLastSpace(Result aResult, int aStartFrom) {
        int index = aStartFrom;

        while (!isSpace(aResult, index)) {
            index--;
        }

        return index;
    }

    public static boolean isSpace(String aSource, int aPosition) {
        char ch = 0;

        try {
            ch = aSource.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return true;
        }

        return CharacterUtils.isSpace(ch);
    }

    public static boolean isOutOfString(String aSource, int aPosition) {
        return (aPosition < 0) || (aPosition >= aSource.length());
    }

    public static boolean isPunctuation(String aSource, int aPosition) {
        char ch = 0;

        try {
            ch = aSource.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        return CharacterUtils.isPunctuation(ch);
    }

    public static boolean isSymbol(String aSource, int aPosition, char aSymbol) {
        char ch = 0;

        try {
            ch = aSource.charAt(aPosition);

            return ch == aSymbol;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    public static boolean notSpaceAndPunctuation(String aSource, int aPosition) {
        return (!isSpace(aSource, aPosition) && !isPunctuation(aSource, aPosition));
    }

    public static String getCutString(String aString, int aMaxCharacters) {
        return (aString.length() <= aMaxCharacters)
                ? aString
                : aString.subSequence(0, aMaxCharacters) + "&hellip;";
    }

    /**
     * The end of the text counts as a space, so from a start inside the text this returns at most
     * the length. An out-of-range start is returned as is.
     */
    public static int getFirstSpace(String aSource, int aStartFrom) {
        int index = aStartFrom;

        do {
            // return immediately if space is found
            if (isSpace(aSource, index)) {
                return index;
            }

            // move right, next character
            index++;
        } while (index <= aSource.length());

        // space is not found
        return -1;
    }

    /**
     * Out-of-range positions never match, so a negative start scans on from 0 and -1 means the
     * symbol is absent.
     */
    public static int getFirstSymbol(String aSource, int aStartFrom, char aSymbol) {
        int index = aStartFrom;

        do {
            // return immediately if symbol is found
            if (isSymbol(aSource, index, aSymbol)) {
                return index;
            }

            // move right, next character
            index++;
        } while (index <= aSource.length());

        // symbol is not found
        return -1;
    }

    /**
     * A start past the end is returned unchanged because it counts as a space. Otherwise the scan
     * stops after index 0 and gives -1.
     */
    public static int getLastSpace(String aSource, int aStartFrom) {
        int index = aStartFrom;

        do {
            // return immediately if space is found
            if (isSpace(aSource, index)) {
                return index;
            }
        } while (--index >= 0); // move left, previous character

        // space is not found
        return -1;
    }

    /**
     * A negative start checks nothing and gives -1.
     */
    public static int getLastSymbol(String aSource, int aStartFrom, char aSymbol) {
        int index = aStartFrom;

        do {
            // return immediately if symbol is found
            if (isSymbol(aSource, index, aSymbol)) {
                return index;
            }
        } while (--index >= 0); // move left, previous character

        // symbol is not found
        return -1;
    }

    /**
     * Checks whether the character at the given position is an upper-case letter.
     *
     * @param aSource   Some string.
     * @param aPosition Position of the character to check.
     * @return true if the character is an upper-case letter, false otherwise or if position is out of string.
     */
    public static boolean isUpperLetter(String aSource, int aPosition) {
        char ch = 0;

        try {
            ch = aSource.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        return Character.isLetter(ch) && Character.isUpperCase(ch);
    }

    /**
     * Checks whether the character at the given position is a digit.
     *
     * @param aSource   Some string.
     * @param aPosition Position of the character to check.
     * @return true if the character is a digit, false otherwise or if position is out of string.
     */
    public static boolean isDigit(String aSource, int aPosition) {
        char ch = 0;

        try {
            ch = aSource.charAt(aPosition);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        return Character.isDigit(ch);
    }

    /**
     * Get word length in string, starting at position.
     * This length is calculated from position to first space.
     *
     * @param aSource        Some string.
     * @param aStartPosition Start position of getting length of word.
     * @return Word length in string.
     */
    public static int getLengthOfWordFromPosition(String aSource, int aStartPosition) {
        int position = aStartPosition;
        char ch;

        // Counts up to the first space or the end of the text: "ab cd" from 0 gives 2. A start on
        // a space or outside the text gives 0.
        while (true) {
            try {
                ch = aSource.charAt(position);
            } catch (IndexOutOfBoundsException e) {
                // Exception was thrown, so we reach the last character,
                // return current length, because this is word.
                return position - aStartPosition;
            }

            if (CharacterUtils.isSpace(ch)) {
                // Character is space,
                // return current length, because this is word.
                return position - aStartPosition;
            }
            position++;
        }
    }

    /**
     * Get word length in string, starting at position with moving into other direction compared
     * to {@link #getLengthOfWordFromPosition(String, int)}. Characters preceding the position are checked
     * until a space is found.
     *
     * @param aSource        Some string.
     * @param aStartPosition Start position for checking word length.
     * @return Word length in string.
     */
    public static int getLengthOfWordToPosition(String aSource, int aStartPosition) {
        // The character at the start position is included: "ab cd" from 4 gives 2 (positions 4 and
        // 3), and from 1 also gives 2.
        int position = aStartPosition;
        char ch;

        //noinspection InfiniteLoopStatement
        while (true) {
            try {
                ch = aSource.charAt(position);
            } catch (IndexOutOfBoundsException e) {
                // Exception was thrown, so we reach the previous character,
                // return current length, because this is word.
                return aStartPosition - position;
            }

            if (CharacterUtils.isSpace(ch)) {
                // Character is space,
                // return current length, because this is word.
                return aStartPosition - position;
            }
            position--;
        }
    }
}
