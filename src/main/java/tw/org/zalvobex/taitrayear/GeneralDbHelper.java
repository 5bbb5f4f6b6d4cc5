/*
 * Sets the general database file and its two tables, SearchResult and Bookmark. onCreate and
 * onUpgrade run the same CREATE TABLE IF NOT EXISTS statements, so an upgrade adds any missing
 * table and keeps existing tables and their rows. GeneralData also calls rebuildSearchResult to
 * empty the search results.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GeneralDbHelper extends SQLiteOpenHelper {

    private static final String _DB_DATABASE_NAME = "ZALVOBEX_GENERAL.db"; // 一般資料

    /**
     * When this number is raised, SQLiteOpenHelper calls onUpgrade for a database file created
     * with a lower version.
     */
    private static final int _DB_VERSION = 2;

    protected static SQLiteDatabase database;

    public GeneralDbHelper(Context context) {

        super(context, _DB_DATABASE_NAME, null, _DB_VERSION);

    } // Constructor

    public GeneralDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);

    } // Constructor

    /**
     * An exception from any statement is printed and not rethrown, and the statements after it do
     * not run.
     */
    public void onCreate(SQLiteDatabase db) {

        // In SearchResult, IDA is the autoincrement key and ID is a plain integer column;
        // GeneralData reads ID back as _id.
        try {

            //---------------------------------------------------------------------------------------

            // 搜尋結果
            db.execSQL("CREATE TABLE IF NOT EXISTS SearchResult ( "
                    + "IDA INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + " ID INTEGER , "
                    + " AREA_NAME TEXT,"
                    + " COUNTRY_CHINESE_NAME TEXT,"
                    + " COUNTRY_ENGLISH_NAME TEXT,"
                    + " DOCUMENT_NAME TEXT,"
                    + " FILE_PATH TEXT, "
                    + " CONTENT TEXT "
                    + ");");

            // With false this only repeats the CREATE IF NOT EXISTS above, so nothing changes. In
            // the Bookmark table that follows, ID INTEGER PRIMARY KEY is the rowid, so inserts
            // that leave it out get a new number, and CREATE_TIME defaults to the insert time in
            // Unix seconds.
            rebuildSearchResult(db, false);


            //----------------------------------------
            // 建立書籤資料表
            db.execSQL("CREATE TABLE IF NOT EXISTS Bookmark ( "
                    + "ID INTEGER PRIMARY KEY, "
                    + " AREA_NAME TEXT,"
                    + " COUNTRY_CHINESE_NAME TEXT,"
                    + " COUNTRY_ENGLISH_NAME TEXT,"
                    + " DOCUMENT_NAME TEXT,"
                    + " FILE_PATH TEXT,"
                    + " CREATE_TIME INTEGER NOT NULL DEFAULT (strftime('%s','now')) "
                    + ");");

            //---------------------------------------------------------------------------------------

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * No migration steps run here; calling onCreate only creates tables that do not exist yet.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    } // onUpgrade

    /**
     * With rebuild true the table is dropped first, which clears all rows. With false, an existing
     * table and its rows are kept.
     */
    public void rebuildSearchResult(SQLiteDatabase db, boolean rebuild) {
        if (rebuild)
            db.execSQL("DROP TABLE IF EXISTS SearchResult;");

        db.execSQL("CREATE TABLE IF NOT EXISTS SearchResult ( "
                + "IDA INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " ID INTEGER, "
                + " AREA_NAME TEXT,"
                + " COUNTRY_CHINESE_NAME TEXT,"
                + " COUNTRY_ENGLISH_NAME TEXT,"
                + " DOCUMENT_NAME TEXT,"
                + " FILE_PATH TEXT, "
                + " CONTENT TEXT "
                + ");");
    }


}
