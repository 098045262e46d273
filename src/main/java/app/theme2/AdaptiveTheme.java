/*
 * Builds a fixed theme with id 1999 whose colors come from the given context's app color
 * resources. Each color is resolved once into an int here, so later resource or configuration
 * changes do not reach an existing object.
 */
package app.theme2;

import android.content.Context;

public final class AdaptiveTheme extends KeyboardTheme {
    public AdaptiveTheme(Context context) {
        super(1999);
        // Written again after super(1999), so the id stays 1999 whatever the parent constructor
        // does with its argument.
        this.styleId = 1999;
        this.title = "AdaptiveTheme";
        this.keyFillColor = context.getResources().getColor(R.color.black);
        this.functionKeyColor = context.getResources().getColor(R.color.black);
        this.textColor = context.getResources().getColor(R.color.key_shadow_color);
        this.functionLabelColor = context.getResources().getColor(R.color.key_shadow_color);
        this.primaryColor = context.getResources().getColor(R.color.light_text_secondary);
        // ThemeLoader fills backgroundKind from "backgroundType", so this field holds a type number
        // rather than a color.
        this.backgroundKind = 1;
        this.opacity = 255;
        // Both gradient ends read the same resource as primaryColor, so the gradient shows a
        // single color.
        this.gradientStartColor = context.getResources().getColor(R.color.light_text_secondary);
        this.gradientEndColor = context.getResources().getColor(R.color.light_text_secondary);
        this.keyPressedColor = context.getResources().getColor(R.color.app_bg_dark);
        this.iconColor = context.getResources().getColor(R.color.toolbar_bg_color);

        // valoarea este citită, dar nu este păstrată
        context.getResources().getColor(R.color.active_assistant_key);

        this.stripIconColor = context.getResources().getColor(R.color.app_color_purple);
        this.strokeWidth = 0;
        this.keyShadowTint = context.getResources().getColor(R.color.active_assistant_key_bg);
        this.keyShadowDepth = 1;
        // Stored as a raw value, unlike ThemeLoader, which scales keyRadius by screen density.
        this.cornerRadius = 16.0f;
        this.popupCornerRadius = 16;
        this.panelColor = context.getResources().getColor(R.color.app_color_dynamic_blue);
        this.plainColor = -1;
        this.flatTheme = false;
        this.fillColor = context.getResources().getColor(R.color.dark_text_secondary);
        this.accentColor = context.getResources().getColor(R.color.app_color_purple);
        this.keyBorderColor = -1;
    }
}
