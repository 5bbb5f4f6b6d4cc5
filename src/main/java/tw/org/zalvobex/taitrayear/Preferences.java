/*
 * Key/value settings stored in the Preferences table of MainDbHelper's database. A single helper
 * is created lazily on first use. Each get or set opens the database, runs one statement and
 * closes it again, and all of this is synchronized on the class. The search helpers store a
 * readiness flag as 1 or 0, plus the last keyword and the English country name.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class Preferences {

    private static MainDbHelper dbHelper = null;
    private synchronized static SQLiteDatabase getDb(Context context, boolean writable) {
        if (dbHelper == null)
            dbHelper = new MainDbHelper(context);
        return writable ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }

    /**
     * INSERT OR REPLACE on the ID primary key overwrites any existing row, so setting the same id
     * twice keeps only the last value.
     */
    public synchronized static void setValue(Context context, String id, String val) {
        SQLiteDatabase db = getDb(context, true);
        String sql = "INSERT OR REPLACE INTO Preferences VALUES(?, ?)";
        // String.valueOf turns a null id into the text null, so such a call reads and writes a row
        // under that key.
        db.execSQL(sql, new Object[] { String.valueOf(id), val });
        db.close();
    }

    public synchronized static String getValue(Context context, String id, String defVal) {
        // defVal is returned only when no row exists; a row stored with a null val returns null
        // instead.
        String res = defVal;
        SQLiteDatabase db = getDb(context, false);
        {
            String sql = "SELECT VAL FROM Preferences WHERE ID=?;";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
            if(cursor != null) {
                if(cursor.moveToFirst())
                    res = cursor.getString(0);
                cursor.close();
            }
        }
        db.close();
        return res;
    }

    /**
     * 設定搜尋資料來源是否準備完成
     * @param context   activity
     * @param isReady   true: 準備完成, false: 未準備完成
     */
    public static void setSearchDataReady(Context context, boolean isReady) {
        String val = isReady ? "1" : "0";
        Preferences.setValue(context, "SEARCH_DATA_READY", val);
    }

    /**
     * 取得搜尋資料來源是否準備完成
     * @param context   activity
     * @return  true: 準備完成, false: 未準備完成
     */
    public static boolean getSearchDataReady(Context context) {
        // Any stored value other than 1, including a missing row, reads as false.
        return "1".equals(Preferences.getValue(context, "SEARCH_DATA_READY", "0"));
    }

    public static void setSearchKeyword(Context context, String keyword) {
        Preferences.setValue(context, "SEARCH_KEYWORD", keyword);
    }

    public static String getSearchKeyword(Context context) {
        return Preferences.getValue(context, "SEARCH_KEYWORD", "");
    }

    public static void setSearchEnglishCountryName(Context context, String countryName) {
        Preferences.setValue(context, "SEARCH_ENGLISH_NAME", countryName);
    }

    public static String getSearchEnglishCountryName(Context context) {
        return Preferences.getValue(context, "SEARCH_ENGLISH_NAME", "");
    }
}
