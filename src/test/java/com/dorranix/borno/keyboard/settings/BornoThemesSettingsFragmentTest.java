/*
 * Robolectric tests of the themes screen, an activity with one RecyclerView and one adapter per
 * theme group. start() makes AsyncTask work run inline, clears the static active theme and builds
 * the screen. Tests then click cells found with cell(), drain the main looper with idle(), and
 * read the stored "current_internal_theme" group code and the "current_theme" id. Picks are
 * checked both with and without a running keyboard service. keyPixel renders the input view and
 * samples key q to show that theme colours reached the keys. The custom-theme test goes through
 * the image cropper activity and the theme database.
 */
package com.dorranix.borno.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.storage.ThemeDatabaseHelper;
import app.theme.ThemeGridAdapter;
import app.theme2.ActiveTheme;
import com.dorranix.borno.AppStart;
import com.dorranix.borno.core.themeImageCropper;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.keyboard.Key;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BornoThemesSettingsFragmentTest {
  /**
   * View ids inside a theme cell and inside the cropper, looked up with findViewById.
   */
  private static final int FRAME = 2131427833, CHECKMARK = 2131427509, DONE = 2131427581, SWATCH = 2131427641,
      TOP = 2131427556;
  private BornoThemesSettingsFragment screen;
  private SharedPreferences prefs;

  @Before
  public void start() {
    // AsyncTask background work runs inline, so a later idle() is enough to finish the work a
    // click starts.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The active theme is static, so it is cleared before each screen is built.
    ActiveTheme.current = null;
    screen = Robolectric.buildActivity(BornoThemesSettingsFragment.class).setup().get();
    idle();
    prefs = PreferenceManager.getDefaultSharedPreferences(screen);
  }

  @Test
  public void listsTheBundledThemesAndATapAppliesOne() {
    BornoIME ime = Robolectric.setupService(BornoIME.class); // the keyboard is running
    ime.setInputView(ime.onCreateInputView());
    // Fixed counts of the bundled themes per group; adding or removing a bundled theme breaks
    // them.
    assertEquals(7, screen.platformThemesAdapter.getItemCount()); // Platform
    assertEquals(4, screen.exclusiveThemesAdapter.getItemCount()); // Borno Exclusive
    assertEquals(12, screen.colorThemesAdapter.getItemCount()); // Colors
    assertEquals(6, screen.gradientThemesAdapter.getItemCount()); // Gradients
    assertEquals(9, screen.landscapeThemesAdapter.getItemCount()); // Landscapes
    assertEquals(screen.platformThemesAdapter.themes.get(0).backgroundColor,
        ((ColorDrawable) cell(screen.platformList, 0).findViewById(SWATCH).getBackground()).getColor());
    assertTrue(cell(screen.exclusiveList, 0).findViewById(SWATCH).getBackground() instanceof ColorDrawable);
    // a Gradients cell's upper layer has the popup shape: 10 px corners, so an 8 px shadow blur
    StateListDrawable popup = (StateListDrawable) cell(screen.gradientsList, 1).findViewById(TOP).getBackground();
    // The drawable for the empty state set is the resting look, and its first layer carries the
    // shadow.
    LayerDrawable resting = (LayerDrawable) popup.getStateDrawable(popup.findStateDrawableIndex(new int[0]));
    assertEquals(8f, ((ShapeDrawable) resting.getDrawable(0)).getPaint().getShadowLayerRadius(), 0f);
    // the style switches work before any pick: "Filled keys" off stores flat, "Key shadows" on stores not modern
    Drawable keys = KeyboardViewManager.INSTANCE.mainKeyboardView.keyBackground;
    // Both switches are clicked before any theme is picked, and the running keyboard's key
    // background must be replaced by a different object.
    screen.flatSwitch.performClick();
    screen.modernSwitch.performClick();
    assertTrue(prefs.getBoolean("current_flat_theme", false) && !prefs.getBoolean("current_modern_theme", true));
    assertNotSame(keys, KeyboardViewManager.INSTANCE.mainKeyboardView.keyBackground);
    cell(screen.colorsList, 2).findViewById(FRAME).performClick();
    idle();
    int picked = screen.colorThemesAdapter.themes.get(2).code;
    // Colors store group code 1000, Gradients 2000, Landscapes 3000 and custom themes 4000, while
    // current_theme holds the picked theme's own code.
    assertEquals(1000, prefs.getInt("current_internal_theme", -1));
    assertEquals(picked, prefs.getInt("current_theme", -1));
    assertEquals(picked, ActiveTheme.current.styleId);
    assertEquals(View.VISIBLE, cell(screen.colorsList, 2).findViewById(CHECKMARK).getVisibility());
    cell(screen.gradientsList, 1).findViewById(FRAME).performClick();
    idle();
    assertEquals(2000, prefs.getInt("current_internal_theme", -1));
    // A pick in another group clears the first group's selection: its position becomes -1 and its
    // checkmark turns invisible rather than gone.
    assertEquals(-1, screen.colorThemesAdapter.selectedPosition);
    assertEquals(View.INVISIBLE, cell(screen.colorsList, 2).findViewById(CHECKMARK).getVisibility());
    assertEquals(1, screen.gradientThemesAdapter.selectedPosition);
  }

  @Test
  public void aLandscapeThemeIsAppliedBeforeTheKeyboardHasRun() {
    // No service is set up in this test, so the pick must be stored without a running keyboard.
    cell(screen.landscapesList, 0).findViewById(FRAME).performClick();
    idle();
    assertEquals(3000, prefs.getInt("current_internal_theme", -1));
    assertEquals(screen.landscapeThemesAdapter.themes.get(0).code, prefs.getInt("current_theme", -1));
    assertEquals(0, screen.landscapeThemesAdapter.selectedPosition);
  }

  @Test
  public void keysTakeTheThemeColoursAtStartAndWhenItChanges() {
    cell(screen.colorsList, 0).findViewById(FRAME).performClick(); // Crimson, before the keyboard runs
    idle();
    // The keyboard starts only after the Crimson pick, so it must read the pick at start; the
    // second pick happens while it runs.
    View input = AppStart.startKeyboard(new EditText(screen)).mKeyboardSwitcher.inputView;
    // Crimson draws white labels and Borno Royal draws 0xFFFFD600 labels; Royal's key body must
    // come out 0xFF3949AB and differ from Crimson's.
    int crimson = keyPixel(input, 0xFFFFFFFF);
    cell(screen.exclusiveList, 0).findViewById(FRAME).performClick(); // Borno Royal, while it runs
    idle();
    int royal = keyPixel(input, 0xFFFFD600);
    assertEquals(0xFF3949AB, royal);
    assertNotEquals(royal, crimson);
  }

  /** The colour of key q's body; fails unless the key shows its label in the given colour. */
  private static int keyPixel(View input, int label) {
    Bitmap shot = AppStart.render(input);
    MainKeyboardView keys = KeyboardViewManager.INSTANCE.mainKeyboardView;
    Key q = keys.getKeyboard().getKey('q');
    // Key coordinates are relative to the keyboard view's padding, so the loop adds each
    // ancestor's offset up to the input view, which is the origin of the rendered bitmap.
    int x = keys.getPaddingLeft() + q.x, y = keys.getPaddingTop() + q.y, labels = 0;
    for (View v = keys; v != input; v = (View) v.getParent()) {
      x += v.getLeft();
      y += v.getTop();
    }
    // Scans every pixel of the key row by row, with i % width as the column and i / width as the
    // row. More than 5 pixels close to the label colour show that the label was drawn.
    for (int i = 0; i < q.getWidth() * q.height; i++) {
      labels += near(shot.getPixel(x + i % q.getWidth(), y + i / q.getWidth()), label) ? 1 : 0;
    }
    // The body is sampled at the centre column, 8 px above the key's bottom, and must not be close
    // to the label colour.
    int body = shot.getPixel(x + q.getWidth() / 2, y + q.height - 8);
    assertTrue(labels > 5 && !near(body, label));
    return body;
  }

  /**
   * Two colours are near when their red, green and blue differences sum to under 60. For example,
   * 0xFFFFFFFF and 0xFFF0F0F0 differ by 45 and count as near.
   */
  private static boolean near(int c, int d) {
    return Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d))
        + Math.abs(Color.blue(c) - Color.blue(d)) < 60;
  }

  @Test
  public void aCroppedImageBecomesACustomTheme() throws Exception {
    cell(screen.customList, 0).findViewById(FRAME).performClick();
    // The add cell starts the cropper for a result with request code 200.
    ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(200, open.requestCode);
    themeImageCropper cropper = Robolectric.buildActivity(themeImageCropper.class, open.intent).setup().get();
    // The cropper in turn asks for an image, which the test answers with a content URI whose
    // stream is a generated PNG.
    ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
    Uri image = Uri.parse("content://photos/1");
    shadowOf(cropper.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
    shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    idle();
    // Progress 200 comes back as the "opacity" extra, along with the saved image path.
    cropper.seekBar.setProgress(200);
    cropper.findViewById(DONE).performClick();
    assertTrue(cropper.isFinishing());
    Intent result = shadowOf(cropper).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    String path = result.getStringExtra("imgPath");
    assertTrue(new File(path).length() > 0);
    assertEquals(200, result.getIntExtra("opacity", -1));
    // Passing the cropper's result back to the screen saves a theme with background type 4 and
    // that opacity to the database.
    shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, result);
    idle();
    int id;
    try (Cursor c = new ThemeDatabaseHelper(screen, 0).getReadableDatabase().rawQuery(
        "SELECT backgroundOpacity, _id FROM tableTheme WHERE backgroundType = 4 AND pathImage = ?", new String[]{path})) {
      assertTrue(c.moveToFirst());
      assertEquals(200, c.getInt(0));
      id = c.getInt(1);
    }
    assertEquals(2, screen.customThemesAdapter.getItemCount()); // "add" row and the new theme
    // Picking the new theme stores group 4000 and the database row id as the current theme.
    cell(screen.customList, 1).findViewById(FRAME).performClick();
    assertEquals(4000, prefs.getInt("current_internal_theme", -1));
    assertEquals(id, prefs.getInt("current_theme", -1));
  }

  /**
   * A 400×300 solid blue bitmap, encoded as PNG and served as the picked photo.
   */
  private static byte[] png() {
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /**
   * Lays the list out 2000 px wide so its cells get bound. If the cell at the position is not
   * bound yet, it scrolls there and lays out again; if the holder is still null, this throws.
   */
  private static View cell(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 2000, list.getMeasuredHeight());
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    if (holder == null) {
      list.scrollToPosition(position);
      list.layout(0, 0, 2000, list.getMeasuredHeight());
      holder = list.findViewHolderForAdapterPosition(position);
    }
    return holder.itemView;
  }

  /**
   * Runs every task that is due on the main looper.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
