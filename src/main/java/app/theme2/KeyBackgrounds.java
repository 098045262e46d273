/*
 * Builds StateListDrawable key backgrounds from ActiveTheme.current and installs them on the main
 * keyboard view. Each create factory adds a pressed entry from buildSimpleKeyLayer, a single
 * rounded GradientDrawable. It then adds an unpressed entry from buildKeyLayer, which stacks a
 * blurred shadow, a fill and an optional border. The type argument of both builders picks fixed
 * pixel insets, used mainly when the fill is transparent and has no stroke. applyKeyboardTheme
 * chooses packaged drawables or these factories, assigns the view's background fields and then
 * notifies the view. withAlphaPercent, blendOnWhite and pickReadableColor are color helpers; the
 * builders use withAlphaPercent for shadow and shade alphas.
 */
package app.theme2;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.preference.PreferenceManager;

import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.KeyboardViewState;

import app.color.ContrastUtils;
import app.keyboard.settings.SettingsManager;

/**
 * Static factories that turn ActiveTheme.current into key background drawables. Colors and sizes
 * are copied into paints when a factory runs, so the drawables must be built again after the theme
 * changes.
 */
public abstract class KeyBackgrounds {
    //<editor-fold desc="constant">
    public static final int[] PRESSED_STATE_SET = {
            android.R.attr.state_pressed
    };
    /**
     * EMPTY_STATE_SET matches every state, and StateListDrawable uses the first entry that
     * matches, so each factory adds the PRESSED_STATE_SET entry first; added the other way round,
     * the pressed look would never show.
     */
    public static final int[] EMPTY_STATE_SET = new int[]{};
    //</editor-fold>

    public static int blendOnWhite(int color) {
        // Composites color over opaque white per channel as out = 255 * (1 - a) + c * a, with a =
        // alpha / 255, and returns an opaque color. Alpha 0 yields white and alpha 255 yields the
        // color's own RGB.
        boolean alpha1 = (Color.alpha(Color.WHITE) != 255);
        if (alpha1) {
            throw new IllegalArgumentException("background can not be translucent: "
                    + Integer.toHexString(Color.WHITE));
        }
        int r1 = Color.red(Color.WHITE);
        int g1 = Color.green(Color.WHITE);
        int b1 = Color.blue(Color.WHITE);
        int a2 = Color.alpha(color);
        int r2 = Color.red(color);
        int g2 = Color.green(color);
        int b2 = Color.blue(color);
        float alpha2 = a2 / 255f;
        // Channels are computed in float and cast to int at the end, which truncates rather than
        // rounds: a blended 127.9 becomes 127.
        float r = r1 * (1 - alpha2) + r2 * alpha2;
        float g = g1 * (1 - alpha2) + g2 * alpha2;
        float b = b1 * (1 - alpha2) + b2 * alpha2;
        int alpha = 255;
        return Color.argb(alpha, (int) r, (int) g, (int) b);
    }

    //<editor-fold desc="colors">
    public static int withAlphaPercent(int color, float percent) {
        // Keeps the RGB of color and sets alpha to round(255 * percent / 100). Values used in this
        // class: 1 gives 3, 7 gives 18, 10 gives 26, 20 gives 51, 40 gives 102, 45 gives 115, 50
        // gives 128 (127.5 rounds up), 80 gives 204, 90 gives 230. percent is not clamped before
        // it reaches Color.argb.
        return Color.argb(Math.round(Math.round(255f * percent / 100f)), Color.red(color), Color.green(color), Color.blue(color));
    }

