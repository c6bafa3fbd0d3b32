package jfilter.rules.typografica;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class NonBreakingSpaceRuleTest {

  /** Initials, a number sign before a digit and a short word after a number keep together. */
  @Test
  public void keepsTogether() throws Exception {
    assertEquals("A.&thinsp;B.&nbsp;Cdef, 5&nbsp;kg, (N)&nbsp;5",
        new mockFilter(new NonBreakingSpaceRule()).process("A. B. Cdef, 5 kg, (N) 5"));
  }
}
