package jfilter.rules.colorer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import jfilter.mockFilter;

import org.junit.Test;

public class LineCommentRuleTest {

  private final mockFilter _filter = new mockFilter(Arrays.asList(new LineCommentRule("--", "comment", "span"),
      new LineCommentEndRule("span"), new ColorifyWordRule("select", "kw", "b")));

  /** Keywords and line comments coloured. */
  @Test
  public void colouring() throws Exception {
    assertEquals("<b class=\"kw\">select</b> a\n<span class=\"comment\">-- note</span>", _filter.process("select a\n-- note"));
    assertEquals("- item", _filter.process("- item"));
  }

  /** A comment closes at the end of its line; a "--" after code and a longer word stay plain. */
  @Test
  public void commentEndsAtLineEnd() throws Exception {
    assertEquals("<span class=\"comment\">-- c</span>\nselected x -- y", _filter.process("-- c\nselected x -- y"));
  }
}
