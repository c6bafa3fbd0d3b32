package jfilter.rules.wacko;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jfilter.FilterException;
import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.html.HTMLSimpleDisarmer;
import jfilter.util.StringUtils;

/**
 * Turns ((target | text | title)) into an HTML link. Parts are split on '|', and whitespace around
 * each '|' is dropped.
 */
public class AnchorRule extends WikiRule {
	
	private static final char SYMBOL = '(';
	private static final Character INITIATOR = new Character(SYMBOL);

	// Length of the word, after which it will be cit
	private int         _maxSymbolsInWord   = 30;
	
	/**
	 * Contatins all protocols, that are accepted by this rule (without "//").
	 */
	private static Set _acceptedProtocols = new HashSet();
	
	
	public AnchorRule() {
		// The set is static, so every instance adds to and reads the same protocols.
		_acceptedProtocols.add("http");
	}
	
	public AnchorRule(int aMaxAnchorLength) {
		this();
		_maxSymbolsInWord = aMaxAnchorLength;
	}
	
	public void setParameters(Map aParameters) throws FilterException {
			// maxSymbolsInWord is required and must be an Integer. Each "protocol" entry adds to
			// the accepted set.
			if (!aParameters.containsKey("maxSymbolsInWord")) {
				throw new FilterException(FilterException.FATAL, "Needed parameter \"maxSymbolsInWord\" not present (AnchoringRule)!");
			}
			
			for (Iterator iterator = aParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (entry.getKey().equals("protocol")) {
					this._acceptedProtocols.add(entry.getValue());
				}
			}
			this._maxSymbolsInWord = ((Integer) aParameters.get("maxSymbolsInWord")).intValue();
	}
	
	public void process(Source aSource, Result aResult, IFilter aFilter) {
		// Starting and ending anchor indexes
		int prePosition		= aSource.getPosition() - 1;
		// Positions are relative to the current '('. The next char must also be '(', and the link
		// body starts two after it. For example, at position 5 the body starts at 7.
		int nextPosition	= aSource.getPosition() + 1;
		int postPosition	= aSource.getPosition() + 2;
		
		if (!StringUtils.isSymbol(aSource.getSource(), nextPosition, SYMBOL) ||
			!isWikiStartTag(aSource, prePosition, postPosition, aResult)) {
			return;
		}
		// The search starts at the opening, so the first "))" after it ends the link.
		int finishTagPosition = aSource.getSource().indexOf("))", aSource.getPosition());
		if (finishTagPosition == -1 ||
			!isWikiEndTag(aSource, finishTagPosition - 1, finishTagPosition + 2, aResult)) {
			return;
		}
		
		// Detecting, if we should surround this starnge thing with <a> tag
		// maybe this is not URL
		
		// All parts of anchoring link
		String[] anchorParts = aSource.getSource().subSequence(postPosition, finishTagPosition).toString().
									split("\\s*\\|\\s*");
		// A body of only separators splits into no parts, and an empty body into one empty part.
		// Neither produces output.
		if (anchorParts.length == 0 || (anchorParts.length == 1 && anchorParts[0].length() == 0)) {
			return;
		}
		boolean isAcceptedProtocol = false;
		// Targets starting with '/' or having no ':' are accepted. For "scheme:" targets, only
		// purely alphabetic schemes are checked against the set, after dropping what browsers drop
		// (leading controls and spaces, tabs and newlines). Other colons, as in "index/ax:ya", pass.
		if (anchorParts[0].startsWith("/")) {
			isAcceptedProtocol = true;
		} else
			if (anchorParts[0].indexOf(':') == -1) {
			isAcceptedProtocol = true;
		} else
			if (anchorParts[0].indexOf(':') != -1) {
				String protocol = anchorParts[0].substring(0, anchorParts[0].indexOf(':')).replaceAll("^[\\x00-\\x20]+|[\\t\\n\\r]", "");
				// If it is not: smb: or something else,
				// then it would be possible something like index/ax:ya
				if (protocol.matches("[a-zA-Z]+")) {
					for (Iterator iterator = _acceptedProtocols.iterator(); iterator.hasNext();) {
						String acceptedProtocol = (String) iterator.next();
						if (anchorParts[0].startsWith(acceptedProtocol)) {
							isAcceptedProtocol = true;
							break;
					    }
				    }
				} else {
					isAcceptedProtocol = true;
				}
			}
		// If this is not accepted protocol, then simply exit
		if (!isAcceptedProtocol) {
			return;
		}
		// One part is both target and text, two are target|text, and three are target|text|title.
		// With four or more parts nothing is written, yet the markup is still consumed below.
		if (anchorParts.length == 1) {
			aResult.append("<a href=\"" + HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[0]) + "\">" + 
					StringUtils.getCutString(HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[0]), _maxSymbolsInWord) +
					"</a>");
		} else
			if (anchorParts.length == 2) {
			aResult.append("<a href=\"" + HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[0]) + "\">" +
					StringUtils.getCutString(HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[1]), _maxSymbolsInWord) +
					"</a>");
		} else
			if (anchorParts.length == 3) {
			aResult.append("<a href=\"" + HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[0]) + "\" title=\"" + HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[2]) + "\">" +
					StringUtils.getCutString(HTMLSimpleDisarmer.disarmStringAndQuotes(anchorParts[1]), _maxSymbolsInWord) +
					"</a>");
		}
			
		// Continue right after the closing "))".
		aSource.setPosition(finishTagPosition + 2);
		aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
	}
	
	public Character getInitiatorCharacter() {
		return INITIATOR;
	}

}
