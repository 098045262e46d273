package theme;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import app.theme2.KeyboardTheme;

/**
 * Theme 1998: the device's own (Material You) colours. Takes the system palette on Android 12+
 * (the same colours the theme picker shows for it); KeyboardViewManager.applyDynamicColors fills
 * in the rest. Shape values are those of the adaptive theme.
 */
public final class SystemTheme extends KeyboardTheme {
    public SystemTheme(Context context) {
        super(1998);
        this.title = "SystemTheme";
        // Flat key colour background (a backgroundType, see ThemeLoader).
        this.backgroundKind = 1;
        this.opacity = 255;
        this.keyShadowDepth = 1;
        this.keyBorderColor = Color.WHITE;
        this.cornerRadius = 16.0f;
        this.popupCornerRadius = 16;
        this.plainColor = Color.WHITE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.primaryColor = context.getColor(android.R.color.system_neutral2_50);
            this.gradientStartColor = this.primaryColor;
            this.gradientEndColor = this.primaryColor;
            this.plainColor = context.getColor(android.R.color.system_neutral2_0);
            this.fillColor = context.getColor(android.R.color.system_accent1_200);
            this.accentColor = this.fillColor;
            this.panelColor = this.fillColor;
        }
    }
}
