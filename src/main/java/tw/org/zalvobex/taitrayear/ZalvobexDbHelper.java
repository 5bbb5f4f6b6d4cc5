package tw.org.zalvobex.taitrayear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Helper for the prebuilt zalvobex.db. onCreate is empty because the schema and data come from the
 * asset copy.
 */
public class ZalvobexDbHelper extends SQLiteOpenHelper {
	/**
	 * The directory where SQLiteOpenHelper opens zalvobex.db for this context, because the helper
	 * reads the copied file by name.
	 */
	private final String databaseDirectory;
	private static final String _DB_DATABASE_NAME = "zalvobex.db";
	private static final int _DB_VERSION = 1;

	protected static SQLiteDatabase database;

	public ZalvobexDbHelper(Context context) {
		super(context, _DB_DATABASE_NAME, null, _DB_VERSION);
		databaseDirectory = context.getDatabasePath(_DB_DATABASE_NAME).getParent();
	}

	public ZalvobexDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		databaseDirectory = context.getDatabasePath(_DB_DATABASE_NAME).getParent();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate is empty, so a version change leaves the database untouched.
		onCreate(db);
	}

	public void openDataBase() throws SQLException {
		String myPath = databaseDirectory + "/" + _DB_DATABASE_NAME;
		// The handle opened here is kept in the static field. ZalvobexData queries go through
		// getReadableDatabase on the same file.
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.CREATE_IF_NECESSARY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	// Overwrites the database file with the copy bundled in the assets
	public void copyDataBaseFromAsset(Context context) throws IOException {
		InputStream myInput = context.getAssets().open(_DB_DATABASE_NAME);
		File f = new File(databaseDirectory);
		if (!f.exists()) {
			// mkdir creates only the last directory of the path.
			f.mkdir();
		}
		OutputStream myOutput = new FileOutputStream(databaseDirectory + "/"
				+ _DB_DATABASE_NAME);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1 KB chunks until read returns -1 at end of stream.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
}
