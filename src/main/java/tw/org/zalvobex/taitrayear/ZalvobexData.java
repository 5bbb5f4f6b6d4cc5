/*
 * Reads the bundled country database and copies keyword matches into the stored search results.
 * getDb creates one shared ZalvobexDbHelper on first use, copying the asset database over the
 * local file and opening it, and every method gets its database through it. The queries that
 * return cursors lock on lockObject, while the single-value lookups are static synchronized and
 * lock on the class, as getDb does. Returned cursors are left open for the caller, while the
 * lookup methods close their own.
 */
package tw.org.zalvobex.taitrayear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ZalvobexData {
	private static ZalvobexDbHelper dbHelper;
	private static final Object lockObject = new Object();

	/**
	 * The helper is stored before the copy and open are tried. If they fail, the error is only
	 * printed and the helper is kept, so the copy is not retried on later calls.
	 */
	private synchronized static SQLiteDatabase getDb(Context context,
			boolean writableDb) {
		if (dbHelper == null) {
			dbHelper = new ZalvobexDbHelper(context);
			try {
				dbHelper.copyDataBaseFromAsset(context);
				dbHelper.openDataBase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return writableDb ? dbHelper.getWritableDatabase()
				: dbHelper.getReadableDatabase();
	}

	public static Cursor getCountry(Context context, String areaName) {
		synchronized (lockObject) {
			SQLiteDatabase db = getDb(context, false);
			Cursor cursor = null;
			// id is aliased to _id because CursorAdapter requires an _id column.
			String sqlString = "SELECT id AS _id,* FROM country WHERE area_name=? ORDER BY english_name;";
			try {
				cursor = db.rawQuery(sqlString,
						new String[] { String.valueOf(areaName) });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
	}

	public static Cursor getCountryByAreaPrefix(Context context, String areaName) {
		synchronized (lockObject) {
			SQLiteDatabase db = getDb(context, false);
			Cursor cursor = null;
			String sqlString = "SELECT id AS _id,* FROM country WHERE area_name LIKE ? ORDER BY english_name;";
			try {
				// Example: areaName "Asia" becomes the pattern "Asia%", which matches every area
				// name that starts with Asia.
				cursor = db.rawQuery(sqlString, new String[] { areaName + "%" });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cursor;
		}
	}

	public static synchronized String getCountryAreaName(Context context,
			String englishName) {
		// Empty names return an empty string without touching the database; the map and file path
		// lookups below have no such check.
		if (Global.isEmptyString(englishName)) {
			return "";
		}
		String result = "";
		SQLiteDatabase db = getDb(context, false);
		Cursor cursor = db.rawQuery(
				"SELECT area_name FROM country WHERE english_name=?;",
				new String[] { String.valueOf(englishName) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	public static synchronized String getCountryChineseName(Context context,
			String englishName) {
		if (Global.isEmptyString(englishName)) {
			return "";
		}
		String result = "";
		SQLiteDatabase db = getDb(context, false);
		Cursor cursor = db.rawQuery(
				"SELECT chinese_name FROM country WHERE english_name=?;",
				new String[] { String.valueOf(englishName) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	public static synchronized String getCountryImageFile(Context context,
			String englishName) {
		String result = "";
		SQLiteDatabase db = getDb(context, false);
		Cursor cursor = db.rawQuery(
				"SELECT map_file FROM country WHERE english_name=?;",
				new String[] { String.valueOf(englishName) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	public static synchronized String getCountryFilePath(Context context,
			String englishName) {
		String result = "";
		SQLiteDatabase db = getDb(context, false);
		Cursor cursor = db.rawQuery(
				"SELECT file_path FROM country WHERE english_name=?;",
				new String[] { String.valueOf(englishName) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	public static synchronized int getCountryType(Context context,
			String englishName) {
		// Stays -1 when no country row matches the name.
		int type = -1;
		SQLiteDatabase db = getDb(context, false);
		Cursor cursor = db.rawQuery(
				"SELECT type FROM country WHERE english_name=?;",
				new String[] { String.valueOf(englishName) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				type = cursor.getInt(0);
			}
			cursor.close();
		}
		return type;
	}

	public static Cursor getSearch(Context context, String keyword) {
		synchronized (lockObject) {
			SQLiteDatabase db = getDb(context, false);
			// Words are joined with OR, so a row matches if its content contains any one word.
			// SQLite LIKE compares ASCII letters without regard to case.
			String[] keywordArray = keyword.trim().split(" ");
			List<String> args = new ArrayList<String>();
			String sqlString = "SELECT a.id AS _id,a.*,b.chinese_name,b.area_name,b.file_path FROM country_data a LEFT OUTER JOIN country b ON (b.english_name=a.country_name) WHERE ";
			for (int i = 0; i < keywordArray.length; i++) {
				String key = keywordArray[i].trim();
				if (!TextUtils.isEmpty(key)) {
					if (i > 0) {
						sqlString = sqlString + " OR ";
					}
					sqlString = sqlString + " (a.content like ?) ";
					args.add("%" + key + "%");
				}
			}
			// The cursor is returned open and unmoved, and the caller closes it.
			Cursor cursor = db.rawQuery(sqlString,
					args.toArray(new String[args.size()]));
			return cursor;
		}
	}

	// searchMode: 0 = all countries, 1 = only the given country, 2 = every other country
	public static void madeSearch(Context context, String keyword,
			String englishCountryName, int searchMode) {
		synchronized (lockObject) {
			SQLiteDatabase db = getDb(context, false);
			String[] keywordArray = keyword.trim().split(" ");
			List<String> args = new ArrayList<String>();
			String sqlString = "SELECT a.id AS _id,a.*,b.chinese_name,b.area_name,b.file_path FROM country_data a LEFT OUTER JOIN country b ON (b.english_name=a.country_name) WHERE ";
			// Modes 1 and 2 put the country test first and wrap the word tests in parentheses, so
			// the ORs between words stay inside the AND. Example: mode 2 with "tax law" builds
			// a.country_name!=? AND ( (a.content like ?) OR (a.content like ?) ) with the args
			// [country, %tax%, %law%].
			if (searchMode != 0) {
				args.add(String.valueOf(englishCountryName));
				sqlString = sqlString + "a.country_name";
				if (searchMode == 1) {
					sqlString = sqlString + "=? ";
				} else {
					sqlString = sqlString + "!=? ";
				}
				sqlString = sqlString + " AND (";
			}
			for (int i = 0; i < keywordArray.length; i++) {
				String key = keywordArray[i].trim();
				if (!TextUtils.isEmpty(key)) {
					// The OR is chosen by i > 0 rather than by a count of added terms. The keyword
					// is trimmed, so the first word is empty only when the whole keyword is.
					if (i > 0) {
						sqlString = sqlString + " OR ";
					}
					sqlString = sqlString + " (a.content like ?) ";
					args.add("%" + key + "%");
				}
			}
			if (searchMode != 0) {
				sqlString = sqlString + ") ";
			}
			sqlString = sqlString
					+ " ORDER BY b.area_name,b.english_name,b.chinese_name,a.file_name;";
			Cursor cursor = db.rawQuery(sqlString,
					args.toArray(new String[args.size()]));
			if (cursor != null) {
				ContentValues contentValues = new ContentValues();
				while (cursor.moveToNext()) {
					DatabaseUtils.cursorRowToContentValues(cursor,
							contentValues);
					try {
						// The area is stored under its full name from Global.getAreaFullName. A
						// failed insert is printed and skipped, so the remaining rows are still
						// stored.
						GeneralData
								.newSearchResult(
										context,
										Global.getAreaFullName(context,
												contentValues
														.getAsString("area_name")),
										contentValues
												.getAsString("chinese_name"),
										contentValues
												.getAsString("country_name"),
										contentValues
												.getAsString("file_name"),
										contentValues
												.getAsString("file_path"),
										contentValues.getAsString("content"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clearing lets one ContentValues be reused for every row without keeping
					// columns from the previous row.
					contentValues.clear();
				}
				cursor.close();
			}
		}
	}
}
