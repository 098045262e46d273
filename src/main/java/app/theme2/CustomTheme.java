package app.theme2;

import android.content.Context;

/**
 * Builds a theme from the customThemeColor resources with id 1. Unlike AdaptiveTheme, styleId is
 * not assigned here.
 */
public final class CustomTheme extends KeyboardTheme {
    public CustomTheme(Context context) {
        super(1);
        this.title = "customTheme";
        this.darkColor = context.getResources().getColor(R.color.customThemeColor1);
        this.shadowColor = context.getResources().getColor(R.color.customThemeColor2);
        this.padding = context.getResources().getColor(R.color.customThemeColor3);
        this.strokeColor = context.getResources().getColor(R.color.customThemeColor4);
        this.lightBaseColor = context.getResources().getColor(R.color.light_text_secondary);
        this.lightPressedColor = 255;
        this.darkBaseColor = 4;
        this.lightAltColor = context.getResources().getColor(R.color.customThemeColor8);
        this.lightBorderColor = context.getResources().getColor(R.color.customThemeColor8);
        this.backgroundColor = context.getResources().getColor(R.color.customThemeColor10);
        this.iconSize = context.getResources().getColor(R.color.customThemeColor11);

        // valoarea este citită, dar nu este păstrată
        context.getResources().getColor(R.color.customThemeColor12);

        this.darkPressedColor = context.getResources().getColor(R.color.customThemeColor13);
        this.strokeWidth = 0;
        this.keyColor = context.getResources().getColor(R.color.customThemeColor5);
        this.keyBorderWidth = 0;
        // Used unscaled; parseTheme converts its radius by density.
        this.cornerRadius = 16.0f;
        // parseTheme fills this field from "popupCorner".
        this.insetBottom = 16;
        this.darkBaseColor = 4;
        this.insetTop = context.getResources().getColor(R.color.customThemeColor9);
        // -1 is opaque white as an Android color int, the same value used for keyBorderColor.
        this.plainColor = -1;
        this.fillColor = context.getResources().getColor(R.color.customThemeColor6);
        this.accentColor = context.getResources().getColor(R.color.customThemeColor7);
        this.keyBorderColor = -1;
    }
}
