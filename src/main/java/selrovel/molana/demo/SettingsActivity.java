/*
 * Serves as the settings hub: four buttons either open the color, font-size or reshape settings
 * screens, or restore default values. Each default is written to the "mysettings" table in
 * settings.db through MyDataBaseHelper and then pushed into the ResourceManager singleton, so the
 * saved value and the in-memory value both change before the screen closes.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

public class SettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settingsactivity);

		AddComponents();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Binds each button to its own handler; each listener only delegates.
	 */
	void AddComponents() {
		ImageView imgback = (ImageView) findViewById(R.id.image);
		// The backdrop is stretched to fill the view regardless of its aspect ratio.
		imgback.setScaleType(ImageView.ScaleType.FIT_XY);

		Button btn = (Button) findViewById(R.id.color);
		OnClickListener onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleColorSettingButtonClick();
			}
		};
		btn.setOnClickListener(onclick);

		btn = (Button) findViewById(R.id.fontsize);
		onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleFontSizeSettingButtonClick();
			}
		};
		btn.setOnClickListener(onclick);

		btn = (Button) findViewById(R.id.farsi);
		onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleFarsiButtonClick();
			}
		};
		btn.setOnClickListener(onclick);

		btn = (Button) findViewById(R.id.defaultbtn);
		onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDefaultButtonClick();
			}
		};
		btn.setOnClickListener(onclick);
	}

	private void handleColorSettingButtonClick() {
		Intent nextIntent = new Intent(this, ColorSettingCategoryActivity.class);
		startActivity(nextIntent);
	}

	private void handleFontSizeSettingButtonClick() {
		Intent nextIntent = new Intent(this, FontSizeSettingActivity.class);
		startActivity(nextIntent);
	}

	private void handleFarsiButtonClick() {
		Intent nextIntent = new Intent(this, ReshapeSettingActivity.class);
		startActivity(nextIntent);
	}

	/**
	 * Resets font size to 18, font and list colors to 0x000000, and header color to 0xB40F0F, then
	 * closes the screen. Each value is saved before the singleton is updated, so a database
	 * exception stops the reset before the in-memory value changes.
	 */
	void handleDefaultButtonClick() {
		// change the default values
		saveFontSizeValue("fontsize", 18);
		ResourceManager.getInstance().setFontSize(18);

		saveColorValue("fontcolor", 0x000000);
		ResourceManager.getInstance().setFontColor(0x000000);

		saveColorValue("headercolor", 0xB40F0F);
		ResourceManager.getInstance().setHeaderColor(0xB40F0F);

		saveColorValue("listcolor", 0x000000);
		ResourceManager.getInstance().setListColor(0x000000);

		// Closing returns to the previous screen, which reads the new values from ResourceManager
		// when it next draws.
		this.finish();
	}

	/**
	 * Opens settings.db, writes value into the atrvalue column of the mysettings row whose name
	 * equals fieldName, then closes. If no row has that name, the update changes nothing and
	 * reports no error.
	 */
	void saveFontSizeValue(String fieldName, int value) {
		String db_name = "settings.db";

		MyDataBaseHelper myDbHelper;
		myDbHelper = new MyDataBaseHelper(this, db_name);

		// Create or connect to database
		try {
			// The database is created or connected on every save, so callers need no setup
			// beforehand.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// An IOException here is turned into an unchecked Error, ending the save.
			throw new Error("Unable to create database");
		}

		SQLiteDatabase db;
		try {
			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();

			ContentValues args = new ContentValues();
			args.put("atrvalue", value);

			// The name is passed as a bound argument, not concatenated into the WHERE clause.
			db.update("mysettings", args, "name=?", new String[] { fieldName });
		}

		catch (SQLException sqle) {
			// Rethrowing means the close steps below run only after a successful update.
			throw sqle;
		}

		// And close database
		myDbHelper.close();
		// The helper is closed first; db is then closed only if it is still open.
		if (db.isOpen())
			db.close();
	}

	/**
	 * Has the same body as saveFontSizeValue; both write an integer into atrvalue for the named
	 * row.
	 */
	void saveColorValue(String fieldName, int value) {
		String db_name = "settings.db";

		MyDataBaseHelper myDbHelper;
		myDbHelper = new MyDataBaseHelper(this, db_name);

		// Create or connect to database
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		SQLiteDatabase db;
		try {
			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();

			ContentValues args = new ContentValues();
			args.put("atrvalue", value);

			db.update("mysettings", args, "name=?", new String[] { fieldName });
		}

		catch (SQLException sqle) {
			throw sqle;
		}

		// And close database
		myDbHelper.close();
		if (db.isOpen())
			db.close();
	}

}
