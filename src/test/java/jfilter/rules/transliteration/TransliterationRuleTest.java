package jfilter.rules.transliteration;

import static org.junit.Assert.assertEquals;

import jfilter.mockFilter;

import org.junit.Test;

public class TransliterationRuleTest {

  /** The source is replaced by the target wherever it starts. */
  @Test
  public void transliterates() throws Exception {
    assertEquals("щaщlik", new mockFilter(new TransliterationRule(Character.valueOf('s'), "sch", "щ")).process("schaschlik"));
  }
}
