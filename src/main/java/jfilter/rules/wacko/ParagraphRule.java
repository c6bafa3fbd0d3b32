package jfilter.rules.wacko;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.AbstractRule;
import jfilter.util.StringUtils;

/**
 * Makes paragraphs from two enter symbols in a row and line breaks from a single one.
 *  
 */
public class ParagraphRule extends AbstractRule {

	private static final char CHARACTER = '\n';
	private Character _initiator = new Character(CHARACTER);
	
	private static final String LINE_BREAK = "<br/>";
	private static final String PREFIX = "<p>";
	private static final String POSTFIX = "</p>";

	public ParagraphRule() {
	}

	public ParagraphRule(char aInitiator) {
		_initiator = new Character(aInitiator);
	}

	public Character getInitiatorCharacter() {
		return _initiator;
	}

	public void process(Source aSource, Result aResult, IFilter aFilter) {
		int nextPosition    = aSource.getPosition() + 1;
		int postPosition    = aSource.getPosition() + 2;
		
		// Two newlines in a row close any open paragraph and open a new one.
		if (StringUtils.isSymbol(aSource.getSource(), nextPosition, CHARACTER)) {
			if (aResult.containsEndAppend(POSTFIX)) {
				aResult.append(POSTFIX);
				aResult.removeEndAppend(POSTFIX);
			}
			// If this paragraph is still not empty (nothing is after it), then process it
			if (!StringUtils.isOutOfString(aSource.getSource(), postPosition)) {
				aResult.append(PREFIX);
				aResult.addEndAppend(POSTFIX);
			}
			// Consumes both newlines.
			aSource.addToPosition(2);
			aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
		} else 
			// If there is text, then it should be processed with linebreaks
			if (aSource.getCurrentSymbol() != 0) {
				aResult.append(LINE_BREAK);
				aSource.addToPosition(1);
				aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
		}
	}
}
