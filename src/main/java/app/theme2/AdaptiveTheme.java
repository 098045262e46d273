package app.theme2;

import android.content.Context;

/**
 * Builds a theme from app color resources. The id 1999 goes to the superclass constructor and is
 * also stored in styleId.
 */
public final class AdaptiveTheme extends KeyboardTheme {
    public AdaptiveTheme(Context context) {
        super(1999);
        this.styleId = 1999;
        this.title = "AdaptiveTheme";
        this.darkColor = context.getResources().getColor(R.color.black);
        this.shadowColor = context.getResources().getColor(R.color.black);
        this.padding = context.getResources().getColor(R.color.key_shadow_color);
        this.strokeColor = context.getResources().getColor(R.color.key_shadow_color);
        this.lightBaseColor = context.getResources().getColor(R.color.light_text_secondary);
        // ThemeLoader fills darkBaseColor from "backgroundType", so this field holds a type number
        // rather than a color.
        this.darkBaseColor = 1;
        // Fixed at 255 here, as in CustomTheme and ThemeLoader.parseTheme.
        this.lightPressedColor = 255;
        this.lightAltColor = context.getResources().getColor(R.color.light_text_secondary);
        this.lightBorderColor = context.getResources().getColor(R.color.light_text_secondary);
        this.backgroundColor = context.getResources().getColor(R.color.app_bg_dark);
        this.iconSize = context.getResources().getColor(R.color.toolbar_bg_color);

        // valoarea este citită, dar nu este păstrată
        context.getResources().getColor(R.color.active_assistant_key);

        this.darkPressedColor = context.getResources().getColor(R.color.app_color_purple);
        this.strokeWidth = 0;
        this.keyColor = context.getResources().getColor(R.color.active_assistant_key_bg);
        this.keyBorderWidth = 1;
        // Used as is; parseTheme scales its radius by screen density.
        this.cornerRadius = 16.0f;
        this.insetBottom = 16;
        this.insetTop = context.getResources().getColor(R.color.app_color_dynamic_blue);
        // -1 as an Android color int is 0xFFFFFFFF, opaque white.
        this.plainColor = -1;
        this.dark = false;
        this.fillColor = context.getResources().getColor(R.color.dark_text_secondary);
        this.accentColor = context.getResources().getColor(R.color.app_color_purple);
        this.keyBorderColor = -1;
    }
}
