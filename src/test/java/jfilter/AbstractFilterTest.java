/*
 * Checks the rule-running core that the filters share, through mockFilter and WikiFilter. It
 * covers filters built from a rule list, from a single rule group, or by addRule after
 * construction; the order among rules with the same initiator character; how disabling a group
 * reaches its member rules; and the limit on a rule that keeps reporting a change without
 * advancing.
 */
package jfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import jfilter.filters.WikiFilter;
import jfilter.rules.AbstractRule;
import jfilter.rules.transliteration.TransliterationRule;
import jfilter.rules.wacko.BoldRule;
import jfilter.rules.wacko.ItalicRule;
import jfilter.rules.wacko.ListsRuleGroup;

import org.junit.Test;

public class AbstractFilterTest {

  /** Filters built in code. */
  @Test
  public void filtersInCode() throws Exception {
    // With no rules the text comes back unchanged: the markup stays and so does the tag, which is
    // not escaped.
    assertEquals("any **text** <b>", new mockFilter().process("any **text** <b>"));
    assertEquals("<b>a</b> <i>b</i>", new mockFilter(Arrays.asList(new BoldRule(), new ItalicRule())).process("**a** //b//"));
    assertEquals("a<ul type=\"*\"><li> x</li></ul>", new mockFilter(new ListsRuleGroup()).process("a\n  * x"));
    WikiFilter filter = new WikiFilter(30, 5);
    // clearFilter drops WikiFilter's own rules, so only bold applies: "-" and "(c)" stay as typed,
    // and the 5-character limit no longer cuts the 21-character input.
    filter.clearFilter();
    filter.addRule(new BoldRule());
    assertEquals("<b>a</b> - (c) more text", filter.process("**a** - (c) more text"));
    mockFilter plain = new mockFilter();
    plain.addRule(new BoldRule());
    assertEquals("<b>a</b> b", plain.process("**a** b"));
    final BoldRule bold = new BoldRule();
    // The group is disabled after bold joins its _rules, and the assertion shows that the disabled
    // state reaches that member rule.
    new ListsRuleGroup() {{ _rules.add(bold); setEnabled(false); }};
    assertFalse(bold.isEnabled());
  }

  /** Rules of one character run in the order they were added, and the first that changes wins. */
  @Test
  public void ruleOrder() throws Exception {
    TransliterationRule one = new TransliterationRule(Character.valueOf('a'), "a", "1");
    TransliterationRule two = new TransliterationRule(Character.valueOf('a'), "ab", "2");
    // Both rules start at 'a'. With one first, "a" becomes "1" and "b" stays. With two first, all
    // of "ab" becomes "2".
    assertEquals("1b", new mockFilter(Arrays.asList(one, two)).process("ab"));
    assertEquals("2", new mockFilter(Arrays.asList(two, one)).process("ab"));
  }

  /** A rule that reports a change without moving is skipped after 100 tries. */
  @Test
  public void cycleGuard() throws Exception {
    AbstractRule cycling = new AbstractRule() {
      public Character getInitiatorCharacter() {
        return Character.valueOf('x');
      }

      public void process(Source aSource, Result aResult, IFilter aFilter) {
        aResult.setLastRuleResult(RuleResult.CHAR_CHANGED);
      }
    };
    // The rule on 'x' never advances. After the tries run out, that 'x' does not reach the output,
    // and the bold markup after it is still converted.
    assertEquals("a<b>b</b>", new mockFilter(Arrays.asList(cycling, new BoldRule())).process("ax**b**"));
  }
}
