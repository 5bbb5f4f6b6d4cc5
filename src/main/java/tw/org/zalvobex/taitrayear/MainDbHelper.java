/*
 * Opens the app's SQLite database, MME_MAIN.db at version 1. Its only table, Preferences, maps a
 * text ID key to a text value for the Preferences class. Errors while creating the schema are
 * printed and swallowed. onUpgrade just reruns onCreate, and because of IF NOT EXISTS an upgrade
 * keeps the existing table and rows as they are.
 */
package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MainDbHelper extends SQLiteOpenHelper {

    private static final String _DB_DATABASE_NAME = "MME_MAIN.db";
    private static final int _DB_VERSION = 1;

    public MainDbHelper(Context context) {
        super(context, _DB_DATABASE_NAME, null, _DB_VERSION);
    }

    public MainDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Preferences "
                    + "( ID VARCHAR(50) PRIMARY KEY, "
                    + " VAL VARCHAR(500) NULL "
                    + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
