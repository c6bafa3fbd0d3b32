package jfilter.rules.wacko;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class TablesRuleTest {

  /** A table that is never closed stays text. */
  @Test
  public void unclosedTable() throws Exception {
    assertEquals("#|a|b", new mockFilter(new TablesRule()).process("#|a|b"));
  }
}
