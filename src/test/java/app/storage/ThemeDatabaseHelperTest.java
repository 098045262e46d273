/*
 * Robolectric test that seeds a ThemeDatabaseHelper with the bundled colour and internal theme
 * lists from ThemeLoader and reads them back.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import app.theme2.KeyboardTheme;
import app.theme2.ThemeLoader;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeDatabaseHelperTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void seedingStoresEachBundledThemeOnceAndLoadsItBack() {
    ThemeDatabaseHelper db = new ThemeDatabaseHelper(app, 0);
    ArrayList<KeyboardTheme> colors = ThemeLoader.loadThemes(app, 0, "colors");
    ArrayList<KeyboardTheme> internals = ThemeLoader.loadThemes(app, 3, "internals");
    db.replaceThemes(colors);
    // Replacing with the same list twice leaves one row per colour theme, counted as the rows
    // whose backgroundType is 1.
    db.replaceThemes(colors);
    db.writeThemes(internals);
    assertEquals(colors.size(), DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tableTheme", "backgroundType = '1'"));
    assertEquals(internals.size(), db.getAllThemes().size());
    KeyboardTheme first = colors.get(0);
    // A theme loaded by its style id with 1 comes back with the title, shadow tint and primary
    // colour it was stored with.
    KeyboardTheme loaded = db.loadTheme(first.styleId, 1);
    assertEquals(first.title, loaded.title);
    assertEquals(first.keyShadowTint, loaded.keyShadowTint);
    assertEquals(first.primaryColor, loaded.primaryColor);
    assertEquals(2, db.loadTheme(first.styleId, 5).styleId); // no such row: the built-in default
  }
}
