package jfilter.rules.xss;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class BadTagRemoverRuleTest {

  private final mockFilter _filter = new mockFilter(new BadTagRemoverRule());

  /** Bad tags go with their content, self-closing ones too; other tags stay. */
  @Test
  public void removesBadTags() throws Exception {
    assertEquals("ab<b>ok</b>c", _filter.process("a<script>alert(1)</script>b<b>ok</b><embed src=x/>c"));
  }

  /** Tag names match in any case, and a bad tag that is never closed drops the rest. */
  @Test
  public void caseAndUnclosedTag() throws Exception {
    assertEquals("xy", _filter.process("x<SCRIPT>bad</Script>y<iframe src=z>rest"));
  }
}
