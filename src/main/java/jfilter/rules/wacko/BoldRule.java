package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;

/**
 * This rule makes bold words in text.
 * 
 * **bold_text** 
 * 
 *@WikiGroup
 */
public class BoldRule extends DoubleCharacterRule {

	private Character INITIATOR = new Character('*');
	private static final String PREFIX = "<b>";
	private static final String POSTFIX = "</b>";

	/**
	 * symbol - symbol, on which text becomes bolded.  
	 */	
	public void setParameters(Map aParameters) throws FilterException {
		// getSymbol reads INITIATOR, so this changes the matched symbol too.
		// Only the first character of the value is used.
		if (aParameters.containsKey("symbol")) {
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}
	
	/**
	 * Bold may open right after any character, including inside a word.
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
