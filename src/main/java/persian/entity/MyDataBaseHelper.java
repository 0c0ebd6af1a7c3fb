/*
 * Gives a screen read-write access to a database file that ships in assets. createDataBase must
 * run first: it copies the asset into the app's database folder once and keeps that copy
 * afterwards, so rows updated later survive restarts. The inherited getReadableDatabase and
 * getWritableDatabase, or openDataBase, then open that copy, and close releases whichever of them
 * was opened.
 */
package persian.entity;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens one of the SQLite files shipped in assets. On first use the file is copied to the app's
 * database folder; later calls keep that copy, so values saved into it stay.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper {
	private final Context myContext;
	private final String dbName;
	private SQLiteDatabase myDataBase;

	public MyDataBaseHelper(Context context, String dbName) {
		// Version 1 with an empty onCreate and onUpgrade means the schema and rows come only from
		// the copied file, and this helper never rebuilds them.
		super(context, dbName, null, 1);
		this.myContext = context;
		this.dbName = dbName;
	}

	/** Copies assets/dbName to the database folder unless it is there already. */
	public void createDataBase() throws IOException {
		File target = myContext.getDatabasePath(dbName);
		if (target.exists())
			return;
		// On a fresh install the database folder may not exist yet, and FileOutputStream would
		// fail without it.
		target.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(dbName);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0)
					out.write(buffer, 0, length);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// a half-written copy would pass for the database on the next call
			target.delete();
			throw e;
		} finally {
			in.close();
		}
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(dbName).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// the tables come with the copied file
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
