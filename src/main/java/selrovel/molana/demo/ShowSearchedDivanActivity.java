/*
 * Shows one poem from the divan search results as a two-column list, with lines containing the
 * searched word colored red. onCreate reads the poem id and search word from the launching intent
 * and picks the database file for that id. getContents then fills the static firstColumnLines and
 * secondColumnLines arrays, which the static EfficientAdapter renders row by row, so it must run
 * before the adapter is set. A toggle button keeps an isread flag in sh1.db in step with the
 * currentRead field, and a second button passes the id and chosen file name to SMSAshaarActivity.
 */
package selrovel.molana.demo;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

public class ShowSearchedDivanActivity extends ListActivity {

	/**
	 * Static so the static adapter can read them; row i shows firstColumnLines[i] beside
	 * secondColumnLines[i], each an HTML-ready line.
	 */
	static String[] firstColumnLines;
	static String[] secondColumnLines;
	/**
	 * Loaded by Initialize and shared by both buttons and every list row.
	 */
	static Typeface typeface;
	long table3_id;
	/**
	 * Mirrors the isread value stored for table3_id; the read button's label and its click handler
	 * both depend on it.
	 */
	boolean currentRead;
	String DB_NAME = "";
	String word;
	EfficientAdapter adap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showashaaractivity);

		ImageView image = (ImageView) findViewById(R.id.mytopimage);
		image.setAlpha(200);

		// On Froyo and later the header and footer images are tinted with this color's red, green
		// and blue parts; older devices get the oldglass drawable instead.
		int color = ResourceManager.getInstance().getHeaderColor();

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color), ResourceManager
					.getInstance().getG(color), ResourceManager.getInstance().getB(color)));
		} else {
			image.setImageResource(R.drawable.oldglass);
		}

		image = (ImageView) findViewById(R.id.mybottomimage);
		image.setAlpha(200);
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color), ResourceManager
					.getInstance().getG(color), ResourceManager.getInstance().getB(color)));
		} else {
			image.setImageResource(R.drawable.oldglass);
		}

		image = (ImageView) findViewById(R.id.background);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Alpha 20 out of 255 leaves the background image nearly transparent behind the text.
		image.setAlpha(20);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.mylayout);
		frameLayout.setBackgroundColor(Color.WHITE);

		// Must run before the buttons and list rows are built, since they apply the static
		// typeface it sets.
		Initialize();

		Bundle bundle = getIntent().getExtras();
		// The id arrives as a string extra; a missing or non-numeric value makes parseLong throw,
		// so the screen cannot open.
		table3_id = Long.parseLong(bundle.getString("ID"));
		word = bundle.getString("SEARCH_WORD");

		// The poems are split over several database files by id range
		if (table3_id <= 500) {
			DB_NAME = "sh2.db";
		} else if (table3_id <= 1000) {
			DB_NAME = "sh3.db";
		} else if (table3_id <= 1500) {
			DB_NAME = "sh4.db";
		} else if (table3_id <= 2000) {
			DB_NAME = "sh5.db";
		} else if (table3_id <= 2500) {
			DB_NAME = "sh6.db";
		} else if (table3_id <= 3000) {
			DB_NAME = "sh7.db";
		} else if (table3_id <= 3500) {
			DB_NAME = "sh8.db";
		} else {
			DB_NAME = "sh9.db";
		}

		// With 500 ids per file, an id of 1200 fails the 500 and 1000 checks and uses sh4.db;
		// every id above 3500 goes to sh9.db.
		getContents(table3_id, word, DB_NAME);

		// Created only after getContents has filled the static arrays, because getCount reads
		// firstColumnLines.length.
		adap = new EfficientAdapter(this);
		setListAdapter(adap);

		Button button = (Button) findViewById(R.id.read);
		button.setTypeface(typeface);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		// Picks one of two labels from the stored flag; onClick swaps to the other label each time
		// it flips the flag.
		currentRead = isRead(table3_id);
		if (currentRead) {
			button.setText(ResourceManager.getInstance().reshape("خوانده نشد"));
		} else {
			button.setText(ResourceManager.getInstance().reshape("خوانده شد"));
		}

		OnClickListener onclick = new OnClickListener() {

			public void onClick(View v) {
				Button button = (Button) findViewById(R.id.read);
				// The label is changed and the row written before currentRead is flipped, so after
				// each click the field matches the stored value.
				if (currentRead) {
					button.setText(ResourceManager.getInstance().reshape("خوانده شد"));
					setRead(table3_id, false);
				} else {
					button.setText(ResourceManager.getInstance().reshape("خوانده نشد"));
					setRead(table3_id, true);
				}
				currentRead = !currentRead;

			}
		};

		button.setOnClickListener(onclick);

		button = (Button) findViewById(R.id.smsbtn);
		button.setTypeface(typeface);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setText(ResourceManager.getInstance().reshape("پیامک"));

		onclick = new OnClickListener() {

			public void onClick(View v) {
				handleSMSAshaarActivityClick();
			}
		};

		button.setOnClickListener(onclick);

	}

	/**
	 * Sends the id as a string together with DB_NAME, so the next screen can open the same
	 * database file this one read from.
	 */
	private void handleSMSAshaarActivityClick() {
		Intent nextIntent = new Intent(this, SMSAshaarActivity.class);
		nextIntent.putExtra("ID", table3_id + "");
		nextIntent.putExtra("DB_NAME", DB_NAME);

		startActivity(nextIntent);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Loads the font from the app's assets into the static typeface field each time the activity
	 * is created.
	 */
	void Initialize() {
		typeface = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

	}

	/**
	 * Reads isread for this id from table2 in sh1.db and returns true if any matching row holds
	 * the string 1, false when no row matches or none holds 1. A failed createDataBase becomes an
	 * Error and SQL errors are rethrown unchanged; the database and helper are closed only after a
	 * successful read.
	 */
	boolean isRead(long table2_id) {

		String db_name = "sh1.db";
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, db_name);
		boolean read = false;
		SQLiteDatabase db;

		try {
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			Cursor cur = db.rawQuery("SELECT isread FROM table2 where table2_id=" + table2_id, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						String s = cur.getString(cur.getColumnIndex("isread"));
						if (s.equals("1")) {
							read = true;
							break;
						}

					} while (cur.moveToNext());
				}
				cur.close();
			}
		} catch (SQLException sqle) {
			throw sqle;

		}
		db.close();
		myDbHelper.close();
		return read;

	}

	/**
	 * Stores 1 or 0 in isread for the matching table2 row of sh1.db; when no row has that id the
	 * update changes nothing.
	 */
	void setRead(long table2_id, boolean read) {
		String db_name = "sh1.db";
		int value = read ? 1 : 0;
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, db_name);
		SQLiteDatabase db;

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			ContentValues newValues = new ContentValues();
			newValues.put("isread", value);

			db.update("table2", newValues, "table2_id=" + table2_id, null);

		} catch (SQLException sqle) {

			throw sqle;

		}

		myDbHelper.close();
		if (db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Joins the me1 values of every row matching table3_id into one string and the me2 values into
	 * another, adding no separator between rows. It then highlights each string and splits it on
	 * newlines into the two static arrays.
	 */
	void getContents(long table3_id, String word, String db_name) {
		String mainContent1 = "";
		String mainContent2 = "";
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, db_name);
		SQLiteDatabase db;

		try {

			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {
			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			Cursor cur = db.rawQuery("SELECT * FROM table3 where table3_id=" + table3_id, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						String s1 = cur.getString(cur.getColumnIndex("me1"));
						mainContent1 += s1;
						s1 = cur.getString(cur.getColumnIndex("me2"));
						mainContent2 += s1;
					} while (cur.moveToNext());
				}
				cur.close();
			}
		} catch (SQLException sqle) {

			throw sqle;

		}

		db.close();
		myDbHelper.close();

		// Highlighting runs before the split, so each array entry is one reshaped line, possibly
		// wrapped in a font tag.
		mainContent1 = highlight(mainContent1, word);
		mainContent2 = highlight(mainContent2, word);
		firstColumnLines = mainContent1.split("\n");
		secondColumnLines = mainContent2.split("\n");

	}

	/**
	 * Splits on newlines, reshapes each line, wraps lines containing keyword in a red font tag and
	 * ends every line with a newline. For "ab\ncd" with keyword "c" the result is reshaped ab, a
	 * newline, reshaped cd inside the font tag and a final newline. That last newline adds no
	 * array entry later, because split drops trailing empty strings. An empty keyword is contained
	 * in every line, so every line turns red.
	 */
	String highlight(String original, String keyword) {
		String newString = "";
		String[] str = original.split("\n");
		String temp;
		for (int i = 0; i < str.length; i++) {
			if (str[i].contains(keyword)) {
				// Newlines in the reshaped text are removed so the font tag stays on one line and
				// the later split cannot break it apart.
				temp = ResourceManager.getInstance().reshape(str[i]).replaceAll("\n", "");
				newString += "<font color ='red'>" + temp + "</font>";
			} else {
				newString += ResourceManager.getInstance().reshape(str[i]);
			}
			newString += "\n";
		}

		return newString;
	}

	/**
	 * Static, so it reads the activity's static arrays and typeface rather than holding a
	 * reference to the activity.
	 */
	public static class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The count comes from the first column only; getView indexes secondColumnLines with the
		 * same positions.
		 */
		public int getCount() {
			return firstColumnLines.length;
		}

		public Object getItem(int position) {
			return firstColumnLines[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a row and caches its two text views in a ViewHolder tag only when no recycled
		 * view is given. Font, size and color are set at that point, so recycled rows keep the
		 * font size they were created with. Each call then renders both lines with Html.fromHtml,
		 * which turns the font tags from highlight into colored spans.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adaptor_showashaaractivity, null);
				holder = new ViewHolder();
				holder.mes1 = (TextView) convertView.findViewById(R.id.mes1);
				holder.mes1.setTypeface(typeface);
				holder.mes2 = (TextView) convertView.findViewById(R.id.mes2);
				holder.mes2.setTypeface(typeface);
				holder.mes1.setTextSize(ResourceManager.getInstance().getFontSize());
				holder.mes2.setTextSize(ResourceManager.getInstance().getFontSize());
				holder.mes1.setTextColor(Color.BLACK);
				holder.mes2.setTextColor(Color.BLACK);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mes1.setText(Html.fromHtml(firstColumnLines[position]), TextView.BufferType.SPANNABLE);
			holder.mes2.setText(Html.fromHtml(secondColumnLines[position]), TextView.BufferType.SPANNABLE);

			return convertView;
		}

		static class ViewHolder {
			TextView mes1;
			TextView mes2;
		}

		public Filter getFilter() {
			return null;
		}
	}
}
