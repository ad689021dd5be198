/*
 * Holds a shared empty TextBuffer constructed from a null char array.
 */
package unnamed;

public final class Constants {
    public static final TextBuffer EMPTY = new TextBuffer((char[]) null);
}
