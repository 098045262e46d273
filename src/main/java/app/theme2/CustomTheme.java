/*
 * Builds a theme with id 1 whose colors come from the given context's customThemeColor resources,
 * reading each one once into an int field. This constructor never writes styleId, so that field
 * keeps whatever the parent constructor sets.
 */
package app.theme2;

import android.content.Context;

public final class CustomTheme extends KeyboardTheme {
    public CustomTheme(Context context) {
        super(1);
        this.title = "customTheme";
        this.keyFillColor = context.getResources().getColor(R.color.customThemeColor1);
        this.functionKeyColor = context.getResources().getColor(R.color.customThemeColor2);
        this.textColor = context.getResources().getColor(R.color.customThemeColor3);
        this.functionLabelColor = context.getResources().getColor(R.color.customThemeColor4);
        this.primaryColor = context.getResources().getColor(R.color.light_text_secondary);
        this.opacity = 255;
        this.backgroundKind = 4;
        // Both gradient ends read customThemeColor8, so the gradient is a single color.
        this.gradientStartColor = context.getResources().getColor(R.color.customThemeColor8);
        this.gradientEndColor = context.getResources().getColor(R.color.customThemeColor8);
        this.keyPressedColor = context.getResources().getColor(R.color.customThemeColor10);
        this.iconColor = context.getResources().getColor(R.color.customThemeColor11);

        // valoarea este citită, dar nu este păstrată
        context.getResources().getColor(R.color.customThemeColor12);

        this.stripIconColor = context.getResources().getColor(R.color.customThemeColor13);
        this.strokeWidth = 0;
        this.keyShadowTint = context.getResources().getColor(R.color.customThemeColor5);
        // Shadow depth is zero here, where AdaptiveTheme uses 1, but keyShadowTint is still filled
        // from customThemeColor5.
        this.keyShadowDepth = 0;
        // Raw value, not scaled by density as ThemeLoader does for keyRadius.
        this.cornerRadius = 16.0f;
        this.popupCornerRadius = 16;
        this.backgroundKind = 4;
        this.panelColor = context.getResources().getColor(R.color.customThemeColor9);
        this.plainColor = -1;
        this.fillColor = context.getResources().getColor(R.color.customThemeColor6);
        this.accentColor = context.getResources().getColor(R.color.customThemeColor7);
        this.keyBorderColor = -1;
    }
}
