package jfilter.rules.wacko;

import java.util.Map;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.html.HTMLSimpleDisarmer;
import jfilter.util.StringUtils;

/**
 * Makes div sections in HTML
 * ~~class_name text
 * ~~
 * 
 *@WikiGroup
 */
public class DivRule extends DoubleCharacterRule {
	
	private static final char SYMBOL = '~';
	private Character INITIATOR = new Character(SYMBOL);
	
	private static final String PREFIX = "<div class=\"%\">";
	private static final String POSTFIX = "</div>";
	
	/**
	 * symbol - symbol, which is used as initiator of div section
	 * By Default it is ~ 
 	 */
	public void setParameters(Map aParameters) throws FilterException {
		if (aParameters.containsKey("symbol")) {
			// INITIATOR is the state key, the reported initiator and the matched symbol.
			INITIATOR = new Character(aParameters.get("symbol").toString().charAt(0));
		}
	}
	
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

	
	/**
	 * This rule is a bit special, because it contains class name, so PREFIX with
	 * POSTFIX usage is very hard. So the only way - to override the whole process method.
	 */
	public void process(Source aSource, Result aResult, IFilter aFilter) {
		int nextPosition    = aSource.getPosition() + 1;
		if (!StringUtils.isSymbol(aSource.getSource(), nextPosition, getSymbol())) {
			return;
		}
		// Opening needs this rule to be outside and the last output char to be a space, '>' or
		// ';'.
		if (getState().equals(DoubleCharacterState.STATE_OUT) &&
				(!this.isSpaceBeforeNeeded() ||
				isTagOrSpace(aResult, aResult.length() - 1))) {
			// At first we should extract class name. It could be till any of next symbols:
			// spaces, end of line, or end of string
			int indexSpace   = aSource.getSource().indexOf(' ', nextPosition + 1);
			int indexEnding = aSource.getSource().indexOf('\n', nextPosition + 1);
			if (indexSpace == -1) {
				indexSpace = aSource.getSource().length();
			}
			if (indexEnding == -1) {
				indexEnding = aSource.getSource().length();
			}
			String className = "";
			if (indexSpace < indexEnding) {
				className = aSource.getSource().substring(nextPosition + 1, indexSpace);
			} else {
				className = aSource.getSource().substring(nextPosition + 1, indexEnding);
			}
		
			if (isOnlyOneWordInsideNeeded()) {
				int closeIndex = aSource.getSource().indexOf(Character.toString(getSymbol()) + getSymbol(), aSource.getPosition() + 2);
				if (closeIndex == -1) { return; }
				if (!aSource.getSource().substring(aSource.getPosition() + 2, closeIndex).matches("\\w+")) { return; }
			}
			
			setState(DoubleCharacterState.STATE_IN);
			aSource.addToPosition(2 + className.length() + 1);
			// The '%' in PREFIX marks where the escaped class name is inserted.
			int classPosition = PREFIX.indexOf('%');
			aResult.append(PREFIX.substring(0, classPosition) +
					HTMLSimpleDisarmer.disarmStringAndQuotes(className) +
					PREFIX.substring(classPosition + 1));
			// The pending closer is what the closing branch below looks for and removes.
			aResult.addEndAppend(POSTFIX);
			aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
		} else
		// If we already got word, surrounded by two symbols SYMBOL, then
		// we should interrupt parsing of this double symbol character word
		if (getState().equals(DoubleCharacterState.STATE_IN) &&
				aResult.containsEndAppend(POSTFIX)) {
			setState(DoubleCharacterState.STATE_OUT);
			aSource.addToPosition(2);
			aResult.append(POSTFIX);
			aResult.removeEndAppend(POSTFIX);
			aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
		}
	}
}
