/*
 * Appends text to the builder with every occurrence of term replaced, then appends separator.
 */
package api;

public final class StringUtils {
    public static void replaceAndAppend(String text, String term, String replacement, StringBuilder stringBuilder, String separator) {
        stringBuilder.append(text.replace(term, replacement));
        stringBuilder.append(separator);
    }
}
