package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

/**
 * Makes headers from text ==like_that==.
 * 
 *@WikiGroup
 */
public class HeaderRule extends DoubleCharacterRule {

	// Constants
	private static final char SYMBOL = '=';
	private Character INITIATOR = new Character(SYMBOL);
	private static final String PREFIX = "<h1>";
	private static final String POSTFIX = "</h1>";

	/**
	 * symbol - symbol, on which text becomes headered.  
	 */	
	public void setParameters(Map aParameters) throws FilterException {
		if (aParameters.containsKey("symbol")) {
			// INITIATOR is the state key, the reported initiator and the matched symbol. Only the
			// first character of the value is used.
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}
	
	/**
	 * Headers open only after a space, '>' or ';'.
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
