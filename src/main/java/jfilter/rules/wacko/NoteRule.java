/*
 * Wraps text between "!!" pairs in a span of class "site" through the inherited process; the
 * "symbol" parameter can replace '!'.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

/**
 * Makes sites notes.
 * 
 *@WikiGroup
 */
public class NoteRule extends DoubleCharacterRule {

	private static final char SYMBOL = '!';
	private Character INITIATOR = new Character(SYMBOL);
	private static final String PREFIX = "<span class=\"site\">"; // site
	private static final String POSTFIX = "</span>";

	/**
	 * symbol - symbol, on which text becomes site note. By default it is !  
	 */	
	public void setParameters(Map aParameters) throws FilterException {
		// Only the first character is taken. INITIATOR is both the matched symbol and the key of
		// the per-thread state, so rules sharing a symbol share state.
		if (aParameters.containsKey("symbol")) {
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}

	/**
	 * True means an opening "!!" needs whitespace, '>' or ';' just before it in the output.
	 */
	protected boolean isSpaceBeforeNeeded() {
		return true;
	}

	protected boolean isOnlyOneWordInsideNeeded() {
		return false;
	}

	protected char getSymbol() {
		return INITIATOR.charValue();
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
