package jfilter.rules.wacko;

import static org.junit.Assert.assertEquals;

import jfilter.filters.WikiFilter;

import org.junit.Test;

public class DoubleCharacterRuleTest {

  private final WikiFilter _filter = new WikiFilter(30, 1000);

  /** Markup left open is closed at the end, innermost first. */
  @Test
  public void openMarkupClosedAtEnd() throws Exception {
    assertEquals("<b><i>x</i></b>", _filter.process("**//x"));
  }

  /** A header needs a space before it; subscript wraps a single word only. */
  @Test
  public void openingConditions() throws Exception {
    assertEquals("a==b== <h1>h</h1> vvtwo wordsvv <sub>one</sub>", _filter.process("a==b== ==h== vvtwo wordsvv vvonevv"));
  }
}
