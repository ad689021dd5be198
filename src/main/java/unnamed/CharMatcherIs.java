/*
 * Matcher for one char; toString prints it as a backslash-u escape with four uppercase hex digits,
 * and SplitIterator reads containing directly.
 */
package unnamed;

final class CharMatcherIs extends CharMatcherBase {
    public final char containing;

    public CharMatcherIs(char match) {
        super(null, null);
        this.containing = match;
    }

    @Override
    public final String toString() {
        char[] chars = new char[6];
        int i = 0;
        chars[0] = '\\';
        chars[1] = 'u';
        chars[2] = '\0';
        chars[3] = '\0';
        chars[4] = '\0';
        chars[5] = '\0';
        int value = this.containing;
        // Fills slots 5 down to 2 starting from the lowest nibble; for example 'A' (65, 0x41)
        // gives the digits 0041.
        for (; i < 4; i++) {
            chars[5 - i] = "0123456789ABCDEF".charAt(value & 0xf);
            value >>= 4;
        }
        return "CharMatcher.is('" + String.copyValueOf(chars) + "')";
    }
}
