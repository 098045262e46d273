package com.dorranix.inputmethod.keyboard;

/**
 * What the keyboards of a layout set are built with: their size in pixels and the optional keys
 * and spacing chosen in the settings.
 */
public final class LayoutBuilderParams {
    public int keyboardWidth;
    public int keyboardHeight;
    public boolean numberRowEnabled;
    public boolean languageSwitchKeyEnabled;
    public boolean emojiKeyEnabled;
    public boolean clipboardKeyEnabled;
    public boolean hintLabelsEnabled;
    public boolean arrowKeysEnabled;
    public boolean doubledPadding;
    public boolean splitLayoutEnabled;
    public boolean commaKeyEnabled;
    public boolean currencyKeyEnabled;
}
