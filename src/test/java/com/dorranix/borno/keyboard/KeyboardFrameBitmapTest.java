/*
 * Renders the keyboard's input view with a custom image theme and checks the pixels behind the
 * keys. The test writes a solid-colour PNG, stores a theme of background kind 4 that points at it
 * with opacity 204, selects it in the default preferences, and clears ActiveTheme.current so that
 * starting the keyboard reads the theme afresh. A pixel near the frame's corner must match the
 * image colour scaled to 4/5, and the theme's colour must be stored in preferences. The @After
 * hook clears the loaded theme again for later tests.
 */
package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import app.storage.ThemeDatabaseHelper;
import app.theme2.ActiveTheme;
import app.theme2.CustomTheme;
import com.dorranix.borno.AppStart;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class KeyboardFrameBitmapTest {
  @After
  public void forgetTheme() {
    ActiveTheme.current = null; // the next test starts with no theme loaded, as a new process does
  }

  /** A custom image theme (type 4) shows its picture at its opacity behind the keys, and stores its colour. */
  @Test
  public void customThemeImageFillsTheFrame() throws Exception {
    // Theme loading run through AsyncTask finishes inline, before the keyboard is rendered.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Context app = RuntimeEnvironment.getApplication();
    File file = new File(app.getFilesDir(), "my_keyboard_background.png");
    Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    // One solid colour, so any pixel the image covers has the same value however it is scaled.
    picture.eraseColor(0xFF336699);
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    CustomTheme theme = new CustomTheme(app);
    theme.styleId = 4001;
    theme.title = "Mine";
    theme.backgroundKind = 4;
    theme.imagePath = file.getPath();
    theme.opacity = 204; // opacity 80 %
    ArrayList<CustomTheme> themes = new ArrayList<>();
    themes.add(theme);
    // Stores the theme where the keyboard looks it up by its styleId, 4001.
    new ThemeDatabaseHelper(app, 0).writeThemes(themes);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    prefs.edit().putInt("current_internal_theme", 4000).putInt("current_theme", 4001).apply();
    // Forces the keyboard to load the theme from the stored preferences and database, not from a
    // theme cached by earlier code.
    ActiveTheme.current = null;

    View input = AppStart.startKeyboard(new EditText(app)).mKeyboardSwitcher.inputView;
    Bitmap shot = AppStart.render(input);
    // (2, 2) sits just inside the frame's corner, where the background shows.
    int pixel = shot.getPixel(2, 2);
    // 204 of 255 is 4/5: red 0x33 = 51 gives 40, green 0x66 = 102 gives 81, blue 0x99 = 153 gives
    // 122; a tolerance of 3 absorbs rounding in the blending.
    assertEquals(0x33 * 4 / 5, Color.red(pixel), 3);
    assertEquals(0x66 * 4 / 5, Color.green(pixel), 3);
    assertEquals(0x99 * 4 / 5, Color.blue(pixel), 3);
    // The stored colour is the image's colour at full alpha, not the colour after the opacity is
    // applied.
    assertEquals(0xFF336699, prefs.getInt("current_theme_color", 0));
  }
}
