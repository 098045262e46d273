/*
 * Turns bundled JSON theme files into ActiveTheme objects. loadThemes asks readThemeJson for the
 * raw resource chosen by a category number. It reads the first element of that file's "themes"
 * array, picks the array named by arrayName inside it, and hands each entry to parseTheme. Checked
 * JSON and IO errors are printed and the themes parsed so far are returned. Unchecked errors from
 * missing keys or bad values escape to the caller.
 */
package app.theme2;

import android.content.Context;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThemeLoader {
    public static ArrayList loadThemes(Context context, int themeCategory, String arrayName) {
        ArrayList themes = new ArrayList();
        try {
            JSONObject root = new JSONObject(readThemeJson(context, themeCategory));
            JSONArray themesArray = root.optJSONArray("themes");
            int index = 0;
            // Only element 0 of "themes" is used. If that element is absent, the chained call
            // throws NullPointerException. If arrayName is absent, jsonArray is null and
            // requireNonNull throws on the first loop pass.
            JSONArray jsonArray = Objects.requireNonNull(themesArray).optJSONObject(0).optJSONArray(arrayName);

            while (true) {
                Objects.requireNonNull(jsonArray);
                if (index >= jsonArray.length()) {
                    break;
                }
                // An entry that is not an object gives null from optJSONObject, which parseTheme
                // then dereferences.
                themes.add(parseTheme(jsonArray.optJSONObject(index), context));
                index++;
            }
        } catch (JSONException | IOException exception) {
            exception.printStackTrace();
        }
        return themes;
    }

    public static String readThemeJson(Context context, int category) throws IOException {
        int resId;
        // Categories 1 to 4 each pick their own file. Any other value, including 0 or a negative,
        // falls back to themes_neon.
        switch (category) {
            case 1:
                resId = R.raw.themes;
                break;
            case 2:
                resId = R.raw.themes1;
                break;
            case 3:
                resId = R.raw.themes_fallout;
                break;
            case 4:
                resId = R.raw.themes_marvel;
                break;
            default:
                resId = R.raw.themes_neon;
                break;
        }

        InputStream input = context.getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                input.close();
                // All bytes are decoded in one step, so a UTF-8 character split across two
                // 1024-byte reads is still decoded correctly.
                return byteArrayOutputStream.toString("UTF-8");
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    public static ActiveTheme parseTheme(JSONObject jsonObject, Context context) {
        // Id -1 goes through the id constructor rather than the copy constructor, so parsing never
        // changes ActiveTheme.current.
        ActiveTheme activeTheme = new ActiveTheme(-1);
        activeTheme.styleId = jsonObject.optInt("id");
        activeTheme.title = jsonObject.optString("name");
        // A missing or malformed color string makes Color.parseColor throw
        // IllegalArgumentException, which loadThemes does not catch. Missing numeric keys simply
        // read as 0 through optInt.
        activeTheme.keyFillColor = Color.parseColor(jsonObject.optString("keyColor"));
        activeTheme.functionKeyColor = Color.parseColor(jsonObject.optString("functionalKeyColor"));
        activeTheme.textColor = Color.parseColor(jsonObject.optString("labelKeyColor"));
        activeTheme.functionLabelColor = Color.parseColor(jsonObject.optString("labelFunctionalKeyColor"));
        activeTheme.primaryColor = Color.parseColor(jsonObject.optString("backgroundColor"));
        // Opacity is fixed at 255 whatever the JSON holds.
        activeTheme.opacity = 255;
        activeTheme.gradientStartColor = Color.parseColor(jsonObject.optString("gradStart"));
        activeTheme.gradientEndColor = Color.parseColor(jsonObject.optString("gradEnd"));
        activeTheme.keyPressedColor = Color.parseColor(jsonObject.optString("pressedKeyColor"));
        activeTheme.iconColor = Color.parseColor(jsonObject.optString("selectedKeyColor"));

        // The result is dropped, but a bad stripColor still throws here.
        Color.parseColor(jsonObject.optString("stripColor"));

        activeTheme.stripIconColor = Color.parseColor(jsonObject.optString("stripIcoColor"));
        activeTheme.keyBorderColor = Color.parseColor(jsonObject.optString("keyStrokeColor"));
        activeTheme.strokeWidth = jsonObject.optInt("keyStrokeSize");
        activeTheme.keyShadowTint = Color.parseColor(jsonObject.optString("keyShadowColor"));
        activeTheme.keyShadowDepth = jsonObject.optInt("keyShadowSize");

        float keyRadius = Float.parseFloat(jsonObject.optString("keyRadius"));
        // Converts dp to pixels. With densityDpi 480 and keyRadius "8", 480 / 160 = 3.0, so the
        // radius becomes 24.0. A missing keyRadius makes Float.parseFloat throw
        // NumberFormatException.
        activeTheme.cornerRadius = (context.getResources().getDisplayMetrics().densityDpi / 160.0f) * keyRadius;

        activeTheme.popupCornerRadius = jsonObject.optInt("popupCorner");
        activeTheme.backgroundKind = jsonObject.optInt("backgroundType");
        activeTheme.panelColor = Color.parseColor(jsonObject.optString("popupColor"));
        activeTheme.plainColor = Color.parseColor(jsonObject.optString("spaceColor"));
        activeTheme.fillColor = Color.parseColor(jsonObject.optString("enterColor"));
        // Read as plain text with no check, unlike the color keys.
        activeTheme.imagePath = jsonObject.optString("backgroundPath");
        activeTheme.accentColor = Color.parseColor(jsonObject.optString("enterColorIcon"));

        return activeTheme;
    }
}
