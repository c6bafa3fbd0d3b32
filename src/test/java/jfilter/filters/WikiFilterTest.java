package jfilter.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WikiFilterTest {

  private final WikiFilter _filter = new WikiFilter(30, 1000);

  /** J01: inline wiki markup. */
  @Test
  public void inlineMarkup() throws Exception {
    assertEquals("Hello <b>bold</b> and <i>italic</i> text",
        _filter.process("Hello **bold** and //italic// text"));
  }
}
