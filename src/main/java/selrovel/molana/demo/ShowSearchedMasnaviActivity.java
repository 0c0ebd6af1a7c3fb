/*
 * Shows one poem from the masnavi search results as a two-column list, coloring red every line
 * that contains the searched word. The poem id and search word come from the launching intent, and
 * the id decides which database file getContents reads. getContents fills the static
 * firstColumnLines and secondColumnLines arrays that the static EfficientAdapter draws, so it has
 * to finish before setListAdapter. One button toggles an isread flag in ms1.db and keeps the
 * currentRead field matching it; the other hands the id and file name to SMSAshaarActivity.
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

public class ShowSearchedMasnaviActivity extends ListActivity {

	/**
	 * Static so the static adapter can see them; position i pairs firstColumnLines[i] with
	 * secondColumnLines[i], both HTML-ready strings.
	 */
	static String[] firstColumnLines;
	static String[] secondColumnLines;
	/**
	 * Set by Initialize and applied to the buttons and to each list row.
	 */
	static Typeface typeface;
	long table3_id;
	/**
	 * Tracks the stored isread value for table3_id, and decides which label the read button shows
	 * and what a click writes.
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

		// From Froyo on, the top and bottom images are tinted with the red, green and blue parts
		// of this color; before that they use the oldglass drawable.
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
		// An alpha of 20 out of 255 makes the background image faint behind the list.
		image.setAlpha(20);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.mylayout);
		frameLayout.setBackgroundColor(Color.WHITE);

		// Has to run before the buttons and rows are styled, because they use the static typeface
		// it loads.
		Initialize();

		Bundle bundle = getIntent().getExtras();
		// The ID extra is a string; if it is absent or not numeric, parseLong throws and onCreate
		// does not finish.
		table3_id = Long.parseLong(bundle.getString("ID"));
		word = bundle.getString("SEARCH_WORD");

		// The poems are split over several database files by id range
		if (table3_id <= 250) {
			DB_NAME = "ms2.db";
		} else if (table3_id <= 500) {
			DB_NAME = "ms3.db";
		} else if (table3_id <= 750) {
			DB_NAME = "ms4.db";
		} else {
			DB_NAME = "ms5.db";
		}

		// Each file holds 250 ids, so an id of 600 passes the 250 and 500 checks and reads ms4.db,
		// while any id above 750 reads ms5.db.
		getContents(table3_id, word, DB_NAME);

		// Built after getContents because getCount reads firstColumnLines.length.
		adap = new EfficientAdapter(this);
		setListAdapter(adap);

		Button button = (Button) findViewById(R.id.read);
		button.setTypeface(typeface);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		// The stored flag picks one of the two labels; the click handler switches to the other one
		// whenever it flips the flag.
		currentRead = isRead(table3_id);
		if (currentRead) {
			button.setText(ResourceManager.getInstance().reshape("خوانده نشد"));
		} else {
			button.setText(ResourceManager.getInstance().reshape("خوانده شد"));
		}

		OnClickListener onclick = new OnClickListener() {

			public void onClick(View v) {
				Button button = (Button) findViewById(R.id.read);
				// Label and database are updated from the old value of currentRead, and only then
				// is the field negated, keeping it equal to what was stored.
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
	 * Passes the id as a string plus DB_NAME, so the next screen reads the same database file as
	 * this one.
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
	 * Loads the font from assets into the static typeface field on every activity creation.
	 */
	void Initialize() {
		typeface = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

	}

	/**
	 * Queries isread in table2 of ms1.db for this id; true as soon as a row holds the string 1,
	 * false for no rows or no such value. A failed createDataBase becomes an Error, SQL errors are
	 * rethrown, and closing happens only when the query succeeded.
	 */
	boolean isRead(long table2_id) {
		String db_name = "ms1.db";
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
	 * Writes 1 or 0 into isread of the table2 row with this id in ms1.db; an id with no row leaves
	 * the table unchanged.
	 */
	void setRead(long table2_id, boolean read) {
		String db_name = "ms1.db";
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
	 * Appends me1 from every row matching table3_id into one string and me2 into another, with
	 * nothing inserted between rows. Both strings are then highlighted and split on newlines into
	 * the shared arrays.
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

		// Split happens after highlighting, so each array entry is a single reshaped line, with or
		// without its font tag.
		mainContent1 = highlight(mainContent1, word);
		mainContent2 = highlight(mainContent2, word);
		firstColumnLines = mainContent1.split("\n");
		secondColumnLines = mainContent2.split("\n");
	}

	/**
	 * Breaks the text into lines, reshapes each, surrounds lines that contain keyword with a red
	 * font tag and appends a newline after every line. With "xy\nzw" and keyword "w", reshaped xy
	 * is left plain and reshaped zw is wrapped. The trailing newline yields no extra row, since
	 * split discards trailing empty strings. An empty keyword matches every line.
	 */
	String highlight(String original, String keyword) {
		String newString = "";
		String[] str = original.split("\n");
		String temp;
		for (int i = 0; i < str.length; i++) {
			if (str[i].contains(keyword)) {
				// Any newline in the reshaped line is stripped so the later split cannot separate
				// the opening and closing font tags.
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
	 * A static nested class that relies on the activity's static arrays and typeface instead of a
	 * reference to the activity.
	 */
	public static class EfficientAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of rows is taken from the first column; getView reads the second column at
		 * the same positions.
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
		 * A new row is inflated only when convertView is null. Its text views are stored in a
		 * ViewHolder tag and styled once, so a reused row keeps its original font size. On every
		 * call both lines pass through Html.fromHtml, turning highlight's font tags into colored
		 * text.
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
