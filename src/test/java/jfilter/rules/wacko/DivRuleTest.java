package jfilter.rules.wacko;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class DivRuleTest {

  /** A div with the class named after the opening pair; an open div is closed at the end. */
  @Test
  public void divSections() throws Exception {
    mockFilter filter = new mockFilter(new DivRule());
    assertEquals(" <div class=\"note\">text </div> after", filter.process(" ~~note text ~~ after"));
    assertEquals(" <div class=\"a&quot;b\">open</div>", filter.process(" ~~a\"b open"));
  }
}
