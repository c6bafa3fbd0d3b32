import java.io.BufferedReader;
import java.io.InputStreamReader;

import jfilter.IFilter;
import jfilter.filters.CustomFilterFromXML;
import jfilter.filters.WikiFilter;

/**
 * Reads text from standard input and prints its HTML: through a WikiFilter, or, when the path of
 * a rules file is given, through a CustomFilterFromXML built from it.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    IFilter filter = (args.length > 0) ? new CustomFilterFromXML(args[0]) : new WikiFilter(30, 1000);
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
    StringBuffer text = new StringBuffer();
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      text.append(text.length() > 0 ? "\n" : "").append(line);
    }
    System.out.println(filter.process(text.toString()));
  }
}
