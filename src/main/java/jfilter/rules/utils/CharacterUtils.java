package jfilter.rules.utils;

public class CharacterUtils {
	
	/**
	 * Checks, if gifen symbol is a space. 
	 * @param aSymbol Symbol to check.
	 * @return If the symbol is a space.
	 */
	public static boolean isSpace(char aSymbol) {
		// Also counts the NUL character (char 0) as a space, next to space, newline, tab and
		// carriage return.
		return aSymbol == ' ' || aSymbol == '\n' || aSymbol == '\t' 
			|| aSymbol == '\r' || aSymbol == (char) 0;
	}
	
	/**
	 * Checks, if gifen symbol is a punctuation. 
	 * @param aSymbol Symbol to check.
	 * @return If the symbol is a punctuation.
	 */
	public static boolean isPunctuation(char aSymbol) {
		// Punctuation is anything that is neither a space here nor a letter or digit.
		return !isSpace(aSymbol) && !Character.isLetterOrDigit(aSymbol);
	}	
	
}
