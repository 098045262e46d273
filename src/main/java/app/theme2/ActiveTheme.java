package app.theme2;

/**
 * The theme in use at runtime, either copied from another theme or parsed from JSON.
 */
public final class ActiveTheme extends KeyboardTheme {
    public static ActiveTheme current;

    /**
     * Copies field by field. A field added to KeyboardTheme must be copied here too, or the copy
     * keeps its default.
     */
    public ActiveTheme(KeyboardTheme keyboardTheme) {
        this.styleId = keyboardTheme.styleId;
        this.title = keyboardTheme.title;
        this.dark = keyboardTheme.dark;
        this.elevated = keyboardTheme.elevated;
        this.darkColor = keyboardTheme.darkColor;
        this.padding = keyboardTheme.padding;
        this.shadowColor = keyboardTheme.shadowColor;
        this.strokeColor = keyboardTheme.strokeColor;
        this.lightBaseColor = keyboardTheme.lightBaseColor;
        this.lightPressedColor = keyboardTheme.lightPressedColor;
        this.lightAltColor = keyboardTheme.lightAltColor;
        this.lightBorderColor = keyboardTheme.lightBorderColor;
        this.backgroundColor = keyboardTheme.backgroundColor;
        this.iconSize = keyboardTheme.iconSize;
        this.darkPressedColor = keyboardTheme.darkPressedColor;
        this.keyBorderColor = keyboardTheme.keyBorderColor;
        this.strokeWidth = keyboardTheme.strokeWidth;
        this.keyColor = keyboardTheme.keyColor;
        this.keyBorderWidth = keyboardTheme.keyBorderWidth;
        this.cornerRadius = keyboardTheme.cornerRadius;
        this.darkBaseColor = keyboardTheme.darkBaseColor;
        this.label = keyboardTheme.label;
        this.fillColor = keyboardTheme.fillColor;
        this.accentColor = keyboardTheme.accentColor;
        this.plainColor = keyboardTheme.plainColor;
        this.insetTop = keyboardTheme.insetTop;
        this.insetBottom = keyboardTheme.insetBottom;
        // Assigned after every field is copied, so current refers to a fully populated instance.
        current = this;
    }

    /**
     * Does not touch current. parseTheme uses this constructor and then fills every field itself.
     */
    public ActiveTheme(int themeId) {
        super(themeId);
    }
}
