/*
 * Gives static access to the app's general SQLite database and its two tables, search results and
 * bookmarks. getDb creates one GeneralDbHelper on first use and every call shares it. Each read
 * and write takes lockObject, so these statements run one at a time. Writes build SQL text from
 * values passed through Global.replaceCharForSQL and close the database they got. getSearchResult
 * and getBookmark return an open Cursor that the caller must close. newBookmark asks
 * existingBookmark first, so a given area, country and document pair is stored only once.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class GeneralData {

    /**
     * Created by the first getDb call and cleared by close(); the next getDb after close() builds
     * a new one.
     */
    private static GeneralDbHelper dbHelper = null;

    /**
     * Guards the reads and writes below. getDb locks the class monitor instead, so a thread
     * holding this lock can still call getDb.
     */
    private static final Object lockObject = new Object();





    /**
     * The context is used only when the helper is first built; later calls reuse that helper,
     * whatever context they pass.
     */
    public static synchronized SQLiteDatabase getDb(Context context, boolean mode) {

        if (dbHelper == null) {
            dbHelper = new GeneralDbHelper(context);
        }

        // mode:true can insert data, otherwise only read data.
        if (mode)
            return dbHelper.getWritableDatabase();
        else
            return dbHelper.getReadableDatabase();
    } // getDb

    public static void close() {

        dbHelper.close();
        dbHelper = null;

    } // close db

    //---------------------------------------------------------------------------------------
    // 搜尋結果

    public static void newSearchResult(Context context, String areaName, String countryChineseName, String countryEnglishName, String formName, String filePath, String content) throws Exception {

        // Inserts one row. Every value is wrapped in single quotes after Global.replaceCharForSQL,
        // so a null or empty argument goes through that helper too.
        synchronized (lockObject) {

            final SQLiteDatabase db = getDb(context, true);

            String sql = "INSERT INTO SearchResult (";
            sql += "AREA_NAME,";
            sql += "COUNTRY_CHINESE_NAME,";
            sql += "COUNTRY_ENGLISH_NAME,";
            sql += "DOCUMENT_NAME,";
            sql += "FILE_PATH,";
            sql += "CONTENT";
            sql += ")";
            sql += "VALUES(";
            sql += "'" + Global.replaceCharForSQL(areaName) + "',";
            sql += "'" + Global.replaceCharForSQL(countryChineseName) + "',";
            sql += "'" + Global.replaceCharForSQL(countryEnglishName) + "',";
            sql += "'" + Global.replaceCharForSQL(formName) + "',";
            sql += "'" + Global.replaceCharForSQL(filePath) + "',";
            sql += "'" + Global.replaceCharForSQL(content) + "'";
            sql += ")";

            db.execSQL(sql);

            // This closes the database the shared helper handed out; SQLiteOpenHelper opens it
            // again on the next getDb.
            db.close();
        }

    } // newSearchResult

    public static void removeAllSearchResult(Context context) throws Exception {

        synchronized (lockObject) {

            final SQLiteDatabase db = getDb(context, true);
            // Passing true drops SearchResult and creates it again, which removes every row.
            dbHelper.rebuildSearchResult(db, true);
            db.close();
        }

    } // removeAllSearchResult



    public static Cursor getSearchResult(Context context) {

        Cursor cursor = null;

        synchronized (lockObject) {

            // db_mode:true can insert data
            final SQLiteDatabase db = getDb(context, false);

            // ID is aliased to _id, the column name that Android's CursorAdapter expects. The lock
            // covers only the query call, and the returned Cursor stays open for the caller.
            cursor = db.rawQuery("SELECT ID AS _id,* FROM SearchResult ", null);
        }

        return cursor;
    } // getSearchResult

    //---------------------------------------------------------------------------------------
    // 書籤
    public static void newBookmark(Context context, String areaName, String countryChineseName, String countryEnglishName, String formName, String filePath) throws Exception {

        // Blank area and country names are stored as "_" and a blank file path as "". These values
        // are set before the duplicate check, so it compares the same values that get inserted.
        if(Global.isEmptyString(areaName)) areaName = "_";
        if(Global.isEmptyString(countryChineseName)) countryChineseName = "_";
        if(Global.isEmptyString(countryEnglishName)) countryEnglishName = "_";
        if(Global.isEmptyString(filePath)) filePath = "";

        // A duplicate is a row that matches area, both country names and the document name; the
        // file path is not compared.
        if(existingBookmark(context, areaName, countryChineseName, countryEnglishName, formName))
            return; // 若有同樣內容，則不要儲存

        synchronized (lockObject) {

            final SQLiteDatabase db = getDb(context, true);

            String sql = "INSERT INTO Bookmark (";
            sql += "AREA_NAME,";
            sql += "COUNTRY_CHINESE_NAME,";
            sql += "COUNTRY_ENGLISH_NAME,";
            sql += "DOCUMENT_NAME,";
            sql += "FILE_PATH";
            sql += ")";
            sql += "VALUES(";
            sql += "'" + Global.replaceCharForSQL(areaName) + "',";
            sql += "'" + Global.replaceCharForSQL(countryChineseName) + "',";
            sql += "'" + Global.replaceCharForSQL(countryEnglishName) + "',";
            sql += "'" + Global.replaceCharForSQL(formName) + "',";
            sql += "'" + Global.replaceCharForSQL(filePath) + "'";
            sql += ")";

            db.execSQL(sql);

            db.close();
        }

    } // newBookmark

    public static Cursor getBookmark(Context context) {

        Cursor cursor = null;

        synchronized (lockObject) {

            // db_mode:true can insert data
            final SQLiteDatabase db = getDb(context, false);

            // Rows are grouped by area, then English country name, then document name, which gives
            // a stable order for a bookmark list.
            cursor = db.rawQuery("SELECT ID AS _id,* FROM Bookmark ORDER BY AREA_NAME,COUNTRY_ENGLISH_NAME,DOCUMENT_NAME;", null);
        }

        return cursor;
    } // getBookmark

    public static void removeBookmark(Context context, long id) throws Exception {

        synchronized (lockObject) {

            final SQLiteDatabase db = getDb(context, true);
            // id is a long, so it goes into the statement as plain digits with no quoting.
            db.execSQL("DELETE FROM Bookmark WHERE ID=" + id);
            db.close();
        }

    } // removeBookmark

    /**
     * Returns true when any Bookmark row matches all four values. It also returns true when
     * rawQuery gives null, and in that case newBookmark skips the insert.
     */
    public static boolean existingBookmark(Context context, String areaName, String countryChineseName, String countryEnglishName, String formName) {

        Cursor c;
        boolean existing = false;

        // 若有同樣內容，則回傳 true，不要儲存
        synchronized (lockObject) {

            // db_mode:true can insert data
            SQLiteDatabase db = getDb(context, false);

            c = db.rawQuery("SELECT * "
                            + "FROM Bookmark "
                            + "WHERE AREA_NAME='" + Global.replaceCharForSQL(areaName) + "'"
                            + " AND COUNTRY_CHINESE_NAME='" + Global.replaceCharForSQL(countryChineseName) + "'"
                            + " AND COUNTRY_ENGLISH_NAME='" + Global.replaceCharForSQL(countryEnglishName) + "'"
                            + " AND DOCUMENT_NAME='" + Global.replaceCharForSQL(formName) + "'"
                            + ";"
                    , null);

            if(c != null) {
                // On a fresh cursor, moveToNext is true only if at least one row matched.
                existing = c.moveToNext();
                c.close();
            } else {
                existing = true;
            } // if

        } // lock

        return existing;
    } // existingBookmark()



}
