/*
 * Loads keyboard themes for one category on a background thread and shows them, or fills the setup
 * screen's theme store. onPreExecute makes sure the database helper exists on the target.
 * doInBackground seeds tableTheme from bundled themes when the category has no rows and reads the
 * rows back, and onPostExecute turns them into ThemeItem objects for the matching grid adapter.
 * All three steps switch on the same taskType, and the fragment's themeStore is shared by every
 * run against that fragment.
 */
package app.keyboard.settings;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorranix.borno.core.Setup;
import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import androidx.appcompat.app.AppCompatActivity;
import app.callback.DictionaryResult;
import app.callback.ListCallbackAdapter;
import app.callback.ThemeItemListener;
import app.storage.ThemeDatabaseHelper;
import app.theme.ThemeGridAdapter;
import model.ThemeItem;
import app.theme2.KeyboardTheme;
import app.theme2.ThemeLoader;

import java.util.ArrayList;

/**
 * taskType picks the work. 0 to 4 load one theme category for the fragment, seeding the table from
 * bundled themes when that category has no rows. 5 only returns 1. Any other value treats
 * target as a Setup.
 */
public final class ThemeLoadTask extends AsyncTask {
    /**
     * Fixed at construction and read by all three lifecycle steps.
     */
    public final int taskType;
    /**
     * Cast to BornoThemesSettingsFragment for types 0 to 4 and to Setup in the default branches,
     * so a host of the wrong kind throws ClassCastException.
     */
    public final AppCompatActivity target;

    /**
     * The second fragment argument is ignored; only the first becomes target.
     */
    public ThemeLoadTask(BornoThemesSettingsFragment bornoThemesSettingsFragment, BornoThemesSettingsFragment otherFragment, int taskType) {
        this.taskType = taskType;
        this.target = bornoThemesSettingsFragment;
    }

