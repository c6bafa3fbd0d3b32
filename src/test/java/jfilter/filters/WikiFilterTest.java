/*
 * Runs WikiFilter end to end: each assertion passes wiki text through process and compares the
 * whole HTML string. The tests cover inline markup, limits read from an XML file, calls on one
 * instance not affecting each other, links, escaping and length limits, block markup, smileys and
 * typography. JUnit 4 creates a new instance for each test method, so _filter is shared only
 * within one method.
 */
package jfilter.filters;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WikiFilterTest {

  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /**
   * Judging by the other tests here, the first argument breaks words after 30 characters and the
   * second cuts the input after 1000.
   */
  private final WikiFilter _filter = new WikiFilter(30, 1000);

  /** Inline wiki markup. */
  @Test
  public void inlineMarkup() throws Exception {
    assertEquals("Hello <b>bold</b> and <i>italic</i> text",
        _filter.process("Hello **bold** and //italic// text"));
    // The "**x" left open at the end is closed as <b>x</b>.
    assertEquals("<u>u</u> <strike>s</strike> <tt>tt</tt> <small>small</small> <sub>sub</sub> <sup>sup</sup> <h1>h1</h1> "
        + "<span class=\"site\">note</span> <b>x</b>", _filter.process("__u__ --s-- ##tt## ++small++ vvsubvv ^^sup^^ ==h1== !!note!! **x"));
  }

  /** The limits come from the file; an unreadable file leaves 30 and 100. */
  @Test
  public void limitsFromXML() throws Exception {
    File file = _folder.newFile("wiki.xml");
    Files.write(file.toPath(), "<wiki maxWordLength=\"5\" maxStringLength=\"50\"/>".getBytes(StandardCharsets.UTF_8));
    // With a word limit of 5, "abcdefgh" becomes "abcde fgh". The 50-character limit counts input
    // characters, markup included: "hello abcdefgh **bold** text that goes on and on a" is exactly
    // 50. Short words are joined by &nbsp;.
    assertEquals("hello abcde fgh <b>bold</b> text that goes on&nbsp;and on&nbsp;a",
        WikiFilter.loadFilterFromXML(file.getPath()).process("hello abcdefgh **bold** text that goes on and on and on beyond fifty"));
    WikiFilter defaults = WikiFilter.loadFilterFromXML(new File(_folder.getRoot(), "missing.xml").getPath());
    String longWord = "abcdefghijklmnopqrstuvwxyz0123456789";
    String text = "hello " + longWord + " words words words words words words words words words words words words";
    // A file that cannot be read leaves 30 and 100. The 36-character word fills positions 6 to 41,
    // so the tail from 42 reaches 100 input characters; the space inserted into the word does not
    // count toward the limit.
    assertEquals("hello abcdefghijklmnopqrstuvwxyz0123 456789" + text.substring(42, 100), defaults.process(text));
  }

  /** A text that ends inside %% does not change how the next text is filtered. */
  @Test
  public void runStartsWithRulesEnabled() throws Exception {
    String text = "**b** see http://x.com a -- b (c)\n  * item\n\npara";
    String expected = "<b>b</b> see <a href=\"http://x.com\">x.com</a> a&nbsp;&mdash; b&nbsp;&copy;"
        + "<ul type=\"*\"><li> item</li></ul><p>para</p>";
    assertEquals(expected, _filter.process(text));
    // The %% left open at the end is closed, and the leading space becomes &nbsp;.
    assertEquals("&nbsp;<pre>unclosed pre</pre>", _filter.process(" %%unclosed pre"));
    // The same instance gives the same result as before the unclosed %%, so nothing carries over
    // between calls.
    assertEquals(expected, _filter.process(text));
  }

  /** Wiki links, autolinks and e-mail links; visible text over the word limit ends in &hellip;. */
  @Test
  public void links() throws Exception {
    WikiFilter filter = new WikiFilter(20, 1000);
    assertEquals("<a href=\"/local\" title=\"Title\">Local</a>", filter.process("((/local|Local|Title))"));
    assertEquals("see <a href=\"http://example.com/a/very/long/path/exceeding/limit\">example.com/a/very/l&hellip;</a> now",
        filter.process("see http://example.com/a/very/long/path/exceeding/limit now"));
    // "averylongusername@av" is 20 characters: 17, then "@", then 2.
    assertEquals("mail <a href=\"mailto:averylongusername@averylongdomainname.example.com\">averylongusername@av&hellip;</a> now",
        filter.process("mail averylongusername@averylongdomainname.example.com now"));
    // A target with a tab inside "javascript:" is not linked and stays as typed.
    assertEquals("((java\tscript:x|y))", filter.process("((java\tscript:x|y))"));
  }

  /** Escaping, a long word broken wherever it stands, the length limit, empty input. */
  @Test
  public void escapingAndLimits() throws Exception {
    // "<" and "&" are escaped while ">" is left as is, and the backslash keeps "*" from being read
    // as markup.
    assertEquals("&lt;b> &amp; * end", _filter.process("<b> & \\* end"));
    String word = "abcdefghijklmnopqrstuvwxyz0123456789";
    assertEquals("abcdefghijklmnopqrstuvwxyz0123 456789 end", _filter.process(word + " end"));
    assertEquals("abcdefghij", new WikiFilter(30, 10).process(word));
    // A 16-character word with a limit of 5 is broken every 5 characters: abcde, fghij, klmno, p.
    assertEquals("abcde fghij klmno p qr", new WikiFilter(5, 1000).process("abcdefghijklmnop qr"));
    // null gives the same empty result as "".
    assertEquals("", _filter.process(null));
    assertEquals("", _filter.process(""));
  }

  /** Quotes, preformatted text, lists, tables, paragraphs and line breaks. */
  @Test
  public void blocks() throws Exception {
    assertEquals("<pre>pre **x** &lt;b></pre> <blockquote>q</blockquote>", _filter.process("%%pre **x** <b>%% >>q>>"));
    // The deeper indent opens an ordered list inside the item, and the line after the list is
    // preceded by <br/>.
    assertEquals("text<ul type=\"*\"><li> a<ol type=\"1\"><li> b</li></ol></li><li> c</li></ul><br/>end",
        _filter.process("text\n  * a\n    1. b\n  * c\nend"));
    // The blank lines before a list produce nothing.
    assertEquals("text<ul type=\"*\"><li> a</li></ul>", _filter.process("text\n\n\n  * a"));
    // "||" ends a row, and the single cell of the second row is given colspan="2" to match the
    // first row's two cells.
    assertEquals("<table class=\"jfTable\" border=\"1\"><tr class=\"jfTableRow\"><td class=\"jfTableCell\">a</td>"
        + "<td class=\"jfTableCell\">b</td></tr><tr class=\"jfTableRow\"><td class=\"jfTableCell\" colspan=\"2\">c</td></tr></table>",
        _filter.process("#|a|b||c|#"));
    // A blank line starts a paragraph, and a single newline inside it becomes <br/>.
    assertEquals("one<p>two<br/>three</p>", _filter.process("one\n\ntwo\nthree"));
  }

  /** Smileys. */
  @Test
  public void smileys() throws Exception {
    assertEquals("smile <img src=\"/i/smiles/classic.png\" width=\"16\" height=\"16\" alt=\"\" title=\"classic\"/> ok",
        _filter.process("smile :) ok"));
    // A smiley directly followed by a letter (":)x") is left as text.
    assertEquals("<img src=\"/i/smiles/sad.png\" width=\"16\" height=\"16\" alt=\"\" title=\"sad\"/> "
        + "<img src=\"/i/smiles/wink.png\" width=\"16\" height=\"16\" alt=\"\" title=\"wink\"/> :)x",
        _filter.process(":-( ;) :)x"));
  }

  /** Typography. */
  @Test
  public void typography() throws Exception {
    // Outer quotes become &laquo;/&raquo; and nested ones &bdquo;/&rdquo;. A spaced "-" and "--"
    // between digits both become &mdash;, and "..." becomes &hellip;.
    assertEquals("&laquo;outer &bdquo;inner&rdquo; end&raquo; &mdash; 1&mdash;2 wait&hellip;",
        _filter.process("\"outer \"inner\" end\" - 1--2 wait..."));
    // (p) gives &sect; and (N) gives &#8470;. The short words "in" and "a" are bound to the next
    // word with &nbsp;.
    assertEquals("&copy; &reg; &trade; &sect; &#8470; in&nbsp;a&nbsp;house", _filter.process("(c) (r) (tm) (p) (N) in a house"));
  }
}
