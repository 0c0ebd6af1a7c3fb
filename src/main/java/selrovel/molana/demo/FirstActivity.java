/*
 * Starts the app. loadSettings copies settings.db from assets if needed and fills ResourceManager
 * from it and from mysettings.txt, applyLook tints the screen with the header colour, and four
 * buttons open the reading, search and settings screens. Its static helpers are shared with the
 * settings screens: applyLook gives them their frame, addButton gives shaped white labels, and
 * saveSetting stores a changed value in settings.db.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.FileInputStream;
import java.io.IOException;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

/**
 * The start screen. Loads what the settings screens saved into ResourceManager, then shows the
 * menu: Masnavi, Divan, search and settings.
 */
public class FirstActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Settings first: everything below is drawn with them.
		loadSettings();

		applyLook(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
		addMenuButton(R.id.masnavi, "مثنوی معنوی", MasnaviCategoryActivity.class, tf);
		addMenuButton(R.id.divan, "دیوان شمس", DivanCategoryActivity.class, tf);
		addMenuButton(R.id.search, "جستجو", SearchCategoryActivity.class, tf);
		addMenuButton(R.id.settings, "تنظیمات", SettingsActivity.class, tf);
	}

	/** The look of this screen and the settings screens: header-tinted bars on a white page. */
	static void applyLook(Activity screen) {
		ResourceManager manager = ResourceManager.getInstance();
		int header = manager.getHeaderColor();
		// Color.rgb makes the stored 0xRRGGBB value opaque before it is used as a tint.
		int headerColor = Color.rgb(manager.getR(header), manager.getG(header), manager.getB(header));
		// The screen's layout must contain mytopimage, mybottomimage, background and mylayout, or
		// these lookups return null and the calls below fail.
		ImageView image = (ImageView) screen.findViewById(R.id.mytopimage);
		image.setColorFilter(headerColor);
		image.setAlpha(200);
		image = (ImageView) screen.findViewById(R.id.mybottomimage);
		image.setColorFilter(headerColor);
		image.setAlpha(200);
		image = (ImageView) screen.findViewById(R.id.background);
		image.setScaleType(ScaleType.FIT_XY);
		image.setAlpha(40);
		FrameLayout layout = (FrameLayout) screen.findViewById(R.id.mylayout);
		layout.setBackgroundColor(Color.WHITE);
	}

	/** Stores value in the atrvalue column of the settings.db row called name. */
	static void saveSetting(Context context, String name, int value) {
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(context, "settings.db");
		try {
			// The copy must exist before update, or the helper would open a new empty database
			// that has no mysettings table.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		ContentValues args = new ContentValues();
		args.put("atrvalue", value);
		// update only changes an existing row, so a name with no row in mysettings is not stored.
		myDbHelper.getWritableDatabase().update("mysettings", args, "name=?", new String[] { name });
		myDbHelper.close();
	}

	/** A white-lettered button of screen in the given font, with its label shaped for display. */
	static Button addButton(Activity screen, int id, String label, Typeface tf,
			View.OnClickListener onclick) {
		Button btn = (Button) screen.findViewById(id);
		btn.setTypeface(tf);
		btn.setTextColor(Color.WHITE);
		btn.setText(ResourceManager.getInstance().reshape(label));
		btn.setOnClickListener(onclick);
		return btn;
	}

	private void addMenuButton(int id, String label, final Class<?> next, Typeface tf) {
		addButton(this, id, label, tf, new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, next));
			}
		}).setTextSize(18);
	}

	/**
	 * Reads the four values of settings.db and the reshape method that ReshapeSettingActivity
	 * wrote to mysettings.txt. Without that file the current method stays.
	 */
	void loadSettings() {
		ResourceManager manager = ResourceManager.getInstance();
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, "settings.db");
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name, atrvalue FROM mysettings", null);
		// Names other than the four below are ignored, and a setting with no row keeps its default
		// in ResourceManager.
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			int value = cursor.getInt(1);
			if (name.equals("fontsize"))
				manager.setFontSize(value);
			else if (name.equals("fontcolor"))
				manager.setFontColor(value);
			else if (name.equals("headercolor"))
				manager.setHeaderColor(value);
			else if (name.equals("listcolor"))
				manager.setListColor(value);
		}
		cursor.close();
		myDbHelper.close();

		try {
			// Only the first byte is read, because the method is stored as one ASCII digit, so '1'
			// becomes 1. An empty file reads -1 and leaves the method as it is; a missing file
			// throws FileNotFoundException, which is an IOException and is caught below.
			FileInputStream in = openFileInput("mysettings.txt");
			int digit = in.read();
			in.close();
			if (digit != -1)
				manager.setReshapeMethod(digit - '0');
		} catch (IOException e) {
			// nothing saved yet
		}
	}
}
