package jfilter.rules.html;

/**
 * Makes text safe to write into HTML, so that it is shown literally.
 */
public class HTMLSimpleDisarmer
{
    /**
     * Replaces '&', '<' and '>' with their entities, for element text.
     */
    public static String disarmString(String aText) {
        return aText.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * Like {@link #disarmString(String)}, and also replaces '"' and '\'', for attribute values.
     */
    public static String disarmStringAndQuotes(String aText) {
        return disarmString(aText).replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
    }
}
