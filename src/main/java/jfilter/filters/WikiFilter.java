/*
 * Builds a Wacko-style wiki markup filter by registering a fixed sequence of rule objects in its
 * constructor, using one word-length limit and one string-length limit. configFromXML can later
 * read both limits from an XML file's root attributes and push them into the already registered
 * BreakWordsRule and MaxLengthRule instances. loadFilterFromXML ties the two together: it
 * constructs with limits 30 and 100 and then lets the file override them.
 */
package jfilter.filters;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfilter.AbstractFilter;
import jfilter.FilterException;
import jfilter.rules.general.BreakWordsRule;
import jfilter.rules.general.EkranRule;
import jfilter.rules.general.MaxLengthRule;
import jfilter.rules.html.AnchoringRule;
import jfilter.rules.html.MailRule;
import jfilter.rules.smiles.PreSmiler;
import jfilter.rules.smiles.SmilesRule;
import jfilter.rules.typografica.AbbreviationsRule;
import jfilter.rules.typografica.HellipRule;
import jfilter.rules.typografica.LongDashRule;
import jfilter.rules.typografica.NonBreakingSpaceRule;
import jfilter.rules.typografica.QuotesRule;
import jfilter.rules.wacko.AnchorRule;
import jfilter.rules.wacko.BlockquoteRule;
import jfilter.rules.wacko.BoldRule;
import jfilter.rules.wacko.HeaderRule;
import jfilter.rules.wacko.ItalicRule;
import jfilter.rules.wacko.ListsRule;
import jfilter.rules.wacko.MonospaceRule;
import jfilter.rules.wacko.NoteRule;
import jfilter.rules.wacko.ParagraphRule;
import jfilter.rules.wacko.PreformattedRule;
import jfilter.rules.wacko.ReplaceAmpersandTagBracketRule;
import jfilter.rules.wacko.ReplaceLeftTagBracketRule;
import jfilter.rules.wacko.SmallRule;
import jfilter.rules.wacko.StrikeRule;
import jfilter.rules.wacko.SubscriptRule;
import jfilter.rules.wacko.SuperscriptRule;
import jfilter.rules.wacko.TablesRule;
import jfilter.rules.wacko.UnderlineRule;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * ‘ильтр, имитирующий поведение Wacko Wiki Engine.
 */
