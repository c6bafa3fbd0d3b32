/*
 * Gives DoubleCharacterRule a symbol, '#' by default, and tt tags, so "##text##" becomes
 * monospace. The inherited process matches the pairs and keeps open or closed state per thread,
 * keyed by the initiator character.
 */
package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

/**
 * makes text done ##like_that##.
 * 
 *@WikiGroup
 */
public class MonospaceRule extends DoubleCharacterRule {

	private static final char SYMBOL = '#';
	private Character INITIATOR = new Character(SYMBOL);
	private static final String PREFIX = "<tt>";
	private static final String POSTFIX = "</tt>";
	
	/**
	 * symbol - symbol, on which text becomes monospace.  
	 */	
	public void setParameters(Map aParameters) throws FilterException {
		// Only the first character of the value is used; since INITIATOR is also the state key,
		// changing it moves this rule's state.
		if (aParameters.containsKey("symbol")) {
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}
	
	/**
	 * True means an opening pair needs whitespace, '>' or ';' just before it in the output.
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
