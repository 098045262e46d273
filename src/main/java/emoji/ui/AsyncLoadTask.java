/*
 * Does slow loading work on a worker thread in doInBackground, then applies the result on the main
 * thread in onPostExecute, with the mode fixed at construction choosing the branch in every
 * callback. For mode 1, a theme string becomes a bitmap, which is then fitted into the manager's
 * frame view, dimmed and sampled for a saved colour; if no bitmap comes back, a gradient is shown
 * instead. For mode 2, onPreExecute makes sure the fragment has a theme database. The background
 * step then seeds one row of backgroundType 4 if none exists and reads all such rows, and the list
 * feeds the fragment's adapter. The emoji constructor holds the view and its context only through
 * weak references, so the task keeps neither alive while it runs.
 */
package emoji.ui;

import app.keyboard.settings.SettingsManager;
import app.storage.ThemeDatabaseHelper;
import app.theme.ThemeListAdapter;
import app.theme2.ActiveTheme;
import app.theme2.CustomTheme;
import app.theme2.KeyboardTheme;
import app.callback.DictionaryResult;
import app.callback.ListCallbackAdapter;
import model.ThemeItem;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The mode selects the work: 1 loads a keyboard background bitmap, 2 seeds
 * and lists custom themes, and 3 loads a drawable for an emoji image. The types of owner and
 * argument depend on the mode, and every mode above 2 runs the default branch.
 */
public final class AsyncLoadTask extends AsyncTask {
    /**
     * For mode 1 a KeyboardViewManager, for mode 2 a BornoThemesSettingsFragment, and for the
     * emoji constructor a WeakReference to the view's Context; each branch casts it to the type it
     * expects.
     */
    public final Object owner;
    /**
     * Mode 1 reads it as the theme string, and the emoji constructor stores a WeakReference to the
     * EmojiImageView here; mode 2 never reads it.
     */
    public final Object argument;
    public final int mode;