public class WikiFilter extends AbstractFilter {
  /**
   * »нициализация фильтра.
   * @param aMaxWordLength ћаксимальна€ длина отдельного слова
   * @param aMaxStringLength ћаксимальна€ длина выходной строки
   */
  public WikiFilter(int aMaxWordLength, int aMaxStringLength) {
    super();

    // The two bracket-replacement rules are registered first, ahead of every markup rule that
    // follows.
    ReplaceLeftTagBracketRule replaceLeftTagBracketRule = new ReplaceLeftTagBracketRule();
    addRule(replaceLeftTagBracketRule);

    ReplaceAmpersandTagBracketRule replaceAmpersandTagBracketRule = new ReplaceAmpersandTagBracketRule();
    addRule(replaceAmpersandTagBracketRule);

    AbbreviationsRule abbreviationsRule = new AbbreviationsRule();
    addRule(abbreviationsRule);
    EkranRule ekranRule = new EkranRule();
    addRule(ekranRule);
    ListsRule listsRule = new ListsRule();
    addRule(listsRule);
    TablesRule tablesRule = new TablesRule();
    addRule(tablesRule);
    // The word-length limit is given to AnchoringRule, MailRule and AnchorRule only through their
    // constructors, so configFromXML does not change it for these three rules.
    AnchoringRule anchoring = new AnchoringRule(aMaxWordLength);
    addRule(anchoring);
    MailRule mailRule = new MailRule(aMaxWordLength);
    addRule(mailRule);

    LongDashRule longDashRule = new LongDashRule();
    addRule(longDashRule);
    HellipRule hellipRule = new HellipRule();
    addRule(hellipRule);

    BoldRule boldRule = new BoldRule();
    addRule(boldRule);
    StrikeRule strikeRule = new StrikeRule();
    addRule(strikeRule);
    BlockquoteRule blockquoteRule = new BlockquoteRule();
    addRule(blockquoteRule);
    ItalicRule italicRule = new ItalicRule();
    addRule(italicRule);
    PreformattedRule preformattedRule = new PreformattedRule();
    addRule(preformattedRule);
    UnderlineRule underlineRule = new UnderlineRule();
    addRule(underlineRule);
    HeaderRule headerRule = new HeaderRule();
    addRule(headerRule);
    MonospaceRule monospaceRule = new MonospaceRule();
    addRule(monospaceRule);
    NoteRule noteRule = new NoteRule();
    addRule(noteRule);
    SmallRule smallRule = new SmallRule();
    addRule(smallRule);
    SubscriptRule subscriptRule = new SubscriptRule();
    addRule(subscriptRule);
    SuperscriptRule superscriptRule = new SuperscriptRule();
    addRule(superscriptRule);
    AnchorRule anchorRule = new AnchorRule(aMaxWordLength);
    addRule(anchorRule);

    // The first PreSmiler gets a "lastSymbol" entry of "(" together with sad-face keys that all
    // end in "(". If setParameters throws, the exception is only printed, and addRule is skipped
    // because it sits inside the same try block.
    PreSmiler presmilerRule = new PreSmiler();
    Map parameters = new HashMap();
    parameters.put("lastSymbol", "(");
    parameters.put(":(", "sad");
    parameters.put("=(", "sad");
    parameters.put(":-(", "sad");
    parameters.put("=-(", "sad");
    try {
      presmilerRule.setParameters(parameters);
      addRule(presmilerRule);
    } catch (FilterException ex) {
      ex.printStackTrace();
    }
    // The same map object is cleared and refilled for the second PreSmiler, this time with keys
    // ending in ")" and no "lastSymbol" entry. As with the first, a failed setParameters leaves
    // the rule unregistered.
    presmilerRule = new PreSmiler();
    parameters.clear();
    parameters.put(":)", "classic");
    parameters.put(";)", "wink");
    parameters.put("=)", "happy");
    parameters.put("8)", "glasses");
    parameters.put("B)", "cool");
    parameters.put("0)", "cyclops");
    parameters.put("O)", "cyclops");
    parameters.put(":-)", "classic");
    parameters.put(";-)", "wink");
    parameters.put("=-)", "happy");
    parameters.put("8-)", "glasses");
    parameters.put("B-)", "cool");
    parameters.put("0-)", "cyclops");
    parameters.put("O-)", "cyclops");
    try {
      presmilerRule.setParameters(parameters);
      addRule(presmilerRule);
    } catch (FilterException ex) {
      ex.printStackTrace();
    }
    // SmilesRule is registered after both PreSmiler instances.
    SmilesRule smilesRule = new SmilesRule();
    addRule(smilesRule);

    QuotesRule quotesRule = new QuotesRule();
    addRule(quotesRule);

    ParagraphRule paragraphRule = new ParagraphRule();
    addRule(paragraphRule);

    NonBreakingSpaceRule nbsRule = new NonBreakingSpaceRule();
    addRule(nbsRule);

    // Word breaking and the overall length cap are registered last. These are the only two rule
    // types that configFromXML looks up and retunes.
    BreakWordsRule breakWordsRule = new BreakWordsRule(aMaxWordLength);
    addRule(breakWordsRule);
    MaxLengthRule maxLengthRule = new MaxLengthRule(aMaxStringLength);
    addRule(maxLengthRule);
  }

  /**
   * Hастраивает правила по данным из файла.
   * @param aFileName »м€ файла
   */
  public void configFromXML(String aFileName) {
    // External general and parameter entities are switched off before parsing. The file is decoded
    // as UTF-8 regardless of any encoding the XML declares.
    Document document = null;
    try {
      SAXReader reader = new SAXReader();
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      document = reader.read(new InputStreamReader(new FileInputStream(
        aFileName), "UTF-8"));
    } catch(Exception e){ e.printStackTrace(); }
    // A missing or unparsable file is only printed as a stack trace, and the method returns with
    // every rule left unchanged.
    if (document == null) return;

    Element root = document.getRootElement();

    // The root element must have numeric maxWordLength and maxStringLength attributes. Otherwise a
    // NullPointerException or NumberFormatException leaves this method.
    int maxWordLength = Integer.parseInt(
      root.attribute("maxWordLength").getText());
    int maxStringLength = Integer.parseInt(
      root.attribute("maxStringLength").getText());

    // getRulesByClass may return several matches or none. Each BreakWordsRule found gets the new
    // word limit, and an empty list changes nothing.
    List list = getRulesByClass(BreakWordsRule.class);
    for (int i = 0; i < list.size(); i++) {
      ( (BreakWordsRule) list.get(i)).setMaxSymbolsInWord(maxWordLength);
    }
    list = getRulesByClass(MaxLengthRule.class);
    for (int i = 0; i < list.size(); i++) {
      ( (MaxLengthRule) list.get(i)).setMaxSymbolsInString(maxStringLength);
    }
  }

  /**
   * —оздает WikiFilter по данным из файла
   * @param aFileName »м€ файла настроек
   * @return WikiFilter по данным файла
   */
  public static WikiFilter loadFilterFromXML(String aFileName) {
    // The defaults are 30 symbols per word and 100 per string. They remain in effect when the file
    // cannot be read, because configFromXML then returns early. Missing or non-numeric root
    // attributes instead throw an unchecked exception out of this method.
    WikiFilter result = new WikiFilter(30, 100);
    result.configFromXML(aFileName);
    return result;
  }
}
