package jfilter.filters;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomFilterFromXMLTest {

  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /** Writes a rules file holding the given elements inside its root. */
  private String rulesFile(String aName, String aElements) throws Exception {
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

  /** J08: a changed file is read again, and its rules replace all the old ones. */
  @Test
  public void reloadReplacesRules() throws Exception {
    String path = rulesFile("rules.xml", rule("jfilter.rules.general.MaxLengthRule",
        parameter("integer", "maxSymbolsInString", "10")));
    CustomFilterFromXML filter = new CustomFilterFromXML(path, 0);
    assertEquals("0123456789", filter.process("0123456789abcdefghij"));
    rulesFile("rules.xml", rule("jfilter.rules.general.MaxLengthRule", parameter("integer", "maxSymbolsInString", "15")));
    new File(path).setLastModified(System.currentTimeMillis() + 1000);
    assertEquals("0123456789abcde", filter.process("0123456789abcdefghij"));
  }

  /** J16: the symbol parameter of the double-character rules. */
  @Test
  public void configurableMarkupSymbol() throws Exception {
    CustomFilterFromXML filter = new CustomFilterFromXML(rulesFile("rules.xml",
        rule("jfilter.rules.wacko.ItalicRule", parameter("string", "symbol", "~"))
        + rule("jfilter.rules.wacko.DivRule", parameter("string", "symbol", "@"))));
    assertEquals(" <i>it</i> //no//", filter.process(" ~~it~~ //no//"));
    assertEquals(" <div class=\"box\">inside </div> out", filter.process(" @@box inside @@ out"));
  }
}