    /**
     * Owner and argument are untyped, so a value of the wrong type for the mode fails only as a
     * ClassCastException when the task runs.
     */
    public AsyncLoadTask(Object owner, int mode, Object argument) {
        this.mode = mode;
        this.owner = owner;
        this.argument = argument;
    }
    @Override
    public final Object doInBackground(Object[] objects) {
        switch (mode) {
            case 1: {
                Bitmap bitmap = null;
                KeyboardViewManager manager = (KeyboardViewManager) owner;
                String theme = (String) argument;
                // A null or empty theme, or any exception while decoding, leaves the bitmap null,
                // which onPostExecute turns into the gradient fallback.
                if (theme != null) {
                    try {
                        if (!theme.isEmpty()) {
                            // Strings of 24 or more characters are decoded from disk as file
                            // paths, and shorter ones name bundled backgrounds: "land_3" picks b3,
                            // while an unknown short name such as "land_9" falls through to b1.
                            if (theme.length() >= 24) {
                                bitmap = BitmapFactory.decodeFile(theme);
                            } else {
                                int background;
                                switch (theme) {
                                    case "grad_dark":
                                        background = R.drawable.grad_dark;
                                        break;
                                    case "land_2":
                                        background = R.drawable.b2;
                                        break;
                                    case "land_3":
                                        background = R.drawable.b3;
                                        break;
                                    case "land_4":
                                        background = R.drawable.b4;
                                        break;
                                    case "land_5":
                                        background = R.drawable.b5;
                                        break;
                                    case "land_6":
                                        background = R.drawable.b6;
                                        break;
                                    case "cp_palestine":
                                        background = R.drawable.cp_palestine;
                                        break;
                                    case "sig_glow_cl":
                                        background = R.drawable.sig_glow_cl;
                                        break;
                                    default:
                                        background = R.drawable.b1;
                                        break;
                                }
                                // Resources come from the manager's themedContext.
                                Resources resources = manager.themedContext.getResources();
                                bitmap = BitmapFactory.decodeResource(resources, background);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return bitmap;
            }
            case 2: {
                BornoThemesSettingsFragment themesFragment = (BornoThemesSettingsFragment) owner;
                // Counts the existing rows of backgroundType 4 and closes this connection before
                // any write is attempted.
                SQLiteDatabase readableDatabase = themesFragment.themeStore.getReadableDatabase();
                long count = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '4'");
                readableDatabase.close();
                // A default CustomTheme is written only when no such row exists, so one run adds
                // at most one seeded row, stored with "preview_add" as its image path.
                if (count == 0) {
                    KeyboardTheme theme = new CustomTheme(themesFragment.themeContext);
                    SQLiteOpenHelper helper = themesFragment.themeStore;
                    helper.getClass();
                    try {
                        // An SQLException while opening or writing is swallowed by the outer
                        // catch, so seeding is skipped and the listing below still runs.
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("name", theme.title);
                            values.put("backgroundType", Integer.valueOf(4));
                            values.put("pathImage", "preview_add");
                            values.put("backgroundColor", Integer.valueOf(theme.getKeyboardColor()));
                            values.put("backgroundOpacity", Integer.valueOf(theme.opacity));
                            values.put("gradStart", Integer.valueOf(theme.gradientStartColor));
                            values.put("gradEnd", Integer.valueOf(theme.gradientEndColor));
                            values.put("keyColor", Integer.valueOf(theme.getKeyFillColor()));
                            values.put("labelKeyColor", Integer.valueOf(theme.textColor));
                            values.put("functionalKeyColor", Integer.valueOf(theme.functionKeyColor));
                            values.put("labelFunctionalKeyColor", Integer.valueOf(theme.functionLabelColor));
                            values.put("pressedColor", Integer.valueOf(theme.keyPressedColor));
                            values.put("selectedColor", Integer.valueOf(theme.iconColor));
                            values.put("stripColor", Integer.valueOf(theme.getStripColor()));
                            values.put("stripIcoColor", Integer.valueOf(theme.stripIconColor));
                            values.put("keyStrokeColor", Integer.valueOf(theme.keyBorderColor));
                            values.put("keyStrokeSize", Integer.valueOf(theme.strokeWidth));
                            values.put("keyShadowColor", Integer.valueOf(theme.keyShadowTint));
                            values.put("keyShadowSize", Integer.valueOf(theme.keyShadowDepth));
                            values.put("corner", Float.valueOf(theme.cornerRadius));
                            values.put("enterColor", Integer.valueOf(theme.fillColor));
                            values.put("_id", Integer.valueOf(4000));
                            values.put("enterIconColor", Integer.valueOf(theme.accentColor));
                            values.put("spaceColor", Integer.valueOf(theme.getPlainColor()));
                            values.put("popupColor", Integer.valueOf(theme.panelColor));
                            values.put("popupCorner", Integer.valueOf(theme.popupCornerRadius));
                            // The timestamp decides order, because the listing sorts these rows by
                            // date ascending, putting the seeded row ahead of any added after it.
                            values.put("date", Long.valueOf(System.currentTimeMillis()));
                            writableDatabase.insert("tableTheme", null, values);
                        } catch (Throwable th) {
                            // Closes the database and attaches any failure from close as
                            // suppressed before rethrowing, the same handling try-with-resources
                            // gives; on success it is closed after the insert.
                            if (writableDatabase != null) {
                                try {
                                    writableDatabase.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        writableDatabase.close();
                    } catch (SQLException unused) {
                    }
                }
                ThemeDatabaseHelper themeHelper = themesFragment.themeStore;
                themeHelper.getClass();
                final ArrayList<KeyboardTheme> themeList = new ArrayList<>();
                // Reads every backgroundType 4 row, oldest first, and turns each into a theme
                // through cursorToTheme; the cursor is closed on both the normal and the failing
                // path.
                final Cursor rawQuery = themeHelper.getReadableDatabase().rawQuery("SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC", new String[]{String.valueOf(4)});
                try {
                    while (rawQuery.moveToNext()) {
                        themeList.add(themeHelper.cursorToTheme(rawQuery));
                    }
                } catch (Throwable th) {
                    if (rawQuery != null) {
                        try {
                            rawQuery.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                rawQuery.close();
                // The list can be empty if seeding failed and no rows existed, which leaves the
                // adapter with no items.
                return themeList;
            }
            default: {
                // Only the first execute argument is read, so the task must be started with at
                // least one Emoji.
                Emoji[] emojis = (Emoji[]) objects;
                // The context is null once it has been collected; then, or after cancellation, no
                // drawable is built and null is returned.
                Context context = (Context) ((WeakReference) this.owner).get();
                Drawable emojiDrawable = null;
                if (context != null && !this.isCancelled()) {
                    emojiDrawable = emojis[0].getDrawable(context);
                }
                return emojiDrawable;
            }
        }
    }
    @Override
    public void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(result);
                break;
            case 1: {
                if (result != null) {
                    KeyboardViewManager manager = (KeyboardViewManager) owner;
                    View frameView = manager.keyboardFrameBitmap;
                    // Without a frame view, the bitmap is not shown, but its colour is still
                    // sampled and saved below.
                    if (frameView != null) {
                        ViewGroup.LayoutParams params = frameView.getLayoutParams();
                        // The frame takes the container's current size, so it matches the keyboard
                        // as laid out now; CENTER_CROP then fills it without distortion, cropping
                        // whatever overflows.
                        params.width = manager.keyboardContainer.getWidth();
                        params.height = manager.keyboardContainer.getHeight();
                        manager.keyboardFrameBitmap.setLayoutParams(params);
                        manager.keyboardFrameBitmap.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        manager.keyboardFrameBitmap.setImageBitmap((Bitmap) result);
                        // The picture shows through the container, which may hold an earlier
                        // theme's colour.
                        manager.keyboardContainer.setBackground(null);
                        // Ids 3001 to 3003 and 3006 get 150, 3010 gets 255, and any other id uses
                        // the active theme's opacity.
                        switch (manager.getThemeId()) {
                            case 3001:
                            case 3002:
                            case 3003:
                                manager.applyFrameDim(150);
                                break;
                            case 3006:
                                manager.applyFrameDim(150);
                                break;
                            case 3010:
                                manager.applyFrameDim(255);
                                break;
                            default:
                                manager.applyFrameDim(ActiveTheme.current.opacity);
                                break;
                        }
                    }
                    SharedPreferences pref = manager.preferences;
                    // Shrinks the image to 10 by 10 with filtering, so each pixel is a filtered
                    // sample of a patch; pixel (5, 9) sits on the bottom row near the middle, and
                    // that colour is saved. The small copy is recycled at once, while the full
                    // bitmap stays in the frame.
                    Bitmap scaled = Bitmap.createScaledBitmap((Bitmap) result, 10, 10, true);
                    int pixel = scaled.getPixel(5, 9);
                    scaled.recycle();
                    SettingsManager.saveThemeColor(pref, pixel);
                } else {
                    // With no bitmap, the container gets the manager's shared gradient, recoloured
                    // top to bottom from the active theme's start and end colours.
                    View view = ((KeyboardViewManager) this.owner).keyboardContainer;
                    int[] colors = new int[2];
                    colors[0] = ActiveTheme.current.gradientStartColor;
                    colors[1] = ActiveTheme.current.gradientEndColor;
                    GradientDrawable gradient = ((KeyboardViewManager) owner).gradient;
                    gradient.setColors(colors);
                    gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    view.setBackground(gradient);
                }
                break;
            }
            case 2: {
                ArrayList themes = (ArrayList) result;
                super.onPostExecute(themes);
                BornoThemesSettingsFragment themesFragment = (BornoThemesSettingsFragment) owner;
                // A NullPointerException anywhere in this block is swallowed, so the update stops
                // where it failed instead of crashing the main thread.
                try {
                    final ArrayList<ThemeItem> themeItems = new ArrayList<>();
                    // Each loaded theme is copied into a ThemeItem with its style id, title, image
                    // path and three of its colours.
                    for (int x = 0; x < themes.size(); x++) {
                        final int themeStyleId = ((KeyboardTheme) themes.get(x)).styleId;
                        final String title = ((KeyboardTheme) themes.get(x)).title;
                        final String imagePath = ((KeyboardTheme) themes.get(x)).imagePath;
                        final int primaryColor = ((KeyboardTheme) themes.get(x)).primaryColor;
                        final int textColor = ((KeyboardTheme) themes.get(x)).textColor;
                        final int plainColor = ((KeyboardTheme) themes.get(x)).plainColor;
                        final int fillColor = ((KeyboardTheme) themes.get(x)).fillColor;
                        themeItems.add(new ThemeItem(themeStyleId, title, imagePath, primaryColor, plainColor, fillColor));
                    }
                    ThemeListAdapter recyclerViewAdapter = themesFragment.customThemesAdapter;
                    // The adapter is created on the first run and stored on the fragment; later
                    // runs reuse it and only swap in the new list.
                    if (recyclerViewAdapter == null) {
                        Context host = themesFragment.themeContext;
                        ThemeListAdapter adapter = new ThemeListAdapter();
                        new ArrayList<>();
                        adapter.selectedPosition = -1;
                        adapter.themes = themeItems;
                        adapter.context = host;
                        themesFragment.customThemesAdapter = adapter;
                        recyclerViewAdapter = adapter;
                    }
                    recyclerViewAdapter.themes = themeItems;
                    recyclerViewAdapter.notifyDataSetChanged();
                    ThemeListAdapter themesAdapter = themesFragment.customThemesAdapter;
                    // Both listeners are rebuilt on each run around the themes just loaded, so
                    // clicks and deletes act on the current list.
                    themesAdapter.themeClickListener = new DictionaryResult(this, themes, 11, false);
                    themesAdapter.deleteCallback = new ListCallbackAdapter(this, themes, 11, false);
                } catch (NullPointerException ignored) {
                }
                break;
            }
            case 3:
                // Nothing is set for a cancelled task, a null drawable, or a view that has been
                // collected.
                if (!this.isCancelled() && result != null) {
                    final ImageView emojiImageView = (ImageView)((WeakReference)this.argument).get();
                    if (emojiImageView != null) {
                        emojiImageView.setImageDrawable((Drawable)result);
                    }
                }
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (mode == 2) {
            BornoThemesSettingsFragment themesFragment = (BornoThemesSettingsFragment) owner;
            if (themesFragment.themeStore == null) {
                themesFragment.themeStore = new ThemeDatabaseHelper(themesFragment.themeContext, 0);
            }
        }
    }
    /**
     * Builds a mode 3 task for an emoji image: the view and its context are held weakly, and the
     * drawable is applied only if the view still exists.
     */
    public AsyncLoadTask(final EmojiImageView emojiImage) {
        this.mode = 3;
        this.argument = new WeakReference(emojiImage);
        this.owner = new WeakReference(emojiImage.getContext());
    }
}
