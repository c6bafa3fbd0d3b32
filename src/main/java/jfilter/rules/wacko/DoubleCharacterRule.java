package jfilter.rules.wacko;

import java.util.HashMap;
import java.util.Map;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.util.StringUtils;

/**
 * This rule processes words, surrounded by double character.
 * 
 */
public abstract class DoubleCharacterRule extends WikiRule {

	/**
	 * Per-thread map from initiator character to state. Rules reporting the same initiator
	 * therefore share one state.
	 */
	private static ThreadLocal _statesMap = new ThreadLocal() {
		protected Object initialValue() {
			return new HashMap();
		}
	};
	
	/**
	 * Each run starts outside any markup.
	 */
	public void initialize() {
		setState(DoubleCharacterState.STATE_OUT);
		setEnabled(true);
	}

	/**
	 * State is kept per thread, so this rule can be used in multiple threads
	 * in parallel.
	 */
	public void process(Source aSource, Result aResult, IFilter aFilter) {
		int nextPosition    = aSource.getPosition() + 1;
		// Markup is always the symbol doubled, and a single symbol is left alone.
		if (!StringUtils.isSymbol(aSource.getSource(), nextPosition, getSymbol())) {
			return;
		}
		// Opens only when outside. When a space is required before, the last output char must be a
		// space, '>' or ';'.
		if (getState().equals(DoubleCharacterState.STATE_OUT) &&
			(!this.isSpaceBeforeNeeded() || 
				isTagOrSpace(aResult, aResult.length() - 1))) {
			if (isOnlyOneWordInsideNeeded()) {
				// The text up to the next pair must match \w+. "**ab**" qualifies, "**a b**" or an
				// unclosed pair does not.
				int closeIndex = aSource.getSource().indexOf(Character.toString(getSymbol()) + getSymbol(), aSource.getPosition() + 2);
				if (closeIndex == -1) { return; }
				if (!aSource.getSource().substring(aSource.getPosition() + 2, closeIndex).matches("\\w+")) { return; }
			}
			setState(DoubleCharacterState.STATE_IN);
			aSource.addToPosition(2);
			aResult.append(getPrefix());
			aResult.addEndAppend(getPostfix());
			aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
		} else
			// If we already got word, surrounded by two symbols SYMBOL, then
			// we should interrupt parsing of this double symbol character word
			if (getState().equals(DoubleCharacterState.STATE_IN) &&
				aResult.containsEndAppend(getPostfix())) {
				setState(DoubleCharacterState.STATE_OUT);
				aSource.addToPosition(2);
				aResult.append(getPostfix());
				aResult.removeEndAppend(getPostfix());
				aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
			}
		
	}
	
	protected static boolean isTagOrSpace(Result aResult, int aPosition) {
		// ';' lets markup start right after an HTML entity such as "&amp;".
		return StringUtils.isSpace(aResult, aPosition) || aResult.charAt(aPosition) == '>' || aResult.charAt(aPosition) == ';';
	}
	
	// Override methods
	protected abstract boolean isSpaceBeforeNeeded();
	
	protected abstract boolean isOnlyOneWordInsideNeeded();
	
	protected abstract char getSymbol();
	
	protected abstract String getPrefix();
	
	protected abstract String getPostfix();
	
	// Get and set state
	public void setState(DoubleCharacterState aState) {
		((Map) _statesMap.get()).put(this.getInitiatorCharacter(), aState);
	}
	
	public DoubleCharacterState getState() {
		Map map = (Map) _statesMap.get();
		// A missing state is treated as, and stored as, outside.
		DoubleCharacterState value = (DoubleCharacterState) map.get(getInitiatorCharacter());
		if (value == null) {
			map.put(this.getInitiatorCharacter(), DoubleCharacterState.STATE_OUT);
			value = DoubleCharacterState.STATE_OUT;
		} 
		return value;
	}
}
