package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.storage.ThemeDatabaseHelper;
import app.theme2.ActiveTheme;
import app.theme2.CustomTheme;
import com.dorranix.borno.KeyboardHost;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class KeyboardFrameBitmapTest {
  @After
  public void forgetTheme() {
    ActiveTheme.current = null; // the next test starts with no theme loaded, as a new process does
  }

  /** A custom image theme (type 4) shows its picture behind the keys and stores its colour. */
  @Test
  public void customThemeImageFillsTheFrame() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    File file = new File(app.getFilesDir(), "my_keyboard_background.png");
    Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    picture.eraseColor(0xFF336699);
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    CustomTheme theme = new CustomTheme(app);
    theme.styleId = 4001;
    theme.title = "Mine";
    theme.darkBaseColor = 4;
    theme.label = file.getPath();
    ArrayList<CustomTheme> themes = new ArrayList<>();
    themes.add(theme);
    new ThemeDatabaseHelper(app, 0).writeThemes(themes);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    prefs.edit().putInt("current_internal_theme", 4000).putInt("current_theme", 4001).apply();
    ActiveTheme.current = null;

    KeyboardHost host = new KeyboardHost();
    KeyboardFrameBitmap frame = host.ime.mKeyboardSwitcher.keyboardFrameBitmap;
    for (int i = 0; i < 100 && frame.getDrawable() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(frame.getDrawable() instanceof BitmapDrawable);
    assertEquals(40, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
    assertEquals(0xFF336699, prefs.getInt("current_theme_color", 0));
  }
}
