/*
 * Gives DoubleCharacterRule the fixed '>' symbol and blockquote tags, so a ">>" pair opens a quote
 * and a later ">>" closes it; the inherited process does the matching.
 */
package jfilter.rules.wacko;

/**
 * Makes quotes.
 * <blockquote>
 * >>inside_text
 * >>>inside_text
 * >>inside_text
 * </blockquote>
 * 
 *@WikiGroup
 */
public class BlockquoteRule extends DoubleCharacterRule {

	private static final char CHARACTER = '>';
	private static final Character INITIATOR = new Character(CHARACTER);
	private static final String PREFIX = "<blockquote>";
	private static final String POSTFIX = "</blockquote>";
	
	/**
	 * True means an opening ">>" counts only after whitespace, '>' or ';' in the output.
	 */
	protected boolean isSpaceBeforeNeeded() {
		return true;
	}
	
	protected boolean isOnlyOneWordInsideNeeded() {
		return false;
	}
	
	protected char getSymbol() {
		return CHARACTER;
	}
	
	protected String getPrefix() {
		return PREFIX;
	}
	
	protected String getPostfix() {
		return POSTFIX;
	}
	
	public Character getInitiatorCharacter() {
		return INITIATOR;
	}

}
