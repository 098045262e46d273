/*
 * Keeps one SQLite table per helper, chosen by variant: word mappings when variant is 1, themes
 * when it is 0, and a clipboard table otherwise. onCreate, onUpgrade and onDowngrade all branch on
 * variant, and every upgrade drops and recreates the table, so its rows don't survive a version
 * rise. Mappings are added one at a time, exported to a JSON document through a content URI, and
 * restored from that same shape inside one transaction. Theme rows convert to and from CustomTheme
 * objects column by column, and lookups that find nothing fall back to a built-in default.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.theme2.CustomTheme;
import app.theme2.KeyboardTheme;
import app.theme2.NumberedTheme;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {
	// 0: theme table, 1: word mappings, anything else: clipboard
	public final int variant;
	/**
	 * Assigned only by the two-argument constructor; importMappings, loadTheme and cursorToTheme
	 * read it for toasts, colour resources and new CustomTheme objects.
	 */
	public Context context;

	/**
	 * Passes name and version through unchanged and fixes variant at 2, so onCreate and onUpgrade
	 * take their clipboard branches; context stays null.
	 */
	public ThemeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.variant = 2;
	}

	/**
	 * Variant 1 opens bornoLM.db at version 2; every other variant opens themeDatabase at version
	 * 85.
	 */
	public ThemeDatabaseHelper(Context context, int variant) {
		super(
				context,
				variant == 1 ? "bornoLM.db" : "themeDatabase",
				null,
				variant == 1 ? 2 : 85
		);
		this.context = context;
		this.variant = variant;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Runs only when the file has no schema yet, and builds exactly the table that onUpgrade
		// recreates for the same variant.
		switch (variant) {
			case 0:
				db.execSQL("CREATE TABLE tableTheme (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, backgroundColor TEXT, backgroundOpacity TEXT, backgroundType INTEGER, keyColor TEXT, labelKeyColor TEXT, functionalKeyColor TEXT, labelFunctionalKeyColor TEXT, pressedColor TEXT, selectedColor TEXT, stripColor TEXT, stripIcoColor TEXT, keyStrokeColor TEXT, keyStrokeSize TEXT, keyShadowColor TEXT, keyShadowSize TEXT, corner TEXT, gradStart TEXT, gradEnd TEXT, pathImage TEXT, enterColor TEXT, enterIconColor TEXT, spaceColor TEXT, popupColor TEXT, popupCorner TEXT, date TEXT)");
				break;
			case 1:
				db.execSQL("CREATE TABLE borno_mapping (word TEXT PRIMARY KEY,mapping TEXT,type INTEGER)");
				break;
			default:
				db.execSQL("CREATE TABLE clipboard (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT UNIQUE, is_pinned INTEGER DEFAULT 0, time TEXT)");
				break;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every branch discards its table and rebuilds it with the onCreate schema, whatever
		// oldVersion was, so all stored rows of that table are lost.
		switch (variant) {
			case 0:
				db.execSQL("DROP TABLE IF EXISTS tableTheme");
				db.execSQL("CREATE TABLE tableTheme (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, backgroundColor TEXT, backgroundOpacity TEXT, backgroundType INTEGER, keyColor TEXT, labelKeyColor TEXT, functionalKeyColor TEXT, labelFunctionalKeyColor TEXT, pressedColor TEXT, selectedColor TEXT, stripColor TEXT, stripIcoColor TEXT, keyStrokeColor TEXT, keyStrokeSize TEXT, keyShadowColor TEXT, keyShadowSize TEXT, corner TEXT, gradStart TEXT, gradEnd TEXT, pathImage TEXT, enterColor TEXT, enterIconColor TEXT, spaceColor TEXT, popupColor TEXT, popupCorner TEXT, date TEXT)");
				break;
			case 1:
				db.execSQL("DROP TABLE IF EXISTS borno_mapping");
				db.execSQL("CREATE TABLE borno_mapping (word TEXT PRIMARY KEY,mapping TEXT,type INTEGER)");
				break;
			default:
				db.execSQL("DROP TABLE IF EXISTS clipboard");
				db.execSQL("CREATE TABLE clipboard (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT UNIQUE, is_pinned INTEGER DEFAULT 0, time TEXT)");
				break;
		}
	}

	public void addMapping(String word, String mapping) {
		SQLiteDatabase mappingDb = this.getWritableDatabase();

		//only add if no mapping of a type other than 1 exists for the word
		String[] wordArgs = {word};
		// Example: if "x" is stored with type 2, a row comes back and nothing is written; with
		// type 1 or a null type none comes back, and the insert below replaces the old row through
		// the word primary key.
		Cursor cursor = mappingDb.rawQuery("SELECT * FROM borno_mapping WHERE word = ? AND type IS NOT NULL AND type != 1", wordArgs);
		if (cursor.getCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put("word", word);
			cv.put("mapping", mapping);
			cv.put("type", 1);
			mappingDb.insertWithOnConflict("borno_mapping", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
		cursor.close();
		// Closing here means the next call reopens the database through getWritableDatabase.
		mappingDb.close();
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Variant 1 drops the table, then onUpgrade's own DROP IF EXISTS does nothing and the
		// table is recreated empty. Other variants use the SQLiteOpenHelper default, which throws
		// instead of downgrading.
		switch (variant) {
			case 1:
				db.execSQL("DROP TABLE IF EXISTS borno_mapping");
				onUpgrade(db, oldVersion, newVersion);
				break;
			default:
				super.onDowngrade(db, oldVersion, newVersion);
		}
	}

	/**
	 * Builds {"db":{"version":2,"data":[{"word","mapping","type"},...]}}, the shape importMappings
	 * reads, and writes it as UTF-8 to the stream the content resolver opens for uri. Returns true
	 * once written; any exception is printed and gives false.
	 */
	public boolean exportMappings(Context context, Uri uri) {
		Cursor cursor = null;
		OutputStream outputStream = null;
		try {
			SQLiteDatabase database = getReadableDatabase();
			cursor = database.query("borno_mapping", new String[]{"word", "mapping", "type"}, null, null, null, null, null);
			JSONObject dbInfo = new JSONObject();
			JSONArray mappings = new JSONArray();
			// An empty table skips the loop and exports an empty data array.
			if (cursor.moveToFirst()) {
				do {
					JSONObject mapping = new JSONObject();
					String word = cursor.getString(cursor.getColumnIndex("word"));
					String mappingValue = cursor.getString(cursor.getColumnIndex("mapping"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					mapping.put("word", word);
					mapping.put("mapping", mappingValue);
					mapping.put("type", type);
					mappings.put(mapping);
				} while (cursor.moveToNext());
			}
			JSONObject innerDBInfo = new JSONObject();
			// Fixed at 2, the mapping database's version in the two-argument constructor;
			// importMappings compares it with the open database's version.
			innerDBInfo.put("version", 2);
			innerDBInfo.put("data", mappings);
			dbInfo.put("db", innerDBInfo);
			outputStream = context.getContentResolver().openOutputStream(uri);
			try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
				writer.write(dbInfo.toString());
				writer.flush();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and failure alike; on the normal path the writer has already closed
			// the stream, so this close matters when a failure came before the writer was built.
			if (cursor != null) {
				cursor.close();
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces the whole table with the data of a document shaped like exportMappings' output. A
	 * missing db, version or data key fails before the transaction and leaves the table untouched;
	 * a row missing word or mapping throws inside the loop. Either way the JSONException ends in
	 * the failure toast, and only type is optional per row.
	 */
	public void importMappings(String json) {
		Context context = this.context;
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("db");
			int version = jsonObject.getInt("version");
			JSONArray mappings = jsonObject.getJSONArray("data");
			SQLiteDatabase mappingDb = getWritableDatabase();
			// The table is cleared inside the transaction, so the old rows come back if the loop
			// fails.
			mappingDb.beginTransaction();
			mappingDb.execSQL("DELETE FROM borno_mapping");
			// A file from a newer version recreates the table. The stored version stays this
			// helper's, or the next open would downgrade and drop the imported rows.
			if (version > mappingDb.getVersion()) {
				this.onUpgrade(mappingDb, mappingDb.getVersion(), version);
			}
			try {
				// Plain insert: a word repeated in the file breaks the primary key, insert returns
				// -1 without throwing and the loop goes on, so the first occurrence is kept.
				for (int i = 0; i < mappings.length(); i++) {
					JSONObject mapping = mappings.getJSONObject(i);
					String word = mapping.getString("word");
					String mappingText = mapping.getString("mapping");
					int type;
					try {
						type = mapping.getInt("type");
					} catch (JSONException e) {
						// A missing or non-numeric type is stored as 1, the type addMapping gives
						// its rows.
						type = 1;
					}
					ContentValues cv = new ContentValues();
					cv.put("word", word);
					cv.put("mapping", mappingText);
					cv.put("type", type);
					mappingDb.insert("borno_mapping", null, cv);
				}
				mappingDb.setTransactionSuccessful();
			} finally {
				mappingDb.endTransaction();
			}
			mappingDb.close();
			Toast.makeText(context, "Database Restored Successfully", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(context, "Database Couldn't be Restored: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Matches one row on both backgroundType and _id. The quoted category is a text literal, and
	 * SQLite converts it to a number for comparison because backgroundType has INTEGER affinity.
	 */
	public KeyboardTheme loadTheme(int position, int category) {
		SQLiteDatabase db = this.getReadableDatabase();
		String themeQuery = "select *  from tableTheme where backgroundType = '" + category + "' AND _id=" + position;
		Cursor cursor = db.rawQuery(themeQuery, null);
		cursor.moveToFirst();
		int totalRow = cursor.getCount();
		Context helperContext = this.context;
		// No match returns a NumberedTheme(2) filled from light colour resources rather than null.
		if (totalRow == 0) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			KeyboardTheme defaultTheme = new NumberedTheme(2);
			defaultTheme.title = "Default";
			defaultTheme.keyFillColor = helperContext.getResources().getColor(R.color.keyBackgroundColorLight);
			defaultTheme.textColor = helperContext.getResources().getColor(R.color.keyTextColorLight);
			defaultTheme.functionKeyColor = helperContext.getResources().getColor(R.color.keyBackgroundColorLight);
			defaultTheme.functionLabelColor = helperContext.getResources().getColor(R.color.keyTextColorLight);
			defaultTheme.primaryColor = helperContext.getResources().getColor(R.color.linearGradientStart);
			defaultTheme.opacity = 255;
			defaultTheme.gradientStartColor = helperContext.getResources().getColor(R.color.linearGradientStart);
			defaultTheme.gradientEndColor = helperContext.getResources().getColor(R.color.linearGradientStart);
			defaultTheme.keyPressedColor = helperContext.getResources().getColor(R.color.themePopupBackgroundColorLight);
			defaultTheme.iconColor = helperContext.getResources().getColor(R.color.themePopupFoldTextLight);
			helperContext.getResources().getColor(R.color.themePopupKeyHighlightColorLight);
			defaultTheme.stripIconColor = helperContext.getResources().getColor(R.color.themePopupKeyHighlightBackgroundColorLight);
			defaultTheme.strokeWidth = 0;
			defaultTheme.keyShadowTint = helperContext.getResources().getColor(R.color.themePopupShadowColorLight);
			defaultTheme.keyShadowDepth = 2;
			defaultTheme.cornerRadius = 10f;
			defaultTheme.popupCornerRadius = 10;
			defaultTheme.backgroundKind = 1;
			defaultTheme.panelColor = helperContext.getResources().getColor(R.color.themeEnterKeyBackgroundColorLight);
			defaultTheme.plainColor = helperContext.getResources().getColor(R.color.themeEnterKeyPressedLight);
			defaultTheme.fillColor = helperContext.getResources().getColor(R.color.safeColor);
			defaultTheme.accentColor = Color.WHITE;
			defaultTheme.keyBorderColor = helperContext.getResources().getColor(R.color.keyBackgroundColorDark);
			return defaultTheme;
		}
		CustomTheme theme = new CustomTheme(helperContext);
		// totalRow is above zero on this path, so this branch runs and the placeholder CustomTheme
		// is replaced.
		if (cursor.moveToFirst()) {
			theme = this.cursorToTheme(cursor);
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return theme;
	}

	/**
	 * Reads the row the cursor is on, so callers must position it first; a missing column makes
	 * getColumnIndexOrThrow throw IllegalArgumentException. Colours sit in TEXT columns and getInt
	 * parses them back, e.g. stored text "-16777216" returns -16777216. Column names don't match
	 * field names one to one (enterColor feeds fillColor, spaceColor feeds plainColor), and
	 * themeToValues writes the same pairing back; date isn't read.
	 */
	public CustomTheme cursorToTheme(Cursor cursor) {
		CustomTheme theme = new CustomTheme(context);
		theme.styleId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		theme.title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		theme.backgroundKind = cursor.getInt(cursor.getColumnIndexOrThrow("backgroundType"));
		theme.imagePath = cursor.getString(cursor.getColumnIndexOrThrow("pathImage"));
		theme.primaryColor = cursor.getInt(cursor.getColumnIndexOrThrow("backgroundColor"));
		theme.opacity = cursor.getInt(cursor.getColumnIndexOrThrow("backgroundOpacity"));
		theme.gradientStartColor = cursor.getInt(cursor.getColumnIndexOrThrow("gradStart"));
		theme.gradientEndColor = cursor.getInt(cursor.getColumnIndexOrThrow("gradEnd"));
		theme.keyFillColor = cursor.getInt(cursor.getColumnIndexOrThrow("keyColor"));
		theme.textColor = cursor.getInt(cursor.getColumnIndexOrThrow("labelKeyColor"));
		theme.functionKeyColor = cursor.getInt(cursor.getColumnIndexOrThrow("functionalKeyColor"));
		theme.functionLabelColor = cursor.getInt(cursor.getColumnIndexOrThrow("labelFunctionalKeyColor"));
		theme.keyPressedColor = cursor.getInt(cursor.getColumnIndexOrThrow("pressedColor"));
		theme.iconColor = cursor.getInt(cursor.getColumnIndexOrThrow("selectedColor"));
		cursor.getInt(cursor.getColumnIndexOrThrow("stripColor"));
		theme.stripIconColor = cursor.getInt(cursor.getColumnIndexOrThrow("stripIcoColor"));
		theme.keyBorderColor = cursor.getInt(cursor.getColumnIndexOrThrow("keyStrokeColor"));
		theme.strokeWidth = cursor.getInt(cursor.getColumnIndexOrThrow("keyStrokeSize"));
		theme.keyShadowTint = cursor.getInt(cursor.getColumnIndexOrThrow("keyShadowColor"));
		theme.keyShadowDepth = cursor.getInt(cursor.getColumnIndexOrThrow("keyShadowSize"));
		theme.cornerRadius = cursor.getFloat(cursor.getColumnIndexOrThrow("corner"));
		theme.fillColor = cursor.getInt(cursor.getColumnIndexOrThrow("enterColor"));
		theme.accentColor = cursor.getInt(cursor.getColumnIndexOrThrow("enterIconColor"));
		theme.plainColor = cursor.getInt(cursor.getColumnIndexOrThrow("spaceColor"));
		theme.panelColor = cursor.getInt(cursor.getColumnIndexOrThrow("popupColor"));
		theme.popupCornerRadius = cursor.getInt(cursor.getColumnIndexOrThrow("popupCorner"));
		return theme;
	}

	/**
	 * Returns only themes whose backgroundType is 5, ordered by the date column ascending, which
	 * themeToValues sets on every write, so earlier saves come first. No rows gives an empty list;
	 * the cursor closes when the block exits.
	 */
	public ArrayList getAllThemes() {
		ArrayList<CustomTheme> themes = new ArrayList<>();
		String query = "SELECT * FROM tableTheme WHERE backgroundType = ? ORDER BY date ASC";
		try (Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{"5"})) {
			while (cursor.moveToNext()) {
				themes.add(cursorToTheme(cursor));
			}
		}
		return themes;
	}

	/**
	 * Inserts each theme in one transaction without deleting any rows first. Each row carries the
	 * theme's styleId as _id, so an id already present fails that insert, which returns -1 while
	 * the loop continues. An element that isn't a KeyboardTheme throws ClassCastException, which
	 * is not caught here, so endTransaction rolls back every insert.
	 */
	public void replaceThemes(ArrayList themes) {
		try (SQLiteDatabase db = this.getWritableDatabase()) {
			db.beginTransaction();
			try {
				for (int i = 0; i < themes.size(); i++) {
					db.insert("tableTheme", null, themeToValues((KeyboardTheme) themes.get(i)));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} catch (SQLException e) {
			// database errors are ignored
		}
	}

	/**
	 * Same steps and outcome as replaceThemes: every theme is inserted under its styleId in one
	 * transaction, and existing rows stay.
	 */
	public void writeThemes(ArrayList themes) {
		try (SQLiteDatabase db = this.getWritableDatabase()) {
			db.beginTransaction();
			try {
				for (int i = 0; i < themes.size(); i++) {
					KeyboardTheme theme = (KeyboardTheme) themes.get(i);
					db.insert("tableTheme", null, themeToValues(theme));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} catch (SQLException e) {
			// database errors are ignored
		}
	}

	/**
	 * Mirrors cursorToTheme column for column and also writes date, which gets the current time in
	 * milliseconds on each call. Numeric values land in TEXT columns and are stored as text.
	 */
	public static ContentValues themeToValues(KeyboardTheme entity) {
		ContentValues values = new ContentValues();
		values.put("_id", entity.styleId);
		values.put("name", entity.title);
		values.put("backgroundType", entity.backgroundKind);
		values.put("pathImage", entity.imagePath);
		values.put("backgroundColor", entity.getKeyboardColor());
		values.put("backgroundOpacity", entity.opacity);
		values.put("gradStart", entity.gradientStartColor);
		values.put("gradEnd", entity.gradientEndColor);
		values.put("keyColor", entity.getKeyFillColor());
		values.put("labelKeyColor", entity.textColor);
		values.put("functionalKeyColor", entity.functionKeyColor);
		values.put("labelFunctionalKeyColor", entity.functionLabelColor);
		values.put("pressedColor", entity.keyPressedColor);
		values.put("selectedColor", entity.iconColor);
		values.put("stripColor", entity.getStripColor());
		values.put("stripIcoColor", entity.stripIconColor);
		values.put("keyStrokeColor", entity.keyBorderColor);
		values.put("keyStrokeSize", entity.strokeWidth);
		values.put("keyShadowColor", entity.keyShadowTint);
		values.put("keyShadowSize", entity.keyShadowDepth);
		values.put("corner", entity.cornerRadius);
		values.put("enterColor", entity.fillColor);
		values.put("enterIconColor", entity.accentColor);
		values.put("spaceColor", entity.getPlainColor());
		values.put("popupColor", entity.panelColor);
		values.put("popupCorner", entity.popupCornerRadius);
		values.put("date", System.currentTimeMillis());
		return values;
	}

	/**
	 * Copies a clipboard JSON entry into the clipboard columns, reading isPinned into is_pinned. A
	 * missing key or a value that can't be read as a number turns the JSONException into an
	 * unchecked RuntimeException, so no partial values are returned.
	 */
	public static ContentValues clipboardToValues(JSONObject entity) {
		ContentValues values = new ContentValues();
		try {
			values.put("id", entity.getInt("id"));
			values.put("text", entity.getString("text"));
			values.put("is_pinned", entity.getInt("isPinned"));
			values.put("time", entity.getLong("time"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return values;
	}
}
