package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import app.theme2.KeyboardTheme;
import app.theme2.ThemeLoader;
import java.io.ByteArrayOutputStream;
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
    db.replaceThemes(colors);
    db.writeThemes(internals);
    assertEquals(colors.size(), DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tableTheme", "backgroundType = '1'"));
    assertEquals(internals.size(), db.getAllThemes().size());
    KeyboardTheme first = colors.get(0);
    KeyboardTheme loaded = db.loadTheme(first.styleId, 1);
    assertEquals(first.title, loaded.title);
    assertEquals(first.keyColor, loaded.keyColor);
    assertEquals(first.lightBaseColor, loaded.lightBaseColor);
    assertEquals(2, db.loadTheme(first.styleId, 5).styleId); // no such row: the built-in default
  }

  @Test
  public void mappingsAreAddedExportedAndImported() throws Exception {
    ThemeDatabaseHelper db = new ThemeDatabaseHelper(app, 1);
    db.addMapping("ami", "আমি");
    db.addMapping("ami", "আমী"); // a learned (type 1) mapping is replaced
    db.importMappings("{\"db\":{\"version\":2,\"data\":[{\"word\":\"tumi\",\"mapping\":\"তুমি\",\"type\":2},"
        + "{\"word\":\"se\",\"mapping\":\"সে\"}]}}");
    assertEquals(0, rows(db, "ami"));
    db.addMapping("ami", "আমি");
    db.addMapping("tumi", "টুমি"); // a type 2 mapping is kept
    Uri uri = Uri.parse("content://files/words.json");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    shadowOf(app.getContentResolver()).registerOutputStream(uri, out);
    assertTrue(db.exportMappings(app, uri));
    String json = out.toString("UTF-8");
    db.importMappings("{\"db\":{\"version\":2,\"data\":[]}}");
    db.importMappings(json);
    assertEquals("আমি", mapping(db, "ami", 1));
    assertEquals("তুমি", mapping(db, "tumi", 2));
    assertEquals("সে", mapping(db, "se", 1));
  }

  private static int rows(ThemeDatabaseHelper db, String word) {
    try (Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM borno_mapping WHERE word = ?", new String[]{word})) {
      return c.getCount();
    }
  }

  private static String mapping(ThemeDatabaseHelper db, String word, int type) {
    try (Cursor c = db.getReadableDatabase().rawQuery("SELECT mapping, type FROM borno_mapping WHERE word = ?", new String[]{word})) {
      assertTrue(c.moveToFirst());
      assertEquals(type, c.getInt(1));
      return c.getString(0);
    }
  }
}
