/*
 * Lists the table2 rows of one Divan category and opens the chosen one. onCreate reads DB_NAME and
 * ID from the launching intent. Initialize then replaces the shared static lists and typeface, and
 * getSubjects fills those lists from the database. EfficientAdapter reads the static lists to draw
 * each row, so Initialize and getSubjects must both run before the adapter is set. onRestart
 * repeats that load and scrolls back to the position recorded by onSaveInstanceState, and a tap
 * routes by position to the poem screen or to DemoActivity.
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

public class SpecificDivanCategoryActivity extends ListActivity {
	/**
	 * Database file name taken from the DB_NAME extra; getSubjects opens it through
	 * MyDataBaseHelper.
	 */
	String DB_NAME;
	/**
	 * Category key used in the table2 query, equal to the ID extra plus one, so an extra of "0"
	 * selects rows with table1_id 1.
	 */
	long table1_id;
	/**
	 * Static so the static EfficientAdapter can read it; holds display strings such as "1- title",
	 * one per row, in the same order as isreads and IDs. Being static, it is shared by every
	 * instance of this activity, and each Initialize call replaces it.
	 */
	static List<String> subjects;
	/**
	 * isread column per row; a value of 1 shows the tick image, any other value hides it.
	 */
	static List<Integer> isreads;
	/**
	 * table2_id per row, used by a tap to pick the next screen's ID and database file.
	 */
	static List<Integer> IDs;
	static Typeface tf;
	EfficientAdapter adap;
	/**
	 * First visible row recorded in onSaveInstanceState and restored in onRestart; it stays 0
	 * until a save happens.
	 */
	int currentPosition;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Recording the scroll position here is what lets onRestart put the rebuilt list back
		// where the user left it.
		currentPosition = getListView().getFirstVisiblePosition();
		Bundle extras = getIntent().getExtras();
		extras.putInt("position", currentPosition);

	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which comes a few steps
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.specificcategoryactivity);

		ImageView image = (ImageView) findViewById(R.id.mytopimage);
		int c = ResourceManager.getInstance().getHeaderColor();
		// On API level 8 and above the header image is tinted with the header colour built from
		// its red, green and blue parts; older versions show the oldglass drawable untinted
		// instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(
					c), ResourceManager.getInstance().getG(c),
					ResourceManager.getInstance().getB(c)));
		}

		else
			image.setImageResource(R.drawable.oldglass);
		// Alpha runs from 0 to 255, so 200 keeps the header mostly opaque while the background
		// below uses 60 to stay faint.
		image.setAlpha(200);

		// setting background image
		ImageView bgImageView = (ImageView) findViewById(R.id.background);
		bgImageView.setScaleType(ScaleType.CENTER_CROP);
		bgImageView.setAlpha(60);

		FrameLayout mylayout = (FrameLayout) this.findViewById(R.id.mylayout);
		mylayout.setBackgroundColor(Color.WHITE);
		
		// getting records
		
		Bundle extras = getIntent().getExtras();
		DB_NAME=extras.getString("DB_NAME");
		
		// Initialize must come before getSubjects, which clears and fills the lists it creates.
		Initialize();
		// A null or non-numeric ID extra makes parseLong throw NumberFormatException.
		table1_id = Long.parseLong(extras.getString("ID")) + 1;
		getSubjects(DB_NAME, table1_id);

		// The adapter is built after the lists are filled, so getCount sees the loaded rows.
		adap = new EfficientAdapter(this);
		setListAdapter(adap);
	}

	/**
	 * Draws rows straight from the outer class's static subjects, isreads and tf, so it holds no
	 * data of its own and depends on Initialize and getSubjects having run.
	 */
	public static class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		/**
		 * List text colour is read once, when the adapter is constructed.
		 */
		int c = ResourceManager.getInstance().getListColor();

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of loaded subjects.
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
				// Colour and typeface are set only when a row is inflated; recycled rows keep
				// them, which holds because c does not change for this adapter.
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
			// Text and tick are rebound on every call because a recycled view still shows the
			// previous row's values.
			holder.buttonLine.setText(ResourceManager.getInstance().reshape(
					subjects.get(position)));

			// The Integer from isreads is unboxed for the comparison, so the check is by value:
			// only exactly 1 shows the tick.
			if (isreads.get(position) == 1)
				holder.imageView.setVisibility(View.VISIBLE);
			else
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
	protected void onRestart() {
		super.onRestart();
		
		// Rebuilds the lists and adapter from the same intent extras so rows and tick marks match
		// the database again when the user comes back.
		Bundle extras = getIntent().getExtras();
		DB_NAME=extras.getString("DB_NAME");
		
		Initialize();
		table1_id = Long.parseLong(extras.getString("ID")) + 1;
		getSubjects(DB_NAME, table1_id);

		adap = new EfficientAdapter(this);
		setListAdapter(adap);
		// setSelection follows setListAdapter because installing a new adapter resets the list to
		// the top.
		getListView().setSelection(currentPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// getItemId always returns 0, so the row is identified by position rather than id.
		handleShowCategoryClick(position);
	}

	private void handleShowCategoryClick(int position) {

		// Only positions 0 to 9 lead to the poem screen; the eleventh row and later open
		// DemoActivity with no extras.
		if (position >= 10) {
			Intent nextIntent = new Intent(SpecificDivanCategoryActivity.this,
					DemoActivity.class);
			startActivity(nextIntent);
			return;
		}

		Intent nextIntent = new Intent(SpecificDivanCategoryActivity.this,
				ShowDivanAshaarActivity.class);
		// ID is sent as a string, matching how this screen reads its own ID extra.
		nextIntent.putExtra("ID", "" + IDs.get(position));
		
		// Each file holds a block of 500 IDs: up to 500 goes to sh2.db, 501 to 1000 to sh3.db, and
		// so on up to sh8.db at 3500, with anything larger going to sh9.db. For example, 1234
		// fails the 500 and 1000 tests and passes the 1500 test, so it goes to sh4.db.
		if(IDs.get(position)<=500)
			nextIntent.putExtra("DB_NAME", "sh2.db");
		else if(IDs.get(position)<=1000)
			nextIntent.putExtra("DB_NAME", "sh3.db");
		else if(IDs.get(position)<=1500)
			nextIntent.putExtra("DB_NAME", "sh4.db");
		else if(IDs.get(position)<=2000)
			nextIntent.putExtra("DB_NAME", "sh5.db");
		else if(IDs.get(position)<=2500)
			nextIntent.putExtra("DB_NAME", "sh6.db");
		else if(IDs.get(position)<=3000)
			nextIntent.putExtra("DB_NAME", "sh7.db");
		else if(IDs.get(position)<=3500)
			nextIntent.putExtra("DB_NAME", "sh8.db");
		else 
			nextIntent.putExtra("DB_NAME", "sh9.db");	

		startActivity(nextIntent);
		return;
	}

	void Initialize() {
		subjects = new ArrayList<String>();
		// The font asset is loaded again on every Initialize call and shared with all rows through
		// the static tf.
		tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
		isreads = new ArrayList<Integer>();
		IDs = new ArrayList<Integer>();

	}

	/**
	 * Reads every table2 row of one category in database order, appending a numbered title, its
	 * table2_id and its isread flag so the three lists stay index-aligned. An empty result leaves
	 * all three lists empty and the list blank.
	 */
	void getSubjects(String DB_NAME, long table1_id) {
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);

		SQLiteDatabase db;
		Cursor cursor;
		subjects.clear();
		isreads.clear();
		IDs.clear();
		// Numbering starts at 1 and follows cursor order, so the third row becomes "3- title".
		int counter = 1;
		try {
			
			try {
				// createDataBase runs before opening; an IOException there is rethrown as an
				// unchecked Error and is not handled in this method.
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
			// table1_id is a long, so the text joined into the SQL is only a number.
			cursor = db.rawQuery("SELECT * FROM table2 where table1_id="
					+ table1_id, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						String title = cursor.getString(cursor
								.getColumnIndex("title"));
						subjects.add(counter + "- " + title);
						// table2_id and isread are read as strings and parsed; a non-numeric value
						// throws NumberFormatException.
						Integer ID = Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("table2_id")));
						IDs.add(ID);
						Integer isread = Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("isread")));
						isreads.add(isread);
						counter++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLException mSQLException) {
			throw mSQLException;

		}

		// Closing happens only after a normal run; an exception thrown earlier skips both closes.
		db.close();
		myDbHelper.close();
	}

}
