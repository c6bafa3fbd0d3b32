package jfilter.rules.wacko;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class AnchorRuleTest {

  /** Only accepted protocols are linked; the visible text is escaped, then cut at the limit. */
  @Test
  public void protocolsAndCut() throws Exception {
    assertEquals("((ftp://host|t)) <a href=\"/averylongpath\">/aver&hellip;</a> <a href=\"http://x.com\">a&lt;&hellip;</a>",
        new mockFilter(new AnchorRule(5)).process("((ftp://host|t)) ((/averylongpath)) ((http://x.com|a<b))"));
  }
}
