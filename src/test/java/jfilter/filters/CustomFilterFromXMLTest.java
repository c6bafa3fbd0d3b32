/*
 * Builds CustomFilterFromXML from rule files written into a temporary folder. Each file is
 * assembled from the string helpers rule, parameter and include inside one root element. The tests
 * cover rules and groups with typed parameters and included files, which errors stop construction
 * as FATAL, rereading a changed file, and a configurable markup symbol. The reload test relies on
 * rulesFile overwriting a file of the same name.
 */
package jfilter.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jfilter.FilterException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomFilterFromXMLTest {

  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /** Writes a rules file holding the given elements inside its root. */
  private String rulesFile(String aName, String aElements) throws Exception {
    // Files.write truncates an existing file, so a second call with the same name replaces its
    // content, as the reload test needs.
    File file = new File(_folder.getRoot(), aName);
    Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>" + aElements + "</root>")
        .getBytes(StandardCharsets.UTF_8));
    return file.getPath();
  }

  private static String rule(String aClass, String aParameters) {
    return "<rule class=\"" + aClass + "\">" + aParameters + "</rule>";
  }

  private static String parameter(String aType, String aName, String aValue) {
    return "<parameter type=\"" + aType + "\"><name>" + aName + "</name><value>" + aValue + "</value></parameter>";
  }

  private static String include(String aPath) {
    return "<include file=\"" + aPath + "\"/>";
  }

  /** Rules, groups and typed parameters, in file order, with included files. */
  @Test
  public void rulesFromXML() throws Exception {
    String included = rulesFile("included.xml", rule("jfilter.rules.wacko.BoldRule", ""));
    // The include of a missing file does not stop loading here, whereas a file that includes
    // itself is fatal.
    String path = rulesFile("rules.xml", include(included)
        + include(new File(_folder.getRoot(), "missing.xml").getPath())
        + "<rulesGroup class=\"jfilter.rules.wacko.ListsRuleGroup\">" + parameter("string", "unused", "x") + "</rulesGroup>"
        + rule("jfilter.rules.typografica.QuotesRule", parameter("string", "openingOddQuote", "[")
            + parameter("string", "closingOddQuote", "]") + parameter("string", "openingEvenQuote", "{")
            + parameter("STRING", "closingEvenQuote", "}") + parameter("double", "weight", "1.5")
            + parameter("timestamp", "since", "2026-01-01 00:00:00"))
        + rule("jfilter.rules.general.MaxLengthRule", parameter("integer", "maxSymbolsInString", "30")));
    // The outer quotes take the "Even" pair { } and the nested ones take the "Odd" pair [ ]. The
    // type name STRING is accepted in upper case. The cut after "mor" falls at 30 input characters
    // with markup counted: the quoted part with the bold is 13, then the newline makes 14, "  * "
    // makes 18, and "item and mor" makes 30. The open list item is still closed.
    assertEquals("{a [<b>b</b>] c}<ul type=\"*\"><li> item and mor</li></ul>",
        new CustomFilterFromXML(path).process("\"a \"**b**\" c\"\n  * item and more text after it"));
  }

  private void assertFatal(String aPath) throws Exception {
    try {
      new CustomFilterFromXML(aPath);
      fail("no FilterException for " + aPath);
    } catch (FilterException e) {
      // Catching the exception alone is not enough; its getCanContinue must report FATAL.
      assertEquals(FilterException.FATAL, e.getCanContinue());
    }
  }

  /** An unknown class, a missing required parameter and an include loop are fatal. */
  @Test
  public void fatalErrors() throws Exception {
    assertFatal(rulesFile("unknown.xml", rule("jfilter.rules.NoSuchRule", "")));
    assertFatal(rulesFile("group.xml", "<rulesGroup class=\"jfilter.rules.NoSuchGroup\"/>"));
    // MaxLengthRule with no maxSymbolsInString parameter counts as a missing required parameter.
    assertFatal(rulesFile("missing.xml", rule("jfilter.rules.general.MaxLengthRule", "")));
    // The file includes itself, so following its include would never end.
    assertFatal(rulesFile("self.xml", include(new File(_folder.getRoot(), "self.xml").getPath())));
  }

  /** A changed file is read again, and its rules replace all the old ones; an unreadable one keeps them. */
  @Test
  public void reloadReplacesRules() throws Exception {
    String path = rulesFile("rules.xml", rule("jfilter.rules.general.MaxLengthRule",
        parameter("integer", "maxSymbolsInString", "10")));
    CustomFilterFromXML filter = new CustomFilterFromXML(path, 0);
    // With the limit of 10, only the first 10 characters survive.
    assertEquals("0123456789", filter.process("0123456789abcdefghij"));
    rulesFile("rules.xml", rule("jfilter.rules.general.MaxLengthRule", parameter("integer", "maxSymbolsInString", "15")));
    // Moving the modification time forward makes the rewrite count as a change even if it lands
    // within the file system's timestamp resolution.
    new File(path).setLastModified(System.currentTimeMillis() + 1000);
    // The new file is picked up, so the limit is now 15.
    assertEquals("0123456789abcde", filter.process("0123456789abcdefghij"));
    // Truncated XML cannot be parsed, yet the output shows that the rules from the last good read
    // stay in use.
    Files.write(new File(path).toPath(), "<root><rule".getBytes(StandardCharsets.UTF_8));
    new File(path).setLastModified(System.currentTimeMillis() + 2000);
    assertEquals("0123456789abcde", filter.process("0123456789abcdefghij"));
  }

  /** The symbol parameter of the double-character rules. */
  @Test
  public void configurableMarkupSymbol() throws Exception {
    CustomFilterFromXML filter = new CustomFilterFromXML(rulesFile("rules.xml",
        rule("jfilter.rules.wacko.ItalicRule", parameter("string", "symbol", "~"))
        + rule("jfilter.rules.wacko.DivRule", parameter("string", "symbol", "@"))));
    // ItalicRule now reacts to "~~", so "//" is no longer italic markup.
    assertEquals(" <i>it</i> //no//", filter.process(" ~~it~~ //no//"));
    // With "@" as the symbol, the word after the opening pair ("box") becomes the div class.
    assertEquals(" <div class=\"box\">inside </div> out", filter.process(" @@box inside @@ out"));
  }
}
