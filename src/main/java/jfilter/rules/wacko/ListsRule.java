package jfilter.rules.wacko;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;

/**
 * processes unordered and ordered lists.
 * This rule is called on the new line symbol and on the zero symbol.
 * 
 */
public class ListsRule extends WikiRule {

	/**
	 * Per-thread stack of open list tags ("ul" or "ol"), innermost last. Its size is the current
	 * depth.
	 */
	private static ThreadLocal _currentLists = new ThreadLocal();
	
	private static final char CHARACTER = '\n';
	private Character _initiator = new Character(CHARACTER);
	
	/**
	 * Fallback when initialize has not run on this thread.
	 */
	private static final ArrayList EMPTY_LIST = new ArrayList();

	public ListsRule() {
	}

	public ListsRule(char aInitiator) {
		_initiator = new Character(aInitiator);
	}

	public Character getInitiatorCharacter() {
		return _initiator;
	}
	
	public void initialize() {
		setCurrentLists(new ArrayList());
		setEnabled(true);
	}
	
	
	private static List getCurrentLists() {
		List value = (List) _currentLists.get();
		if (value == null) {
			return EMPTY_LIST;
		} else {
			return value;
		}
	}
	
	private static void setCurrentLists(List aLists) {
		_currentLists.set(aLists);
	}
	
	/**
	 * A marker must follow optional newlines and then at least one space or tab. The captured
	 * indent gives the depth. Ordered markers are 1, A, a, i or I, followed by a dot.
	 */
	private static final Pattern orderedList = Pattern.compile("^(\\n*[ \\t]+)([1AaiI])\\..*", Pattern.DOTALL);
	private static final Pattern unorderedList = Pattern.compile("^(\\n*[ \\t]+)([\\*\\-]).*", Pattern.DOTALL);
	
	public void process(Source aSource, Result aResult, IFilter aFilter) {
		String sourceString = aSource.getSource();
		int currentSymbolPos = aSource.getPosition();

		// This variable contatins string, which surrounds list prefix.
		String maybeList = sourceString.substring(currentSymbolPos+1);

		Matcher matcherUnordered = unorderedList.matcher(maybeList);
		Matcher matcherOrdered	 = orderedList.matcher(maybeList);

	    String depthString     = null,
	           listType         = null,
	           listSubType      = null;

	    int incrementSize = 2;

		// Unordered list bullet.. Choose, what lists type it is: ordered or unordered.
		if (matcherUnordered.find()) {
			depthString = matcherUnordered.group(1);
			listType 	= "ul";
			listSubType = matcherUnordered.group(2);
			// The base 2 covers the current symbol and the marker, and ordered lists add 1 for the
			// dot. start() is always 0 because both patterns are anchored with ^.
			incrementSize += matcherUnordered.start();
		} else
			if (matcherOrdered.find()) {
			depthString      = matcherOrdered.group(1);
			// If this is ordered list, then listType should be "ol", rather than "ul" as in unordered one.
			listType        = "ol";
			// If this is ordered list, then numberedListType is one of symbols: 1AaiI
			listSubType      = matcherOrdered.group(2);
			// Ordered list marker is followed by a dot, so one more symbol is skipped.
			incrementSize = 3;
			incrementSize += matcherOrdered.start();
		} 

	    if (depthString == null) {
	    	// If this new line is not list, then depth is zero.
	    	depthString = "";
	    }
		
	    // Count, how many two spaces symbols are this very string. Leading newlines are no indent.
		int depth = depthString.replaceAll("\\n", "").replaceAll("\\t", "  ").length()/2;
		
		List currentLists = getCurrentLists();
		int currentDepth = currentLists.size();
	    
		// Now we should check, if this list contains more items,
		// then existent one.
		if (depth > currentDepth) {
			
			// Use for, because we should put several tags to result
			for (int i = 0; i < (depth - currentDepth); i++) {
				aResult.append("<" + listType + " type=\"" + listSubType + "\"><li>");
				aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
				aResult.addEndAppend("</li></" + listType + ">");
				
				
				// increase the depth
				currentLists.add(listType);
			}
			setCurrentLists(currentLists);

			// For "\n  * a" at 0, the indent is 2 and the increment is 2, so the position lands at
			// 4, just after the '*'.
			aSource.setPosition(currentSymbolPos + depthString.length() + incrementSize);
		} else
			if (depth < currentDepth) {
			// Close several tags in result (several <ul> or <ol>, if this is needed)
			// Kill several endappended lists (several </ul> or </ol> in ResultHandler)

				// Use for, because we should put several tags to result
				for (int i = 0; i < (currentDepth - depth); i++) {
					// Get last ended list
					String needToClose = (String) currentLists.remove(currentLists.size() - 1);
					// Close several tags in result (several <ul> or <ol>, if this is needed)
					aResult.append("</li></" + needToClose + ">");
					// Kill several endappended lists (several </ul> or </ol> in ResultHandler)
					aResult.removeEndAppend("</li></" + needToClose + ">");
				}
			setCurrentLists(currentLists);
			
			// If we are processing usual lists item, then we should process it at usual rules.
			if (listType != null) {
				aResult.append("</li><li>");
				aSource.setPosition(currentSymbolPos + depthString.length() + incrementSize);
				aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
			}
		} else
			// Special case: we have a new element in previously started list
			if (depth > 0) {
			aResult.append("</li><li>");
			aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
			aSource.setPosition(currentSymbolPos + depthString.length() + incrementSize);
		}
	}
}
