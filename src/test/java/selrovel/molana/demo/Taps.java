/*
 * Shared base for the screen tests: each test runs under Robolectric, resets the ResourceManager
 * singleton first, and moves between screens by reading the intent the current activity fired and
 * building the activity it names. Helpers tap views and list rows, read row texts, reshape
 * expected Persian strings the way the app does, and read or write the mysettings table in
 * settings.db directly.
 */
package selrovel.molana.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

/** Runs the app as a user taps through it: each screen starts from the intent the last fired. */
@RunWith(RobolectricTestRunner.class)
public abstract class Taps {

	/** A new process starts with these; ResourceManager outlives a single test here. */
	@Before
	public void freshProcess() {
		// Runs before every test, since the singleton would otherwise carry values from an earlier
		// test; tests also call it to act as a restart.
		ResourceManager manager = ResourceManager.getInstance();
		manager.setFontSize(18);
		manager.setFontColor(0x000000);
		manager.setHeaderColor(0xB40F0F);
		manager.setListColor(0x000000);
		manager.setReshapeMethod(0);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher's own start: the activity that the manifest marks MAIN/LAUNCHER. */
	static FirstActivity start() {
		// Asks the package manager for the launch intent, so a manifest that marks another
		// activity as launcher fails the check that follows.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views are ready to
		// tap.
		return Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
	}

	static Intent fired(Activity from) {
		// Takes the next intent the activity started; each call consumes one, so two taps need two
		// reads.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen that from fired, which must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = fired(from);
		// Fails unless the intent names the expected class, and only then builds that class from
		// it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A trial notice's button opens the store page of the full version. */
	static void assertOpensStorePage(Activity notice) {
		tap(notice, R.id.cafebazaar);
		Intent store = fired(notice);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the view action and an address that begins with http are checked.
		assertTrue(store.getDataString().startsWith("http"));
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void tapRow(ListActivity screen, int position) {
		// Clicks the row through the shadow of the list view, so the item click handler of the
		// activity runs.
		shadowOf(screen.getListView()).performItemClick(position);
	}

	static View row(ListActivity screen, int position) {
		// A null convert view makes the adapter build a new row on each call.
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String shaped(String text) {
		// Uses the current reshape method of the singleton, so expected strings follow any method
		// a test sets.
		return ResourceManager.getInstance().reshape(text);
	}

	/** Writes a value into settings.db, as a settings screen of an earlier start did. */
	static void save(String name, int value) throws IOException {
		// Makes sure settings.db exists before opening it; update changes only a row already
		// holding name, so an unknown name writes nothing.
		new MyDataBaseHelper(app(), "settings.db").createDataBase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("settings.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("atrvalue", value);
		db.update("mysettings", values, "name=?", new String[] { name });
		db.close();
	}

	/** The value that settings.db holds for name. */
	static int setting(String name) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("settings.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT atrvalue FROM mysettings WHERE name=?", new String[] { name });
		// An unknown name leaves the cursor with no row, and getInt then fails instead of
		// returning a default.
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		db.close();
		return value;
	}
}
