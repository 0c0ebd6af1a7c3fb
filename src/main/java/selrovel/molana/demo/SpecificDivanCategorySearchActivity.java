/*
 * Searches every sh database for a word and lists the matching rows. onCreate calls Initialize,
 * then getSubjects(word), which queries sh2.db through sh9.db in order and appends to the shared
 * static lists, so results are grouped by file. EfficientAdapter reads those static lists to draw
 * the rows, and the header shows how many matches were found. A tap on one of the first five rows
 * opens ShowSearchedDivanActivity with that row's ID and the search word; later rows open
 * DemoSearchActivity.
 */
package selrovel.molana.demo;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

public class SpecificDivanCategorySearchActivity extends ListActivity {
	/**
	 * Static so the static adapter can read it; one entry per match, holding the first line of
	 * me1, index-aligned with IDs.
	 */
	static List<String> subjects;
	/**
	 * table3_id per match; its size is also the count shown in the header.
	 */
	static List<Integer> IDs;
	static Typeface tf;
	EfficientAdapter adap;
	/**
	 * Search text from the SEARCH_WORD extra, kept so a tap can pass it on.
	 */
	String word;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.specificashaaracategoryactivity);

		ImageView image = (ImageView) findViewById(R.id.mytopimage);
		int c = ResourceManager.getInstance().getHeaderColor();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(
					c), ResourceManager.getInstance().getG(c),
					ResourceManager.getInstance().getB(c)));
		}

		else
			image.setImageResource(R.drawable.oldglass);
		image.setAlpha(200);

		// setting background image
		ImageView bgImageView = (ImageView) findViewById(R.id.background);
		bgImageView.setScaleType(ScaleType.CENTER_CROP);
		bgImageView.setAlpha(60);

		FrameLayout mylayout = (FrameLayout) this.findViewById(R.id.mylayout);
		mylayout.setBackgroundColor(Color.WHITE);
		Bundle extras = getIntent().getExtras();

		// Initialize must run before getSubjects because the per-file getSubjects only appends and
		// never clears the lists.
		Initialize();
		word = extras.getString("SEARCH_WORD");
		getSubjects(word);

		adap = new EfficientAdapter(this);
		setListAdapter(adap);
		// The header is filled after the search, so IDs.size() is the total over all files; three
		// matches give text starting "3  " before the fixed label.
		TextView headertext = (TextView) findViewById(R.id.headertext);
		headertext.setTypeface(tf);
		headertext.setTextSize(18);
		headertext.setTextColor(Color.WHITE);
		headertext.setText(ResourceManager.getInstance().reshape(
				IDs.size() + "  " + "مورد یافت شد "));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Uses the same row layout as the category screens but has no read flags, so it only binds the
	 * text.
	 */
	public static class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		int c = ResourceManager.getInstance().getListColor();

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of found subjects.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return subjects.size();
		}

		/**
		 * Returns the subject text at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return subjects.get(position);
		}

		/**
		 * Item ids are not used; always returns 0.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.adaptor_specificcategoryactivity, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.textAlpha = (TextView) convertView
						.findViewById(R.id.alphaLine);
				holder.textAlpha.setTypeface(tf);

				holder.buttonLine = (TextView) convertView
						.findViewById(R.id.buttonLine);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imagetick);
				holder.buttonLine.setTextColor(Color.rgb(ResourceManager
						.getInstance().getR(c), ResourceManager.getInstance()
						.getG(c), ResourceManager.getInstance().getB(c)));
				holder.buttonLine.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.textAlpha.setText(" ");
			holder.buttonLine.setText(ResourceManager.getInstance().reshape(
					subjects.get(position)));

			// Search results carry no read flag, so the tick is hidden on every row.
			holder.imageView.setVisibility(View.INVISIBLE);

			return convertView;
		}

		static class ViewHolder {
			TextView textAlpha;
			TextView buttonLine;
			ImageView imageView;

		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		handleShowCategoryClick(position);
	}

	private void handleShowCategoryClick(int position) {
		// Only positions 0 to 4 open the searched poem; the sixth row and later open
		// DemoSearchActivity with no extras.
		if (position >= 5) {
			Intent nextIntent = new Intent(SpecificDivanCategorySearchActivity.this,
					DemoSearchActivity.class);
			startActivity(nextIntent);
			return;
		}

		Intent nextIntent = new Intent(SpecificDivanCategorySearchActivity.this,
				ShowSearchedDivanActivity.class);
		// Only the table3_id and the word are passed; no DB_NAME extra is set here.
		nextIntent.putExtra("ID", "" + IDs.get(position));
		nextIntent.putExtra("SEARCH_WORD", word);
		
		startActivity(nextIntent); 
		return;
	}

	void Initialize() {
		subjects = new ArrayList<String>();
		IDs = new ArrayList<Integer>();
		tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}

	/**
	 * Appends the matches from one database file to subjects and IDs without clearing them, so
	 * calling it once per file builds one combined list.
	 */
	void getSubjects(String DB_NAME, String word) {
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);

		SQLiteDatabase db;
		Cursor cursor;
		try {
			
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			// Wrapping the word in % makes LIKE match it anywhere in me1 or me2, and the pattern
			// is bound as a parameter rather than joined into the SQL. Any % or _ inside the word
			// still acts as a wildcard, and an empty word gives "%%", which matches every row
			// whose me1 or me2 is not null.
			String pattern = "%" + word + "%";
			cursor = db.rawQuery(
					"SELECT * FROM table3 where me1 like ? or me2 like ?",
					new String[] { pattern, pattern });
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						String mainContent = cursor.getString(cursor
								.getColumnIndex("me1"));
						// Only the first line of me1 is listed, so "a\nb" shows as "a"; me1 must
						// be non-null because split is called on it directly.
						subjects.add(mainContent.split("\n")[0]);
						// A non-numeric table3_id makes parseInt throw NumberFormatException.
						Integer ID = Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("table3_id")));
						IDs.add(ID);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLException mSQLException) {
			throw mSQLException;

		}

		db.close();
		myDbHelper.close();
	}

	/**
	 * The call order sets the list order: every sh2.db match comes before any sh3.db match, and so
	 * on through sh9.db. Each call opens and closes its own helper.
	 */
	void getSubjects(String word) {
		getSubjects("sh2.db", word);
		getSubjects("sh3.db", word);
		getSubjects("sh4.db", word);
		getSubjects("sh5.db", word);
		getSubjects("sh6.db", word);
		getSubjects("sh7.db", word);
		getSubjects("sh8.db", word);
		getSubjects("sh9.db", word);
	}

	/**
	 * Returns the table2_id of the last row in tabName whose table1_id and title match, or 1 when
	 * none match; matches with ids 7 then 9 give 9. Only title is bound as a parameter, while
	 * tabName and table1_id are joined into the SQL text.
	 */
	int FindTable2ID(long table1_id, String dbName, String tabName, String title) {
		int id = 1;
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, dbName);

		SQLiteDatabase db;
		Cursor cursor;
		try {
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + tabName
					+ " where table1_id= " + table1_id + " and title=?",
					new String[] { String.valueOf(title) });
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						id = Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("table2_id")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLException mSQLException) {
			throw mSQLException;

		}

		db.close();
		myDbHelper.close();
		return id;
	}
}
