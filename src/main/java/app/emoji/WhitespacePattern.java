/*
 * Defines a zero flags constant and compiles a one-character whitespace regex at class load.
 */
package app.emoji;

import java.util.regex.Pattern;

public abstract class WhitespacePattern {
    public static final int DEFAULT_FLAGS = 0;

    static {
        Pattern.compile("[\\s]");
    }

}
