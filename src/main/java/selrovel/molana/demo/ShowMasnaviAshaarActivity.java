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
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.IOException;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

/**
 * Shows one table3 record as a list of two-column rows, with a button that toggles the record's
 * isread flag in ms1.db and a button that opens SMSAshaarActivity for the same record.
 */
public class ShowMasnaviAshaarActivity extends ListActivity {
	EfficientAdapter adap;
	static Typeface fontTypeface;
	/**
	 * Static, so the static EfficientAdapter can read the lines; each getContents call replaces
	 * them for every instance of this activity.
	 */
	static String[] mainLines;
	static String[] secondLines;
	String DB_NAME = "";
	long table3_id;
	boolean currentRead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turning off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Making it full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showashaaractivity);


		ImageView image = (ImageView)findViewById(R.id.mytopimage);
		// ImageView alpha runs from 0 to 255, so 200 leaves the bars mostly opaque and 20 on the
		// background makes it very faint.
		image.setAlpha(200);

		int color =ResourceManager.getInstance().getHeaderColor();

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Tinting with a color filter is used only from API 8 upward; older devices get a fixed
		// drawable instead.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO){
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().
					getR(color),ResourceManager.getInstance().getG(color), 
					ResourceManager.getInstance().getB(color)));
		}
		else{
			image.setImageResource(R.drawable.oldglass);
		}
		image = (ImageView)findViewById(R.id.mybottomimage);
		image.setAlpha(200);
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO){
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().
					getR(color),ResourceManager.getInstance().getG(color), 
					ResourceManager.getInstance().getB(color)));
		}
		else{
			image.setImageResource(R.drawable.oldglass);
		}
		
		image = (ImageView)(findViewById(R.id.background));
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setAlpha(20);

		FrameLayout fl = (FrameLayout)findViewById(R.id.mylayout);
		fl.setBackgroundColor(Color.WHITE);

		// initialize components
		Initialize();

		// fetching the extras from the activity
		Bundle extras = getIntent().getExtras(); 
		// ID arrives as a string, the same form handleSMSAshaarActivityClick sends; a missing or
		// non-numeric value makes parseLong throw here.
		table3_id = Long.parseLong(extras.getString("ID"));
		DB_NAME = extras.getString("DB_NAME");

		// retrieving matching contents to table3_id from the database
		getContents(table3_id, DB_NAME);

		// setting the adapter in order to draw rows in the listview
		adap = new EfficientAdapter(this);
		setListAdapter(adap);

		// forming header text
		TextView tv = (TextView)findViewById(R.id.headertext);
		tv.setTypeface(fontTypeface);
		tv.setVisibility(View.INVISIBLE);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		// mainLines[0] always exists: splitting an empty string gives one empty entry, so a record
		// with no rows still yields a single blank row.
		tv.setText(ResourceManager.getInstance().reshape(mainLines[0]));

		//code to manage reading
		final Button read = (Button)findViewById(R.id.read);
		read.setTypeface(fontTypeface);
		read.setTextSize(16);
		read.setTextColor(Color.WHITE);

		// The assignment stores the flag and branches on it; the first label is the one shown
		// while the record is marked read, and the click handler keeps that pairing.
		if (currentRead = isRead(table3_id)){
			read.setText(ResourceManager.getInstance().reshape("\u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f"));
		}
		else{
			read.setText(ResourceManager.getInstance().reshape("\u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u062f"));
		}

		OnClickListener onclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Button read = (Button)findViewById(R.id.read);

				if (currentRead){
					read.setText(ResourceManager.getInstance().reshape("\u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u062f"));
					setRead(table3_id, false);
				}
				else{
					read.setText(ResourceManager.getInstance().reshape("\u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f"));
					setRead(table3_id, true);
				}
				// Flipped only after the database write, so currentRead stays equal to the stored
				// flag for the next click.
				currentRead = !currentRead;
			}
		};
		read.setOnClickListener(onclick);

		//code to start the next activity
		final Button smsbtn = (Button)findViewById(R.id.smsbtn);
		smsbtn.setTypeface(fontTypeface);
		smsbtn.setTextSize(16);
		smsbtn.setTextColor(Color.WHITE);
		smsbtn.setText(ResourceManager.getInstance().reshape("\u067e\u06cc\u0627\u0645\u06a9"));
		
		OnClickListener onclick1 = new OnClickListener() {
			public void onClick(View v) {
				handleSMSAshaarActivityClick();
			}
		};

		smsbtn.setOnClickListener(onclick1);
		
	}
	
	private void handleSMSAshaarActivityClick() {
		// creating an intent to show the SMS ashaar activity
		Intent nextScreen = new Intent(ShowMasnaviAshaarActivity.this, SMSAshaarActivity.class);
		// Sent as a string so the next screen can parse it the same way onCreate does.
		nextScreen.putExtra("ID", "" + table3_id);
		nextScreen.putExtra("DB_NAME", DB_NAME);

		// starting the activity
		startActivity(nextScreen);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	// Adapter class is used to set text properties 
	// for every row in the list and also returns
	// every row to be shown inside the list
	public static class EfficientAdapter extends BaseAdapter implements Filterable {

		// font color equivalents in RGB
		int fontR = ResourceManager.getInstance().getR(ResourceManager.getInstance().getFontColor());
		int fontG = ResourceManager.getInstance().getG(ResourceManager.getInstance().getFontColor());
		int fontB = ResourceManager.getInstance().getB(ResourceManager.getInstance().getFontColor());

		private LayoutInflater mInflater; 

		public EfficientAdapter(Context context) { 
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context); 
		}

		/**
		 * The row count follows mainLines; getView reads secondLines at the same position, so
		 * secondLines must have at least as many entries.
		 */
		public int getCount() { 
			return mainLines.length;
		} 

		public Object getItem(int position) { 
			return mainLines[position]; 
		} 

		public long getItemId(int position) { 
			return 0; 
		} 

		public View getView(int position, View convertView, ViewGroup parent) { 
			// A ViewHolder keeps references to children views to avoid 
			// unnecessary calls
			// to findViewById() on each row. 
			ViewHolder holder; 

			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it. We only inflate a new View when
			// the widget
			// is detached from the window. 
			if (convertView == null) { 
				// Typeface and text size are set only when a row is inflated; recycled rows keep
				// them.
				convertView = mInflater.inflate(R.layout.adaptor_showashaaractivity, null); 

				holder = new ViewHolder(); 
				holder.mes1 = (TextView) convertView.
						findViewById(R.id.mes1); 
				holder.mes1.setTypeface(fontTypeface);
				holder.mes2 = (TextView) convertView.
						findViewById(R.id.mes2); 	
				holder.mes2.setTypeface(fontTypeface);
				holder.mes1.setTextSize(ResourceManager.
						getInstance().getFontSize());
				holder.mes2.setTextSize(ResourceManager.
						getInstance().getFontSize());

				convertView.setTag(holder); 
			} else { 
				// Get the ViewHolder back to get fast access
				// to the TextViews. 
				holder = (ViewHolder) convertView.getTag(); 
			} 

			// Setting the texts and their colors
			holder.mes1.setText(ResourceManager.getInstance().
					reshape(mainLines[position]));
			// me1 and me2 text is matched by position, so line n of one column pairs with line n
			// of the other.
			holder.mes2.setText(ResourceManager.getInstance().
					reshape(secondLines[position]));
			// The font color is read once, when the adapter is built; a later change shows only
			// after a new adapter is created.
			holder.mes1.setTextColor(Color.rgb(fontR, fontG, fontB));
			holder.mes2.setTextColor(Color.rgb(fontR, fontG, fontB));

			return convertView; 
		}

		@Override
		public Filter getFilter() {
			return null;
		}
		
		static class ViewHolder { 
			TextView mes1; 
			TextView mes2; 
		}

	}

	// initializing fontTypeface
	void Initialize(){
		// initializing type fonts
		fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}

	// returns true from the right table and database if the corresponding 
	// content was already read by user otherwise it returns false
	boolean isRead(long table2_id){
		// Read flags always live in ms1.db, whatever DB_NAME the intent carried; this local hides
		// the field.
		String DB_NAME = "ms1.db";

		// Create The Database
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A failed copy becomes an Error, which ends the activity instead of showing an empty
			// list.
			throw new Error("Unable to create database");
		}

		// Open Database
		try {
			myDbHelper.openDataBase();

			// readable database that can be used to query
			SQLiteDatabase dataBase = myDbHelper.getReadableDatabase();

			// Performing the query
			String sqlstr = "SELECT isread " +
					"FROM table2 where table2_id=" + table2_id;

			Cursor cursor = dataBase.rawQuery(sqlstr, null);

			if (cursor != null && cursor.moveToFirst()) {
				// Returns true as soon as any matching row has isread equal to "1"; a stored
				// integer 1 reads back as "1".
				do {
					if (cursor.getString(cursor.getColumnIndex("isread")).
							equals("1")){
						cursor.close();
						myDbHelper.close();
						return true;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			dataBase.close();
			myDbHelper.close();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// No matching row, or no row with "1", counts as unread.
		return false;
	}

	// setting the isread values in table2 and in the database
	void setRead(long table2_id, boolean read){
		String DB_NAME = "ms1.db";
		// Stored as 1 or 0 so that isRead's comparison with "1" holds.
		int readToInt = read ? 1:0;

		// Create The Database
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		// Open Database
		try {
			myDbHelper.openDataBase();

			// readable database that can be used to query
			SQLiteDatabase dataBase = myDbHelper.getReadableDatabase();

			// Performing the query
			ContentValues cv = new ContentValues();
			cv.put("isread", readToInt);
			// Updates every row with this id; if there is none, nothing is written and isRead
			// keeps returning false.
			dataBase.update("table2", cv, "table2_id=" + table2_id, null);

			// The isOpen check avoids closing the database a second time after the helper has
			// closed it.
			myDbHelper.close();
			if (dataBase.isOpen()) {
				dataBase.close();
			}

		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	// reads the contents of table3 according to the id passed
	void getContents(long table3_id, String DB_NAME){
		// Create The Database
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);

		// Both strings gather text from all matching rows, starting empty so that no rows gives
		// empty content.
		String mainContent, secondContent;
		mainContent = secondContent = "";

		try {
			myDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}

		// Open Database
		try {
			myDbHelper.openDataBase();

			// readable database that can be used to query
			SQLiteDatabase dataBase = myDbHelper.getReadableDatabase();

			// Performing the query
			String sqlstr = "SELECT * FROM table3 where table3_id=" + table3_id;

			Cursor cursor = dataBase.rawQuery(sqlstr, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Rows are joined with no separator, so a row's last line runs into the next
					// row's first line: "a\nb" then "c" gives "a\nbc".
					mainContent = mainContent + cursor.getString(cursor.getColumnIndex("me1"));

					secondContent = secondContent + cursor.getString(cursor.getColumnIndex("me2"));

				} while (cursor.moveToNext());
			}
			cursor.close();
			dataBase.close();
			myDbHelper.close();
		} catch (SQLException sqle) {
			throw sqle;
		}
		// spliting the main content
		mainLines = mainContent.split("\n");
		secondLines = secondContent.split("\n");
	} 

}
