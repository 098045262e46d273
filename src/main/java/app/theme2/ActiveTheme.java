/*
 * A keyboard theme built in one of two ways. The first copies every listed field from another
 * KeyboardTheme and publishes the copy as the shared current theme. The second takes a theme id
 * through the parent constructor and leaves current alone. ThemeLoader.parseTheme uses the id
 * route with -1 and fills the fields afterwards.
 */
package app.theme2;

public final class ActiveTheme extends KeyboardTheme {
    /**
     * Static and unsynchronized. Only the copy constructor writes it, so it stays null until the
     * first copy is made, and each later copy replaces it.
     */
    public static ActiveTheme current;

    public ActiveTheme(KeyboardTheme keyboardTheme) {
        this.styleId = keyboardTheme.styleId;
        this.title = keyboardTheme.title;
        this.flatTheme = keyboardTheme.flatTheme;
        this.elevated = keyboardTheme.elevated;
        this.keyFillColor = keyboardTheme.keyFillColor;
        this.textColor = keyboardTheme.textColor;
        this.functionKeyColor = keyboardTheme.functionKeyColor;
        this.functionLabelColor = keyboardTheme.functionLabelColor;
        this.primaryColor = keyboardTheme.primaryColor;
        this.opacity = keyboardTheme.opacity;
        this.gradientStartColor = keyboardTheme.gradientStartColor;
        this.gradientEndColor = keyboardTheme.gradientEndColor;
        this.keyPressedColor = keyboardTheme.keyPressedColor;
        this.iconColor = keyboardTheme.iconColor;
        this.stripIconColor = keyboardTheme.stripIconColor;
        this.keyBorderColor = keyboardTheme.keyBorderColor;
        this.strokeWidth = keyboardTheme.strokeWidth;
        this.keyShadowTint = keyboardTheme.keyShadowTint;
        this.keyShadowDepth = keyboardTheme.keyShadowDepth;
        this.cornerRadius = keyboardTheme.cornerRadius;
        this.backgroundKind = keyboardTheme.backgroundKind;
        this.imagePath = keyboardTheme.imagePath;
        this.fillColor = keyboardTheme.fillColor;
        this.accentColor = keyboardTheme.accentColor;
        this.plainColor = keyboardTheme.plainColor;
        this.panelColor = keyboardTheme.panelColor;
        this.popupCornerRadius = keyboardTheme.popupCornerRadius;
        // Assigned last, after every field is copied, so anything reading current sees a fully
        // filled theme.
        current = this;
    }

    public ActiveTheme(int themeId) {
        super(themeId);
    }
}