    /**
     * Used for hosts other than the themes fragment, such as a Setup for type 6.
     */
    public ThemeLoadTask(AppCompatActivity target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Runs off the UI thread. It needs onPreExecute to have set themeStore (types 0 to 4) or
     * themeDatabase (type 6).
     */
    @Override
    public final Object doInBackground(Object[] params) {
        AppCompatActivity host = this.target;
        switch (this.taskType) {
            // Colors: bundled themes come from loader category 0 "colors" and are stored as
            // backgroundType 1. The bundled list is read on every run, even when rows already
            // exist and it goes unused.
            case 0: {
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(fragment.themeContext, 0, "colors");
                SQLiteDatabase readableDatabase = fragment.themeStore.getReadableDatabase();
                // The count uses its own readable handle, which is closed before any write. The
                // seed runs only when no backgroundType '1' row exists.
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '1'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    // After replaceThemes writes the bundled list, the rows are read back, so the
                    // result holds what the table stores rather than the bundled list itself.
                    fragment.themeStore.replaceThemes(loadThemes);
                }
                ThemeDatabaseHelper themeStore = fragment.themeStore;
                ArrayList<KeyboardTheme> themes = new ArrayList<>();
                // Rows come back oldest date first, and each one is converted by cursorToTheme.
                // Try-with-resources closes the cursor.
                try (Cursor cursor = themeStore.getReadableDatabase().rawQuery("SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC", new String[]{"1"})) {
                    while (cursor.moveToNext()) {
                        themes.add(themeStore.cursorToTheme(cursor));
                    }
                }
                return themes;
            }
            // Exclusive: loader category 4 feeds backgroundType 6, and the seed is inserted here
            // row by row instead of through a helper method.
            case 1: {
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(fragment.themeContext, 4, "exclusive");
                SQLiteDatabase readableDatabase = fragment.themeStore.getReadableDatabase();
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '6'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    ThemeDatabaseHelper themeStore = fragment.themeStore;
                    try (SQLiteDatabase writableDatabase = themeStore.getWritableDatabase()) {
                        // All inserts share one transaction. insert returns -1 for a row it cannot
                        // add rather than throwing, and the loop carries on with the rest.
                        writableDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < loadThemes.size(); i++) {
                                writableDatabase.insert("tableTheme", null, ThemeDatabaseHelper.themeToValues(loadThemes.get(i)));
                            }
                            writableDatabase.setTransactionSuccessful();
                            writableDatabase.endTransaction();
                            writableDatabase.close();
                        } catch (Throwable th) {
                            writableDatabase.endTransaction();
                            throw th;
                        }
                    } catch (SQLException unused) {
                    }
                }
                ThemeDatabaseHelper themeStore = fragment.themeStore;
                ArrayList<KeyboardTheme> themes = new ArrayList<>();
                // Reads back the backgroundType '6' rows, oldest date first.
                try (Cursor cursor = themeStore.getReadableDatabase().rawQuery("SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC", new String[]{"6"})) {
                    while (cursor.moveToNext()) {
                        themes.add(themeStore.cursorToTheme(cursor));
                    }
                }
                return themes;
            }
            // Gradients follow the type 0 steps. For example, taskType 2 loads loader category 1
            // "gradient", seeds and reads backgroundType '2' rows, and onPostExecute fills
            // gradientThemesAdapter.
            case 2: {
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(fragment.themeContext, 1, "gradient");
                SQLiteDatabase readableDatabase = fragment.themeStore.getReadableDatabase();
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '2'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    fragment.themeStore.replaceThemes(loadThemes);
                }
                ThemeDatabaseHelper themeStore = fragment.themeStore;
                ArrayList<KeyboardTheme> themes = new ArrayList<>();
                try (Cursor cursor = themeStore.getReadableDatabase().rawQuery("SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC", new String[]{"2"})) {
                    while (cursor.moveToNext()) {
                        themes.add(themeStore.cursorToTheme(cursor));
                    }
                }
                return themes;
            }
            // Images: loader category 2 "images" maps to backgroundType 3, otherwise as in type 0.
            case 3: {
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(fragment.themeContext, 2, "images");
                SQLiteDatabase readableDatabase = fragment.themeStore.getReadableDatabase();
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '3'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    fragment.themeStore.replaceThemes(loadThemes);
                }
                ThemeDatabaseHelper themeStore = fragment.themeStore;
                ArrayList<KeyboardTheme> themes = new ArrayList<>();
                try (Cursor cursor = themeStore.getReadableDatabase().rawQuery("SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC", new String[]{"3"})) {
                    while (cursor.moveToNext()) {
                        themes.add(themeStore.cursorToTheme(cursor));
                    }
                }
                return themes;
            }
            // Internals: loader category 3 feeds backgroundType 5 through writeThemes. The result
            // comes from getAllThemes rather than from a query filtered on backgroundType here.
            case 4: {
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(fragment.themeContext, 3, "internals");
                SQLiteDatabase readableDatabase = fragment.themeStore.getReadableDatabase();
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '5'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    fragment.themeStore.writeThemes(loadThemes);
                }
                return fragment.themeStore.getAllThemes();
            }
            case 5: {
                // The result 1 is only passed to super in onPostExecute.
                return 1;
            }
            // Only type 6 creates setup.themeDatabase in onPreExecute. Any other unlisted type
            // reaches this point with whatever themeDatabase already holds.
            default: {
                // Requires the host to be a Setup. Bundled themes load through its application
                // context, and the same internals category and backgroundType 5 as type 4 are
                // used.
                Setup setup = (Setup) host;
                ArrayList<KeyboardTheme> loadThemes = ThemeLoader.loadThemes(setup.getBaseContext().getApplicationContext(), 3, "internals");
                SQLiteDatabase readableDatabase = setup.themeDatabase.getReadableDatabase();
                long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, "tableTheme", "backgroundType = '5'");
                readableDatabase.close();
                if (queryNumEntries == 0) {
                    setup.themeDatabase.writeThemes(loadThemes);
                }
                return setup.themeDatabase.getAllThemes();
            }
        }
    }

    @Override
    public void onPostExecute(Object loaded) {
        // Runs on the UI thread with the value returned by doInBackground. Cases 0 to 4 cast it
        // back to a KeyboardTheme list.
        switch (this.taskType) {
            case 0: {
                ArrayList<KeyboardTheme> themes = (ArrayList) loaded;
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                super.onPostExecute(themes);
                // Any NullPointerException in this block ends the update silently, for example a
                // null result or a list view that is not set.
                try {
                    ArrayList<ThemeItem> items = new ArrayList<>();
                    int index = 0;
                    while (index < themes.size()) {
                        // Each KeyboardTheme maps to one ThemeItem in the same order, so grid
                        // positions match indexes into themes.
                        items.add(new ThemeItem(themes.get(index).styleId, themes.get(index).title, themes.get(index).imagePath, themes.get(index).primaryColor, themes.get(index).plainColor, themes.get(index).fillColor));
                        index++;
                    }
                    // The adapter is built and attached once. Later runs swap its item list and
                    // call notifyDataSetChanged, so the list keeps the same adapter.
                    if (fragment.colorThemesAdapter == null) {
                        fragment.colorThemesAdapter = new ThemeGridAdapter(fragment.themeContext, items);
                        fragment.colorsList.setAdapter(fragment.colorThemesAdapter);
                    } else {
                        ThemeGridAdapter adapter = fragment.colorThemesAdapter;
                        adapter.themes = items;
                        adapter.notifyDataSetChanged();
                    }
                    // A new listener is set on every run, so clicks work against the latest themes
                    // list. 11 is passed as is.
                    fragment.colorThemesAdapter.listener = new ThemeItemListener(this, themes, 11, false);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            }
            case 1: {
                ArrayList<KeyboardTheme> themes = (ArrayList) loaded;
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                super.onPostExecute(themes);
                try {
                    ArrayList<ThemeItem> items = new ArrayList<>();
                    int index = 0;
                    while (index < themes.size()) {
                        items.add(new ThemeItem(themes.get(index).styleId, themes.get(index).title, themes.get(index).imagePath, themes.get(index).primaryColor, themes.get(index).plainColor, themes.get(index).fillColor));
                        index++;
                    }
                    if (fragment.exclusiveThemesAdapter == null) {
                        fragment.exclusiveThemesAdapter = new ThemeGridAdapter(fragment.themeContext, items);
                        fragment.exclusiveList.setAdapter(fragment.exclusiveThemesAdapter);
                    } else {
                        ThemeGridAdapter adapter = fragment.exclusiveThemesAdapter;
                        adapter.themes = items;
                        adapter.notifyDataSetChanged();
                    }
                    // Same steps as type 0, for the exclusive grid, with 12 passed to the
                    // listener.
                    fragment.exclusiveThemesAdapter.listener = new ThemeItemListener(this, themes, 12, false);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            }
            case 2: {
                ArrayList<KeyboardTheme> themes = (ArrayList) loaded;
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                super.onPostExecute(themes);
                try {
                    ArrayList<ThemeItem> items = new ArrayList<>();
                    int index = 0;
                    // Gradient items are filled field by field: title goes to group, imagePath to
                    // id and styleId to code. Both gradient colors are kept, with a fixed image
                    // name and type 2.
                    while (index < themes.size()) {
                        int styleId = themes.get(index).styleId;
                        String title = themes.get(index).title;
                        String imagePath = themes.get(index).imagePath;
                        int primaryColor = themes.get(index).primaryColor;
                        int gradientStartColor = themes.get(index).gradientStartColor;
                        int gradientEndColor = themes.get(index).gradientEndColor;
                        int fillColor = themes.get(index).fillColor;
                        ThemeItem themeItem = new ThemeItem();
                        themeItem.group = title;
                        themeItem.id = imagePath;
                        themeItem.code = styleId;
                        themeItem.backgroundColor = primaryColor;
                        themeItem.gradientStart = gradientStartColor;
                        themeItem.gradientEnd = gradientEndColor;
                        themeItem.bottomColor = fillColor;
                        themeItem.image = "_id_def_grad";
                        themeItem.type = 2;
                        items.add(themeItem);
                        index++;
                    }
                    if (fragment.gradientThemesAdapter == null) {
                        fragment.gradientThemesAdapter = new ThemeGridAdapter(fragment.themeContext, items);
                        fragment.gradientsList.setAdapter(fragment.gradientThemesAdapter);
                    } else {
                        ThemeGridAdapter adapter = fragment.gradientThemesAdapter;
                        adapter.themes = items;
                        adapter.notifyDataSetChanged();
                    }
                    // Gradient clicks go to a DictionaryResult instead of a ThemeItemListener.
                    fragment.gradientThemesAdapter.listener = new DictionaryResult(this, themes, 12, false);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            }
            case 3: {
                ArrayList<KeyboardTheme> themes = (ArrayList) loaded;
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                super.onPostExecute(themes);
                try {
                    ArrayList<ThemeItem> items = new ArrayList<>();
                    int index = 0;
                    while (index < themes.size()) {
                        int styleId = themes.get(index).styleId;
                        String title = themes.get(index).title;
                        String imagePath = themes.get(index).imagePath;
                        // Image items reuse imagePath as their identifier, with backgroundColor fixed
                        // at -1 and type 3.
                        String identifier = themes.get(index).imagePath;
                        int fillColor = themes.get(index).fillColor;
                        ThemeItem themeItem = new ThemeItem();
                        themeItem.group = title;
                        themeItem.id = imagePath;
                        themeItem.code = styleId;
                        themeItem.image = identifier;
                        themeItem.bottomColor = fillColor;
                        themeItem.backgroundColor = -1;
                        themeItem.type = 3;
                        items.add(themeItem);
                        index++;
                    }
                    if (fragment.landscapeThemesAdapter == null) {
                        fragment.landscapeThemesAdapter = new ThemeGridAdapter(fragment.themeContext, items);
                        fragment.landscapesList.setAdapter(fragment.landscapeThemesAdapter);
                    } else {
                        ThemeGridAdapter adapter = fragment.landscapeThemesAdapter;
                        adapter.themes = items;
                        adapter.notifyDataSetChanged();
                    }
                    // Image clicks go to a ListCallbackAdapter built from this task and the themes
                    // list.
                    fragment.landscapeThemesAdapter.listener = new ListCallbackAdapter(this, themes, 12, false);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            }
            case 4: {
                ArrayList<KeyboardTheme> themes = (ArrayList) loaded;
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                super.onPostExecute(themes);
                try {
                    ArrayList<ThemeItem> items = new ArrayList<>();
                    int index = 0;
                    while (index < themes.size()) {
                        items.add(new ThemeItem(themes.get(index).styleId, themes.get(index).title, themes.get(index).imagePath, themes.get(index).primaryColor, themes.get(index).plainColor, themes.get(index).fillColor));
                        index++;
                    }
                    if (fragment.platformThemesAdapter == null) {
                        fragment.platformThemesAdapter = new ThemeGridAdapter(fragment.themeContext, items);
                        fragment.platformList.setAdapter(fragment.platformThemesAdapter);
                    } else {
                        ThemeGridAdapter adapter = fragment.platformThemesAdapter;
                        adapter.themes = items;
                        adapter.notifyDataSetChanged();
                    }
                    // Type 4 fills the platform grid and passes 13 to the listener.
                    fragment.platformThemesAdapter.listener = new ThemeItemListener(this, themes, 13, false);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            }
            // Type 6, type 5 and unlisted types only hand the result to super; no grid is updated.
            case 6:
                super.onPostExecute(loaded);
                return;
            default:
                super.onPostExecute(loaded);
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            case 0: {
                super.onPreExecute();
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                // Types 0 to 4 create the helper only when it is missing, so later runs reuse the
                // same one. It must exist before doInBackground opens it.
                if (fragment.themeStore == null) {
                    fragment.themeStore = new ThemeDatabaseHelper(fragment.themeContext, 0);
                    return;
                }
                return;
            }
            case 1: {
                super.onPreExecute();
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                if (fragment.themeStore == null) {
                    fragment.themeStore = new ThemeDatabaseHelper(fragment.themeContext, 0);
                    return;
                }
                return;
            }
            case 2: {
                super.onPreExecute();
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                if (fragment.themeStore == null) {
                    fragment.themeStore = new ThemeDatabaseHelper(fragment.themeContext, 0);
                    return;
                }
                return;
            }
            case 3: {
                super.onPreExecute();
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                if (fragment.themeStore == null) {
                    fragment.themeStore = new ThemeDatabaseHelper(fragment.themeContext, 0);
                    return;
                }
                return;
            }
            case 4: {
                super.onPreExecute();
                BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) this.target;
                if (fragment.themeStore == null) {
                    fragment.themeStore = new ThemeDatabaseHelper(fragment.themeContext, 0);
                    return;
                }
                return;
            }
            case 6: {
                super.onPreExecute();
                Setup setup = (Setup) this.target;
                // Unlike the fragment types, this always replaces themeDatabase with a new helper.
                setup.themeDatabase = new ThemeDatabaseHelper(setup.getBaseContext(), 0);
                return;
            }
            // Nothing is prepared for type 5 or unlisted types.
            default:
                super.onPreExecute();
                return;
        }
    }
}
