/*
 * A KeyboardTheme built only from a theme id, adding no fields or behavior.
 */
package app.theme2;

public final class NumberedTheme extends KeyboardTheme {
    public NumberedTheme(int themeId) {
        super(themeId);
    }
}
