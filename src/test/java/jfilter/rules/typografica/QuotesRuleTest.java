package jfilter.rules.typografica;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class QuotesRuleTest {

  /** Quotes left open are closed at the end, and the next text starts at the outer level. */
  @Test
  public void openQuotesClosedAtEnd() throws Exception {
    mockFilter filter = new mockFilter(new QuotesRule());
    assertEquals("&laquo;open &bdquo;two&rdquo;&raquo;", filter.process("\"open \"two"));
    assertEquals("&laquo;x&raquo;", filter.process("\"x\""));
  }
}