    //</editor-fold>
    //<editor-fold desc="state lists">
    public static StateListDrawable createEnterKeyBackground() {
        // Enter key background. Style 1032 uses fixed colors, 1998 has its own flat variant, and
        // every other style uses the theme's accent color.
        StateListDrawable enterKeyBackground = new StateListDrawable();
        // The theme is read once, so both entries come from the same theme object. Every branch
        // builds type 2 layers, the type that gets a 13 px pressed inset and a 15 px unpressed
        // inset when the color is transparent and has no stroke.
        KeyboardTheme theme = ActiveTheme.current;
        switch (theme.styleId) {
            case 1032:
                // The down fill has alpha ff, so buildSimpleKeyLayer skips the inset and fills the
                // whole key with keyPressedColor. avoid_border_effect is false, so the radius of
                // 50 is used as given.
                enterKeyBackground.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                2,
                                theme.keyPressedColor,    // base color
                                Color.parseColor("#ffE9EA03"),    // down fill
                                50f,    // rx
                                theme.strokeWidth,
                                false,
                                false,
                                theme.elevated));
                // Shade, shadow tint and border are the same literal with alpha ff, and stroke and
                // shadow depth are 0, so no border layer is built. When elevated is false,
                // buildKeyLayer insets the shadow 5 px on every side (bottom 0 + 5) and keeps the
                // fill full size. When it is true, the shadow layer is collapsed.
                enterKeyBackground.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                2,
                                Color.parseColor("#ffFDFE03"),
                                Color.parseColor("#ffFDFE03"),
                                50f,
                                0,
                                Color.parseColor("#ffFDFE03"),
                                0,
                                false,
                                false,
                                theme.elevated));
                break;
            case 1998:
                // In flat themes getKeyFillColor keeps keyFillColor's RGB at zero alpha. The
                // unpressed buildKeyLayer therefore sees a transparent shade with no stroke and,
                // for type 2, repaints that RGB at 45% alpha, inset 15 px at top and bottom.
                if (theme.flatTheme) {
                    // flatTheme is passed as false here, so the pressed inset depends on the
                    // zero-alpha down fill and on strokeWidth. With strokeWidth 0 the fill is
                    // inset 13 px top and bottom; otherwise it spans the key. The radius is 200
                    // because avoid_border_effect is false.
                    enterKeyBackground.addState(
                            PRESSED_STATE_SET,
                            buildSimpleKeyLayer(
                                    2,
                                    theme.keyPressedColor,    // base color
                                    theme.getKeyFillColor(),    // down fill
                                    200f,    // rx
                                    theme.strokeWidth,
                                    false,
                                    false,
                                    theme.elevated));
                    enterKeyBackground.addState(
                            EMPTY_STATE_SET,
                            buildKeyLayer(
                                    2,
                                    theme.getKeyFillColor(),  // key
                                    theme.getKeyFillColor(),
                                    200f,
                                    0,
                                    theme.getKeyFillColor(),
                                    0,
                                    false,
                                    false,
                                    theme.elevated));
                } else {
                    // Non-flat style 1998 builds the same pair as the default branch below.
                    enterKeyBackground.addState(
                            PRESSED_STATE_SET,
                            buildSimpleKeyLayer(
                                    2,
                                    theme.keyPressedColor,    // base color
                                    theme.getPlainColor(),    // down fill
                                    theme.cornerRadius,    // rx
                                    theme.strokeWidth,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));
                    enterKeyBackground.addState(
                            EMPTY_STATE_SET,
                            buildKeyLayer(
                                    2,
                                    theme.keyShadowTint,  // key
                                    theme.getPlainColor(),
                                    theme.cornerRadius,
                                    theme.strokeWidth,
                                    theme.keyBorderColor,
                                    theme.keyShadowDepth,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));
                }
                break;
            default:
                // flatTheme is forwarded, so in flat themes the pressed layer is never inset,
                // whatever the down fill's alpha.
                enterKeyBackground.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                2,
                                theme.keyPressedColor,    // base color
                                theme.getPlainColor(),    // down fill
                                theme.cornerRadius,    // rx
                                theme.strokeWidth,
                                theme.flatTheme,
                                false,
                                theme.elevated));
                // keyShadowTint only colors the blurred shadow at 40% alpha and that shadow's own
                // shadow layer; getPlainColor() is the visible fill. keyShadowDepth adds to the
                // shadow's bottom inset only when elevated is false.
                enterKeyBackground.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                2,
                                theme.keyShadowTint,  // key
                                theme.getPlainColor(),
                                theme.cornerRadius,
                                theme.strokeWidth,
                                theme.keyBorderColor,
                                theme.keyShadowDepth,
                                theme.flatTheme,
                                false,
                                theme.elevated));
                break;
        }
        return enterKeyBackground;
    }

    /**
     * Background of action panels (the symbol pad) for style 1032, whose own enter key is a fixed
     * yellow pill: the theme-coloured enter key look of the other styles.
     */
    public static StateListDrawable createActionKeyBackground() {
        StateListDrawable actionKeyBackground = new StateListDrawable();
        KeyboardTheme theme = ActiveTheme.current;
        // These arguments equal the default branch of createEnterKeyBackground, so the action pad
        // and the enter key match only while both are edited together.
        actionKeyBackground.addState(PRESSED_STATE_SET, buildSimpleKeyLayer(2, theme.keyPressedColor,
                theme.getPlainColor(), theme.cornerRadius, theme.strokeWidth, theme.flatTheme, false, theme.elevated));
        actionKeyBackground.addState(EMPTY_STATE_SET, buildKeyLayer(2, theme.keyShadowTint, theme.getPlainColor(),
                theme.cornerRadius, theme.strokeWidth, theme.keyBorderColor, theme.keyShadowDepth, theme.flatTheme, false,
                theme.elevated));
        return actionKeyBackground;
    }

    /**
     * Background of ordinary letter keys. In flat themes the stroke width is 0 and buildKeyLayer
     * gets avoid_border_effect = true, which clears the fill and drops the border.
     */
    public static StateListDrawable createDefaultKeyBackground() {
        StateListDrawable default_key_background = new StateListDrawable();
        KeyboardTheme theme = ActiveTheme.current;

        // Flat themes drop the stroke width here, so letter keys in them get no border layer.
        int stroke_width = theme.flatTheme ? 0 : theme.strokeWidth;
        int key_second_color = theme.fillColor;
        int key_base_color = theme.keyPressedColor;
        int key_default_color = theme.keyShadowTint;
        int stroke_color = theme.keyBorderColor;
        int default_stroke_width = theme.keyShadowDepth;
        boolean true_shadow = theme.elevated;
        // The int cast truncates the radius before it becomes a float again: 10.7 becomes 10.0.
        float rx = (int) theme.cornerRadius;
        // The seventh argument sets avoid_border_effect to true and the eighth passes elevated as
        // enable_background_drawable. An elevated theme therefore gets a fixed 200 px pressed
        // radius, and a non-elevated one gets rx. Type 3 insets 12 px top and bottom only when
        // fillColor has zero alpha, the stroke is 0 and the theme is not flat.
        LayerDrawable pressed_key = (LayerDrawable) buildSimpleKeyLayer(
                3,
                key_base_color,
                key_second_color,
                rx,
                stroke_width,
                theme.flatTheme,
                true,
                true_shadow);
        // Here avoid_border_effect is flatTheme and enable_background_drawable is true, so
        // elevated themes round every corner to 65 px and ignore rx. A flat theme clears the fill
        // and takes the zero-alpha, no-stroke path. There type 3 repaints fillColor's RGB at 80%
        // alpha when elevated or 90% otherwise, inset 10 px top and bottom.
        LayerDrawable key = (LayerDrawable) buildKeyLayer(
                3,
                key_default_color,
                key_second_color,
                rx,
                stroke_width,
                stroke_color,
                default_stroke_width,
                theme.flatTheme,
                true,
                true_shadow);

        // In flat style 1032 the unpressed layer is replaced by plain corner layers. Their corner
        // radius comes from keyShadowDepth.
        if (theme.styleId == 1032 && theme.flatTheme) {
            // The pressed layer built above is kept, so only the unpressed look switches to the
            // two GradientDrawables; a keyShadowDepth of 4 gives 4 px corners.
            key = (LayerDrawable) createCornerLayers(key_default_color, default_stroke_width);
        }

        default_key_background.addState(PRESSED_STATE_SET, pressed_key);
        default_key_background.addState(EMPTY_STATE_SET, key);
        return default_key_background;
    }

    /**
     * Same construction as the default key, but the second color is functionKeyColor instead of
     * fillColor.
     */
    public static StateListDrawable createSpaceKeyBackground() {
        StateListDrawable space_key_background = new StateListDrawable();
        KeyboardTheme theme = ActiveTheme.current;

        int stroke_width = theme.flatTheme ? 0 : theme.strokeWidth;
        int key_second_color = theme.functionKeyColor;
        int key_base_color = theme.keyPressedColor;
        int key_default_color = theme.keyShadowTint;
        int stroke_color = theme.keyBorderColor;
        int default_stroke_width = theme.keyShadowDepth;
        boolean true_shadow = theme.elevated;
        float rx = (int) theme.cornerRadius;
        // Built exactly as the default key. With functionKeyColor as the shade, the flat-theme
        // repaint shows functionKeyColor's RGB instead of fillColor's.
        LayerDrawable pressed_key = buildSimpleKeyLayer(
                3,
                key_base_color,
                key_second_color,
                rx,
                stroke_width,
                theme.flatTheme,
                true,
                true_shadow);
        LayerDrawable key = buildKeyLayer(
                3,
                key_default_color,
                key_second_color,
                rx,
                stroke_width,
                stroke_color,
                default_stroke_width,
                theme.flatTheme,
                true,
                true_shadow);

        // Flat style 1032 again swaps the unpressed layer for corner layers in keyShadowTint, so
        // functionKeyColor is not drawn in that state.
        if (theme.styleId == 1032 && theme.flatTheme) {
            key = createCornerLayers(key_default_color, default_stroke_width);
        }

        space_key_background.addState(PRESSED_STATE_SET, pressed_key);
        space_key_background.addState(EMPTY_STATE_SET, key);
        return space_key_background;
    }

    /**
     * Type 0 key background. Flat style 1032 passes a zero stroke width; every other theme uses
     * theme.strokeWidth.
     */
    public static StateListDrawable createKeyBackground() {
        StateListDrawable key_background = new StateListDrawable();
        KeyboardTheme theme = ActiveTheme.current;
        // With flatTheme true, stroke 0 and getKeyFillColor() at zero alpha, the pressed layer
        // spans the whole key. buildKeyLayer clears the fill and takes its transparent, no-stroke
        // path, where type 0 has no case when elevated and is inset 0 otherwise.
        if (theme.styleId == 1032 && theme.flatTheme) {
            key_background.addState(
                    PRESSED_STATE_SET,
                    buildSimpleKeyLayer(
                            0,
                            theme.keyPressedColor,
                            theme.getKeyFillColor(),
                            theme.cornerRadius,
                            0,
                            theme.flatTheme,
                            false,
                            theme.elevated));
            key_background.addState(
                    EMPTY_STATE_SET,
                    buildKeyLayer(
                            0,
                            theme.keyShadowTint,
                            theme.getKeyFillColor(),
                            theme.cornerRadius,
                            0,
                            theme.keyBorderColor,
                            theme.keyShadowDepth,
                            theme.flatTheme,
                            false,
                            theme.elevated));
        } else {
            // In non-flat themes getKeyFillColor() returns keyFillColor unchanged, and a border
            // layer is added whenever strokeWidth is above 0.
            key_background.addState(
                    PRESSED_STATE_SET,
                    buildSimpleKeyLayer(
                            0,
                            theme.keyPressedColor,
                            theme.getKeyFillColor(),
                            theme.cornerRadius,
                            theme.strokeWidth,
                            theme.flatTheme,
                            false,
                            theme.elevated));
            key_background.addState(
                    EMPTY_STATE_SET,
                    buildKeyLayer(
                            0,
                            theme.keyShadowTint,
                            theme.getKeyFillColor(),
                            theme.cornerRadius,
                            theme.strokeWidth,
                            theme.keyBorderColor,
                            theme.keyShadowDepth,
                            theme.flatTheme,
                            false,
                            theme.elevated));
        }
        return key_background;
    }

    public static StateListDrawable createShiftKeyBackground(int shift_effect) {
        int key_base_color, key_default_color, stroke_color;
        int stroke_width, default_stroke_width;
        float rx;
        int key_second_color;
        KeyboardTheme theme = ActiveTheme.current;
        // Flat themes drop the stroke, and every case below uses this width. Every shift variant
        // passes true as true_shadow, so theme.elevated has no effect here and buildKeyLayer
        // collapses the shadow layer.
        int stroke_width1 = theme.flatTheme ? 0 : theme.strokeWidth;
        key_second_color = theme.fillColor;
        key_base_color = theme.keyPressedColor;
        key_default_color = theme.keyShadowTint;
        stroke_color = theme.keyBorderColor;
        default_stroke_width = theme.keyShadowDepth;
        rx = (int) theme.cornerRadius;

        StateListDrawable shift_key_background = new StateListDrawable();

        LayerDrawable pressed_key = null, key = null;
        // Cases 1 and 2 build the same pair of layers, and any value other than 1 and 3 falls to
        // case 2. Because enable_background_drawable is false, the unpressed corners use rx rather
        // than 65 px.
        switch (shift_effect) {
            case 1:
                stroke_width = stroke_width1;
                pressed_key = (LayerDrawable) buildSimpleKeyLayer(
                        3,
                        key_base_color,
                        key_second_color,
                        rx,
                        stroke_width,
                        theme.flatTheme,
                        false,
                        true);
                key = (LayerDrawable) buildKeyLayer(
                        3,
                        key_default_color,
                        key_second_color,
                        rx,
                        stroke_width,
                        stroke_color,
                        default_stroke_width,
                        theme.flatTheme,
                        false,
                        true);
                break;
            case 3:
                stroke_width = stroke_width1;
                // Both colors are keyPressedColor and flatTheme is false, so the pressed inset depends
                // only on that color's alpha and the stroke width.
                pressed_key = (LayerDrawable) buildSimpleKeyLayer(
                        3,
                        key_base_color,
                        key_base_color,
                        rx,
                        stroke_width,
                        false,
                        false,
                        true);
                // avoid_border_effect is false here, so even in flat themes the key fill is kept.
                // The shade is getStripColor() in flat themes and keyFillColor in other themes.
                if (theme.flatTheme) {
                    // getStripColor() has alpha 3, 26 or 128 and never 0, so this takes the
                    // visible-shade path, where type 3 fills the key with the strip color as a
                    // solid fill.
                    key = (LayerDrawable) buildKeyLayer(
                            3,
                            key_default_color,
                            theme.getStripColor(),
                            rx,
                            stroke_width,
                            stroke_color,
                            default_stroke_width,
                            false,
                            false,
                            true);
                } else {
                    // keyFillColor is used as is. If it has zero alpha and strokeWidth is 0, the
                    // fill is drawn inset 10 px top and bottom at 80% alpha instead.
                    key = (LayerDrawable) buildKeyLayer(
                            3,
                            key_default_color,
                            theme.getKeyFillColor(),
                            rx,
                            stroke_width,
                            stroke_color,
                            default_stroke_width,
                            false,
                            false,
                            true);
                }
                break;
            case 2:
            default:
                stroke_width = stroke_width1;
                pressed_key = (LayerDrawable) buildSimpleKeyLayer(
                        3,
                        key_base_color,
                        key_second_color,
                        rx,
                        stroke_width,
                        theme.flatTheme,
                        false,
                        true);
                key  = (LayerDrawable) buildKeyLayer(
                        3,
                        key_default_color,
                        key_second_color,
                        rx,
                        stroke_width,
                        stroke_color,
                        default_stroke_width,
                        theme.flatTheme,
                        false,
                        true);
                break;
        }
        // Every path of the switch, default included, assigns both layers, so neither entry is
        // null.
        shift_key_background.addState(PRESSED_STATE_SET, pressed_key);
        shift_key_background.addState(EMPTY_STATE_SET, key);
        return shift_key_background;
    }

    public static StateListDrawable createFunctionKeyBackground() {
        StateListDrawable function_key_background = new StateListDrawable();
        KeyboardTheme theme = ActiveTheme.current;
        if (theme.styleId == 1032) {
            // Flat style 1032 uses zero radius and no border, and passes flatTheme = true, so
            // buildKeyLayer clears the unpressed fill.
            if (theme.flatTheme) {
                // flatTheme true means no pressed inset, and radius 0 gives square corners filled
                // with keyPressedColor.
                function_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                1,
                                theme.keyPressedColor,
                                theme.getKeyFillColor(),
                                0,
                                0,
                                true,
                                false,
                                theme.elevated));
                // flatTheme true clears the fill and suppresses the border. Type 1 has no case in
                // either inset switch, so the layer keeps full size, and the shadow gets the
                // collapsing bottom inset.
                function_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                1,
                                theme.keyShadowTint,
                                theme.functionKeyColor,
                                0,
                                0,
                                theme.keyBorderColor,
                                0,
                                true,
                                false,
                                theme.elevated));
            } else {
                function_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                1,
                                theme.keyPressedColor,
                                theme.getKeyFillColor(),
                                theme.cornerRadius,
                                theme.strokeWidth,
                                theme.flatTheme,
                                false,
                                theme.elevated));
                function_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                1,
                                theme.keyShadowTint,
                                theme.functionKeyColor,
                                theme.cornerRadius,
                                theme.strokeWidth,
                                theme.keyBorderColor,
                                theme.keyShadowDepth,
                                theme.flatTheme,
                                false,
                                theme.elevated));
            }
        } else {
            // Outside flat style 1032 the function key takes the general arguments, identical to
            // the non-flat 1032 branch above. functionKeyColor is the unpressed fill, and the fill
            // of type 1 is never inset.
            function_key_background.addState(
                    PRESSED_STATE_SET,
                    buildSimpleKeyLayer(
                            1,
                            theme.keyPressedColor,
                            theme.getKeyFillColor(),
                            theme.cornerRadius,
                            theme.strokeWidth,
                            theme.flatTheme,
                            false,
                            theme.elevated));
            function_key_background.addState(
                    EMPTY_STATE_SET,
                    buildKeyLayer(
                            1,
                            theme.keyShadowTint,
                            theme.functionKeyColor,
                            theme.cornerRadius,
                            theme.strokeWidth,
                            theme.keyBorderColor,
                            theme.keyShadowDepth,
                            theme.flatTheme,
                            false,
                            theme.elevated));
        }
        return function_key_background;
    }

    /*
     * backgrounds of keys without a key color of their own; extra picks the variant
     * */
    public static StateListDrawable createSpecialKeyBackground(final int extra) {
        // Variants 0 (and any unknown value) and 2 use fixed translucent shades and pass true as
        // true_shadow. Variant 3 uses getKeyFillColor() and variant 4 uses functionKeyColor, both
        // following theme.elevated. Every variant passes a stroke width of 0.
        StateListDrawable special_key_background;
        float rx;
        KeyboardTheme theme = ActiveTheme.current;
        switch (extra) {
            case 2:
                special_key_background = new StateListDrawable();
                // Doubling the radius: a cornerRadius of 8 gives 16 px corners in both states.
                final float rx1 = theme.cornerRadius * 2;
                // The pressed GradientDrawable is filled with TRANSPARENT, so pressing shows no
                // fill. The second color's alpha is nonzero, so no inset is applied.
                special_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                0,
                                Color.TRANSPARENT,
                                Color.parseColor("#3F111111"),
                                rx1,
                                0,
                                false,
                                false,
                                true));
                // key TRANSPARENT has zero RGB, so the shadow paint becomes black at alpha 102,
                // but true_shadow collapses that layer. The shade's alpha is nonzero, so type 0
                // keeps the translucent fill at full size.
                special_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                0,
                                Color.TRANSPARENT,
                                Color.parseColor("#3F111111"),
                                rx1,
                                0,
                                Color.TRANSPARENT,
                                0,
                                false,
                                false,
                                true));
                break;
            case 3:
                special_key_background = new StateListDrawable();
                // All three branches below pass identical arguments. In flat themes the unpressed
                // shade is getKeyFillColor() at zero alpha with avoid_border_effect set, so its
                // fill stays transparent.
                if (theme.styleId == 1032) {
                    if (theme.flatTheme) {
                        special_key_background.addState(
                                PRESSED_STATE_SET,
                                buildSimpleKeyLayer(
                                        0,
                                        theme.keyPressedColor,
                                        theme.getKeyFillColor(),
                                        theme.cornerRadius * 2,
                                        0,
                                        theme.flatTheme,
                                        false,
                                        theme.elevated));

                        special_key_background.addState(
                                EMPTY_STATE_SET,
                                buildKeyLayer(
                                        0,
                                        Color.TRANSPARENT,
                                        theme.getKeyFillColor(),
                                        theme.cornerRadius * 2,
                                        0,
                                        theme.keyBorderColor,
                                        0,
                                        theme.flatTheme,
                                        false,
                                        theme.elevated));
                    } else {
                        special_key_background.addState(
                                PRESSED_STATE_SET,
                                buildSimpleKeyLayer(
                                        0,
                                        theme.keyPressedColor,
                                        theme.getKeyFillColor(),
                                        theme.cornerRadius * 2,
                                        0,
                                        theme.flatTheme,
                                        false,
                                        theme.elevated));

                        special_key_background.addState(
                                EMPTY_STATE_SET,
                                buildKeyLayer(
                                        0,
                                        Color.TRANSPARENT,
                                        theme.getKeyFillColor(),
                                        theme.cornerRadius * 2,
                                        0,
                                        theme.keyBorderColor,
                                        0,
                                        theme.flatTheme,
                                        false,
                                        theme.elevated));
                    }
                } else {
                    special_key_background.addState(
                            PRESSED_STATE_SET,
                            buildSimpleKeyLayer(
                                    0,
                                    theme.keyPressedColor,
                                    theme.getKeyFillColor(),
                                    theme.cornerRadius * 2,
                                    0,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));

                    special_key_background.addState(
                            EMPTY_STATE_SET,
                            buildKeyLayer(
                                    0,
                                    Color.TRANSPARENT,
                                    theme.getKeyFillColor(),
                                    theme.cornerRadius * 2,
                                    0,
                                    theme.keyBorderColor,
                                    0,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));

                }
                break;
            case 4:
                special_key_background = new StateListDrawable();
                // Flat themes use zero radius and no border. In other themes the unpressed radius
                // is cornerRadius * 2 but the pressed radius is cornerRadius. keyShadowDepth only
                // matters when the layer is not elevated: it then adds to the bottom inset of the
                // shadow.
                if (theme.flatTheme) {
                    // Flat branch: square corners and no border. With flatTheme true the pressed
                    // fill spans the key and the unpressed fill is cleared.
                    special_key_background.addState(
                            PRESSED_STATE_SET,
                            buildSimpleKeyLayer(
                                    1,
                                    theme.keyPressedColor,
                                    theme.getKeyFillColor(),
                                    0,
                                    0,
                                    true,
                                    false,
                                    theme.elevated));
                    special_key_background.addState(
                            EMPTY_STATE_SET,
                            buildKeyLayer(
                                    1,
                                    Color.TRANSPARENT,
                                    theme.functionKeyColor,
                                    0,
                                    0,
                                    theme.keyBorderColor,
                                    0,
                                    true,
                                    false,
                                    theme.elevated));
                } else {
                    special_key_background.addState(
                            PRESSED_STATE_SET,
                            buildSimpleKeyLayer(
                                    1,
                                    theme.keyPressedColor,
                                    theme.getKeyFillColor(),
                                    theme.cornerRadius,
                                    0,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));
                    special_key_background.addState(
                            EMPTY_STATE_SET,
                            buildKeyLayer(
                                    1,
                                    Color.TRANSPARENT,
                                    theme.functionKeyColor,
                                    theme.cornerRadius * 2,
                                    0,
                                    theme.keyBorderColor,
                                    theme.keyShadowDepth,
                                    theme.flatTheme,
                                    false,
                                    theme.elevated));
                }
                break;
            case 0:
            default:
                special_key_background = new StateListDrawable();
                // Same construction as case 2, with a different fixed translucent shade.
                rx = theme.cornerRadius * 2;
                special_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                0,
                                Color.TRANSPARENT,
                                Color.parseColor("#3FFFFFFF"),
                                rx,
                                0,
                                false,
                                false,
                                true));
                special_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                0,
                                Color.TRANSPARENT,
                                Color.parseColor("#3FFFFFFF"),
                                rx,
                                0,
                                Color.TRANSPARENT,
                                0,
                                false,
                                false,
                                true));
                break;
        }
        return special_key_background;
    }

    /**
     * Variant 2 equals 0 except that its unpressed layer has stroke width 0. Variant 1 uses a
     * different fixed shade and also stroke width 0. Every variant passes true as true_shadow, so
     * the unpressed shadow is collapsed and theme.elevated is not read.
     */
    public static StateListDrawable createDeleteKeyBackground(final int delete_key_effect) {
        final StateListDrawable delete_key_background = new StateListDrawable();
        int stroke_color;
        int base_color;
        float rx;

        KeyboardTheme theme = ActiveTheme.current;
        switch (delete_key_effect) {
            case 1:
                // stroke_color is passed as the second color (the shade) of both builders; the
                // unpressed border color is TRANSPARENT.
                base_color = Color.TRANSPARENT;
                rx = theme.cornerRadius;
                stroke_color = Color.parseColor("#3FFFFFFF");

                // The pressed fill is keyPressedColor at radius cornerRadius. The second color's
                // alpha is nonzero, so no inset is applied.
                delete_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                0,
                                theme.keyPressedColor,
                                stroke_color,
                                rx,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                // base_color only tints the collapsed shadow; the translucent shade is the visible
                // fill, unless flatTheme clears it.
                delete_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                0,
                                base_color,
                                stroke_color,
                                rx,
                                0,
                                Color.TRANSPARENT,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                break;
            case 2:
                rx = theme.cornerRadius;
                stroke_color = Color.parseColor("#3F111111");

                delete_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                0,
                                theme.keyPressedColor,
                                stroke_color,
                                rx,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                delete_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                0,
                                Color.TRANSPARENT,
                                stroke_color,
                                rx,
                                0,
                                Color.TRANSPARENT,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                break;
            case 0:
                default:
                base_color = Color.TRANSPARENT;
                rx = theme.cornerRadius;
                stroke_color = Color.parseColor("#3F111111");

                delete_key_background.addState(
                        PRESSED_STATE_SET,
                        buildSimpleKeyLayer(
                                0,
                                theme.keyPressedColor,
                                stroke_color,
                                rx,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                // With strokeWidth above 0 and a non-flat theme, buildKeyLayer adds a third layer
                // stroked in TRANSPARENT over the fill. In flat themes avoid_border_effect clears
                // the fill and no border layer is built.
                delete_key_background.addState(
                        EMPTY_STATE_SET,
                        buildKeyLayer(
                                0,
                                base_color,
                                stroke_color,
                                rx,
                                theme.strokeWidth,
                                Color.TRANSPARENT,
                                0,
                                theme.flatTheme,
                                false,
                                true));
                break;
        }
        return delete_key_background;
    }

    /**
     * Ignores ActiveTheme.current. Both states use one fixed translucent color at radius 10, and
     * the pressed layer is not inset because that color's alpha is nonzero.
     */
    public static StateListDrawable createPopupBackground() {
        StateListDrawable popUpBackground = new StateListDrawable();
        popUpBackground.addState(
                PRESSED_STATE_SET,
                buildSimpleKeyLayer(
                        2,
                        Color.parseColor("#5FFFFFFF"),    // base color
                        Color.parseColor("#5FFFFFFF"),    // down fill
                        10,    // rx
                        0,
                        false,
                        false,
                        true));
        // The shade's alpha is nonzero and the stroke is 0, so with true_shadow the type 2 fill
        // stays full size and the shadow layer is collapsed.
        popUpBackground.addState(
                EMPTY_STATE_SET,
                buildKeyLayer(
                        2,
                        Color.parseColor("#5FFFFFFF"),
                        Color.parseColor("#5FFFFFFF"),
                        10,    // rx
                        0,
                        Color.parseColor("#5FFFFFFF"),
                        0,
                        false,
                        false,
                        true));
        return popUpBackground;
    }

    //</editor-fold>
    //<editor-fold desc="layers">
    public static LayerDrawable buildKeyLayer(
            final int type,
            int key, final int shade,
            final float rx, final int stroke_width,
            int stroke_color,
            final int default_stroke_width,
            final boolean avoid_border_effect,
            final boolean enable_background_drawable,
            final boolean true_shadow) {

        // Builds the unpressed stack: index 0 a blurred shadow tinted from key, index 1 the fill
        // in shade, index 2 an optional border in stroke_color. type picks insets, mainly for the
        // transparent, no-stroke case. default_stroke_width is a shadow bottom offset, not a
        // width. avoid_border_effect clears the fill and shadow colors and drops the border, and
        // true_shadow collapses the shadow layer.
        int localBase = shade;

        // Only localBase and key are cleared; shade keeps its value, so the transparent path below
        // can still repaint its RGB at a partial alpha. Clearing key turns the shadow paint into
        // black at alpha 102, since TRANSPARENT has zero RGB.
        if (avoid_border_effect) {
            key = Color.TRANSPARENT;
            localBase = Color.TRANSPARENT;
        }

        // RoundRectShape reads eight values, an x and a y radius for each corner. With
        // enable_background_drawable and true_shadow both set, every value is 65; otherwise each
        // is rx, so rx 12 gives 12 px circular corners.
        final float[] rounded_radii = new float[8];
        float _rx = rx;
        for (int i = 0; i < rounded_radii.length; ++i) {
            rounded_radii[i] = enable_background_drawable && true_shadow ? 65f : _rx;
        }

        // The three ShapeDrawables below share this one shape instance.
        RoundRectShape key_border = new RoundRectShape(rounded_radii, null, null);
        ShapeDrawable keyboardKeyDrawable = new ShapeDrawable(key_border);
        keyboardKeyDrawable.getPaint().setColor(localBase);

        ShapeDrawable stroke_draw = null;
        // A zero or negative width, or avoid_border_effect, leaves stroke_draw null, which later
        // selects the two-layer stack.
        if (!avoid_border_effect && stroke_width > 0) {
            stroke_draw = new ShapeDrawable(key_border);
            stroke_draw.getPaint().setStyle(Paint.Style.STROKE);
            stroke_draw.getPaint().setStrokeWidth(stroke_width);
            stroke_draw.getPaint().setColor(stroke_color);
        }

        ShapeDrawable border_shadow = new ShapeDrawable(key_border);    // key shadow
        // 40% of key gives alpha 102 with key's RGB.
        border_shadow.getPaint().setColor(KeyBackgrounds.withAlphaPercent(key, 40f));
        // An 8 px NORMAL blur softens the edges of the shadow fill.
        BlurMaskFilter maskFilter = new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL);
        border_shadow.getPaint().setMaskFilter(maskFilter);
        // The paint's shadow layer is drawn 20 px below the shape with blur radius rx - 2, so rx
        // 12 gives 10; at rx 2 the radius is 0, which removes the shadow layer from the Paint. Its
        // color is key at 20% alpha (51) only when localBase equals that single opaque color, and
        // at 7% alpha (18) otherwise.
        border_shadow.getPaint().setShadowLayer(rx - 2, 0, 20f,
                KeyBackgrounds.withAlphaPercent(key, localBase == Color.parseColor("#13161e") ? 20f : 07f));

        LayerDrawable layerDrawable;
        if (stroke_draw != null) {
            // Layer order is draw order: shadow first, fill over it, border on top.
            layerDrawable = new LayerDrawable(new Drawable[]{border_shadow, keyboardKeyDrawable, stroke_draw});
            layerDrawable.setLayerInset(2, 0, 0, 0, 0);
        } else {
            layerDrawable = new LayerDrawable(new Drawable[]{border_shadow, keyboardKeyDrawable});
        }

        if (avoid_border_effect || true_shadow) {
            // A bottom inset of Integer.MAX_VALUE puts the shadow layer's bottom edge far above
            // its top, leaving empty bounds. The shadow keeps real bounds only when neither flag
            // is set.
            layerDrawable.setLayerInset(0, 0, 0, 0, Integer.MAX_VALUE);
        }

        if (true_shadow) {
            // The test uses localBase, so every avoid_border_effect call with stroke 0 lands here.
            // Types without a case (0 and 1 in this switch) keep the full-size transparent fill.
            if (Color.alpha(localBase) == 0 && stroke_width == 0) {
            /*
             * transparent key without a border: draw a translucent shade inset from top and bottom */
                switch (type) {
                    case 2:
                        layerDrawable.setLayerInset(1, 0, 15, 0, 15);  // ["", left, top, right, bottom]
                        // shade is the original argument, not localBase. A zero-alpha
                        // getKeyFillColor() shade therefore becomes keyFillColor's RGB at alpha
                        // 115 (45%).
                        keyboardKeyDrawable.getPaint().setColor(KeyBackgrounds.withAlphaPercent(shade, 45f));
                        break;
                    case 3:
                        layerDrawable.setLayerInset(1, 0, 10, 0, 10);
                        // 80% gives alpha 204, with a 10 px inset at top and bottom.
                        keyboardKeyDrawable.getPaint().setColor(KeyBackgrounds.withAlphaPercent(shade, 80f));
                        break;
                }
            } else {
                // With a visible fill or a stroke, only type 3 resets the fill to shade as a solid
                // FILL. When avoid_border_effect cleared localBase and stroke_width is above 0,
                // this brings the shade back. Other types keep localBase.
                if (type == 3) {
                    keyboardKeyDrawable.getPaint().setColor(shade);
                    keyboardKeyDrawable.getPaint().setStyle(Paint.Style.FILL);
                }
            }
        } else {
            // The non-elevated transparent, no-stroke path mirrors the elevated one, except that
            // type 0 is inset 0 and type 3 uses 90% alpha (229.5, which rounds to 230).
            if (Color.alpha(localBase) == 0 && stroke_width == 0) {
                switch (type) {
                    case 0:
                        layerDrawable.setLayerInset(1, 0, 0, 0, 0);  // ["", left, top, right, bottom]
                        break;
                    case 2:
                        layerDrawable.setLayerInset(1, 0, 15, 0, 15);  // ["", left, top, right, bottom]
                        keyboardKeyDrawable.getPaint().setColor(KeyBackgrounds.withAlphaPercent(shade, 45f));
                        break;
                    case 3:
                        layerDrawable.setLayerInset(1, 0, 10, 0, 10);
                        keyboardKeyDrawable.getPaint().setColor(KeyBackgrounds.withAlphaPercent(shade, 90f));
                        break;
                }
            } else {
                if (!avoid_border_effect) {
                    // The shadow is inset 5 px on each side and default_stroke_width + 5 at the
                    // bottom, so a depth of 4 gives a bottom inset of 9. When avoid_border_effect
                    // is set, the shadow is already collapsed and this step is skipped.
                    layerDrawable.setLayerInset(0, 5, 5, 5, default_stroke_width + 5);
                    layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                }
            }
        }
        return layerDrawable;
    }

    public static LayerDrawable createCornerLayers(int key_default_color, float pixels) {
        // Two GradientDrawables with the same corner radius, both at full size, with front in
        // key_default_color drawn over backFill. pixels is a radius, which the callers take from
        // keyShadowDepth.
        GradientDrawable backFill = new GradientDrawable();
        backFill.setColor(3);

        backFill.setCornerRadius(pixels);
        GradientDrawable front = new GradientDrawable();
        front.setColor(key_default_color);
        front.setCornerRadius(pixels);

        LayerDrawable cornerLayer = new LayerDrawable(new GradientDrawable[]{backFill, front});
        cornerLayer.setLayerInset(0, 0, 0, 0, 0);
        cornerLayer.setLayerInset(1, 0, 0, 0, 0);
        return cornerLayer;
    }

    /**
     * Builds a single rounded GradientDrawable in base_color. second_color, stroke_width and flatTheme
     * are never drawn; they only decide the inset. Without a visible second color, a stroke or
     * flatTheme: type 0 insets 2 px at the top, 2 insets 13 px top and bottom, 3 insets 12 px, 4 insets
     * 2 px, and other types get no inset.
     */
    public static LayerDrawable buildSimpleKeyLayer(
            final int type,
            final int base_color, final int second_color,
            final float rx, final int stroke_width,
            final boolean flatTheme,
            boolean avoid_border_effect,
            final boolean enable_background_drawable) {

        GradientDrawable key_shape = new GradientDrawable();
        key_shape.setColor(base_color);
        // With both flags set the radius is a fixed 200 px whatever rx is; otherwise rx is used.
        if (avoid_border_effect && enable_background_drawable) {
            key_shape.setCornerRadius(200f);
        } else {
            key_shape.setCornerRadius(rx);
        }

        int top_off = 2;

        LayerDrawable key_layers = new LayerDrawable(new Drawable[]{key_shape});

        // Worked case: a second color with zero alpha, stroke 0, flatTheme false and type 2 on a
        // 120 px tall key leave a fill 94 px tall, centred vertically. Any visible second color,
        // any nonzero stroke or a flat theme gives the full key, as do types 1 and above 4.
        if (Color.alpha(second_color) != 0 || stroke_width != 0 || flatTheme) {
            key_layers.setLayerInset(0, 0, 0, 0, 0);
        } else {
            switch (type) {
                case 0:
                    key_layers.setLayerInset(0, 0, top_off, 0, 0);
                    break;
                case 2:
                    key_layers.setLayerInset(0, 0, 13, 0, 13);
                    break;
                case 3:
                    key_layers.setLayerInset(0, 0, 12, 0, 12);
                    break;
                case 4:
                    key_layers.setLayerInset(0, 0, top_off, 0, top_off);
                    break;
            }
        }
        return key_layers;
    }
    //</editor-fold>

    /*
     * Sets the key backgrounds of the main keyboard view for the current theme. */
    public static void applyKeyboardTheme() {
        // Prepares the view and assigns generated functional, space and default backgrounds. It
        // then overwrites them from packaged resources or from the factories, depending on the
        // internal theme id, and finally notifies the view and resets. Every factory reads
        // ActiveTheme.current at call time, so the result reflects whatever theme is current then.
        KeyboardViewManager manager = KeyboardViewManager.INSTANCE;
        // prepareTheme runs before any background is built or assigned.
        manager.mainKeyboardView.prepareTheme();
        MainKeyboardView keyboardView = manager.mainKeyboardView;
        // The same view seen as KeyboardViewState. These generated backgrounds come first, so that
        // the packaged drawables chosen below replace them before the change notification.
        KeyboardViewState keyboardViewState = manager.mainKeyboardView;
        // These assignments go through the KeyboardViewState reference; the branches below write
        // the same fields through keyboardView.
        keyboardViewState.functionalKeyBackground = KeyBackgrounds.createFunctionKeyBackground();
        keyboardViewState.spaceKeyBackground = KeyBackgrounds.createSpaceKeyBackground();
        keyboardViewState.defaultKeyBackground = KeyBackgrounds.createDefaultKeyBackground();
        // Internal theme id 0 takes packaged drawables chosen by key style; any other id generates
        // every background from ActiveTheme.current.
        if (SettingsManager.getInternalThemeId(PreferenceManager.getDefaultSharedPreferences(keyboardView.getContext())) == 0) {
            // Styles 1 to 3 share one drawable between normal and enter keys and generate the
            // default and space backgrounds. For a key style outside 1 to 7 the normal and enter
            // keys keep their previous drawables.
            if (keyboardView.getKeyStyle() == 1) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style1);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style1);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style1);
                // Styles 1 to 3 rebuild the default and space backgrounds already set above, so
                // both end up as new drawables from the same theme.
                keyboardView.defaultKeyBackground = KeyBackgrounds.createDefaultKeyBackground();
                keyboardView.spaceKeyBackground = KeyBackgrounds.createSpaceKeyBackground();
            } else if (keyboardView.getKeyStyle() == 2) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style2);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style2);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style2);
                keyboardView.defaultKeyBackground = KeyBackgrounds.createDefaultKeyBackground();
                keyboardView.spaceKeyBackground = KeyBackgrounds.createSpaceKeyBackground();
            } else if (keyboardView.getKeyStyle() == 3) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style3);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style3);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style3);
                keyboardView.defaultKeyBackground = KeyBackgrounds.createDefaultKeyBackground();
                keyboardView.spaceKeyBackground = KeyBackgrounds.createSpaceKeyBackground();
            } else if (keyboardView.getKeyStyle() == 4) {
                // Styles 4 to 7 replace all five backgrounds with packaged drawables. Styles 4 and
                // 5 share one default drawable, and the space key reuses its style's functional
                // drawable resource.
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style4);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style4);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_enter_style4);
                keyboardView.defaultKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_default_style45);
                keyboardView.spaceKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style4);
            } else if (keyboardView.getKeyStyle() == 5) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style5);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style5);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_enter_style5);
                keyboardView.defaultKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_default_style45);
                keyboardView.spaceKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style5);
            } else if (keyboardView.getKeyStyle() == 6) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style6);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style6);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_enter_style6);
                keyboardView.defaultKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_default_style6);
                keyboardView.spaceKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style6);
            } else if (keyboardView.getKeyStyle() == 7) {
                keyboardView.keyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_style7);
                keyboardView.functionalKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style7);
                keyboardView.enterKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_enter_style7);
                keyboardView.defaultKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_default_style7);
                keyboardView.spaceKeyBackground = keyboardView.getResources().getDrawable(R.drawable.key_bg_functional_style7);
            }
            // Drawable.getPadding copies keyBackground's padding into the keyBackgroundPadding
            // rect. This runs only for internal theme 0; for a key style outside 1 to 7 it reads
            // the previous keyBackground.
            keyboardView.keyBackground.getPadding(keyboardView.keyBackgroundPadding);
        } else {
            // Generated themes keep the functionalKeyBackground made by
            // createFunctionKeyBackground above, and rebuild default and space once more here.
            keyboardView.keyBackground = KeyBackgrounds.createKeyBackground();
            keyboardView.enterKeyBackground = KeyBackgrounds.createEnterKeyBackground();
            keyboardView.defaultKeyBackground = KeyBackgrounds.createDefaultKeyBackground();
            keyboardView.spaceKeyBackground = KeyBackgrounds.createSpaceKeyBackground();
        }
        // The notice comes after every assignment, so the view sees the final set; resetAll runs
        // last.
        keyboardView.onKeyBackgroundsChanged();
        MainKeyboardView.resetAll();

    }

    /**
     * Returns the original idealColor or fallbackColor, translucent or not. The copies blended
     * onto white are used only to measure contrast.
     */
    public static int pickReadableColor(int backgroundColor, int idealColor, int fallbackColor) {
        // Blend translucent colors onto white before measuring contrast.
        if (Color.alpha(backgroundColor) != 255) {
            backgroundColor = blendOnWhite(backgroundColor);
        }
        int opaqueIdealColor = Color.alpha(idealColor) == 255 ? idealColor : blendOnWhite(idealColor);
        int opaqueFallbackColor = Color.alpha(fallbackColor) == 255 ? fallbackColor : blendOnWhite(fallbackColor);

        final double idealColorContrast = ContrastUtils.contrastRatio(opaqueIdealColor, backgroundColor);
        final double fallbackColorContrast = ContrastUtils.contrastRatio(opaqueFallbackColor, backgroundColor);

        final double kContrastRatioThreshold = 4.5;
        // idealColor is kept whenever it reaches the threshold; below it, the higher contrast wins
        // and ties go to fallbackColor. Ideal 5.0 against fallback 7.0 gives ideal; ideal 3.0
        // against 2.0 gives ideal; ideal 3.0 against 7.0 gives fallback.
        if (idealColorContrast >= kContrastRatioThreshold) {
            return idealColor;
        }
        if (fallbackColorContrast < kContrastRatioThreshold && idealColorContrast > fallbackColorContrast) {
            return idealColor;
        }
        return fallbackColor;
    }

}
