package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

/**
 * Makes italic words done //like that//
 * 
 *@WikiGroup
 */
public class ItalicRule extends DoubleCharacterRule {
	
	private static final char SYMBOL = '/';
	private Character INITIATOR = new Character(SYMBOL);
	private static final String PREFIX = "<i>";
	private static final String POSTFIX = "</i>";

	/**
	 * symbol - symbol, on which text becomes italical. By default it is /  
	 */	
	public void setParameters(Map aParameters) throws FilterException {
		if (aParameters.containsKey("symbol")) {
			// INITIATOR is the state key, the reported initiator and the matched symbol. Only the
			// first character is used.
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}
	
	/**
	 * Italic may open right after any character.
	 */
	protected boolean isSpaceBeforeNeeded() {
		return false;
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
