/*
 * Loads one table3 record from a named database, using the ID and DB_NAME intent extras, and
 * splits its me1 and me2 text on newlines into two parallel static arrays. The list shows these
 * arrays as numbered couplets through EfficientAdapter, which reads the static arrays and typeface
 * directly. For that reason onCreate sets tf and calls getContents before it attaches the adapter.
 * Two edit fields choose the first and last couplet; the send button clamps them, joins the chosen
 * pairs and passes the text to a messaging activity. Touches outside a focused edit field hide the
 * soft keyboard.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import persian.entity.MyDataBaseHelper;
import persian.entity.ResourceManager;

/**
 * Lets the user pick a range of couplets and send them by SMS.
 *
 */

public class SMSAshaarActivity extends ListActivity {

	/**
	 * Holds no data of its own. The row count, the items and the row contents come from the outer
	 * static me1, me2 and tf, so those must be filled before the list is drawn.
	 */
	public static class EfficientAdapter extends BaseAdapter implements
			Filterable {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Inflates and styles a row only when convertView is null, otherwise it reuses the cached
		 * ViewHolder. Text is rebound on every call, but the font size is read only when a row is
		 * inflated.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.adaptor_showashaaractivity, null);
				holder = new ViewHolder();
				holder.mes1 = (TextView) convertView.findViewById(R.id.mes1);
				holder.mes1.setTypeface(tf);
				holder.mes2 = (TextView) convertView.findViewById(R.id.mes2);
				holder.mes2.setTypeface(tf);

				holder.mes1.setTextSize(ResourceManager.getInstance().getFontSize());
				holder.mes2.setTextSize(ResourceManager.getInstance().getFontSize());

				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Numbers are 1-based: position 0 shows "1- " before the first hemistich.
			holder.mes1.setText(ResourceManager.getInstance().reshape(
					(position + 1) + "- " + me1[position]));
			holder.mes2.setText(ResourceManager.getInstance().reshape(
					me2[position]));
			
			holder.mes1.setTextColor(Color.BLACK);
			holder.mes2.setTextColor(Color.BLACK);
			return convertView;
		}

		static class ViewHolder {
			TextView mes1;
			TextView mes2;
		}

		@Override
		public int getCount() {
			// The count follows me1 only, while getView reads me2 at the same position.
			return me1.length;
		}

		@Override
		public Object getItem(int position) {
			return me1[position];
		}

		@Override
		public Filter getFilter() {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	long table3_id;// the id of the current table3 record
	String DB_NAME = "";

	static Typeface tf;

	
	EfficientAdapter adap;

	static String[] me1;// first hemistich of each couplet
	static String[] me2;// second hemistich of each couplet
	boolean currentRead = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.smsashaaractivity);
		int color = ResourceManager.getInstance().getHeaderColor();

		// bottom image
		ImageView iv = (ImageView) findViewById(R.id.mybottomimage);
		iv.setAlpha(190);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
			iv.setColorFilter(Color.rgb(
					ResourceManager.getInstance().getR(color), ResourceManager
							.getInstance().getG(color), ResourceManager
							.getInstance().getB(color)));
		} else {
			iv.setImageResource(R.drawable.oldglass);
		}

		// tf is static and read by the adapter, so it must be set before setListAdapter.
		tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

		// background

		ImageView iv2 = (ImageView) findViewById(R.id.background);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv2.setAlpha(40);
		FrameLayout fl = (FrameLayout) findViewById(R.id.mylayout);
		fl.setBackgroundColor(0xffffffff);
		String subject = "از بیت شماره";
		TextView myText = (TextView) findViewById(R.id.text1);

		myText.setText(ResourceManager.getInstance().reshape(subject));

		myText.setTextSize(18);
		myText.setTextColor(Color.BLACK);
		myText.setGravity(Gravity.RIGHT);
		myText.setTypeface(tf);

		// second label
		String subject2 = "تا بیت شماره";
		TextView myText2 = (TextView) findViewById(R.id.text2);

		myText2.setText(ResourceManager.getInstance().reshape(subject2));

		myText2.setTextSize(18);
		myText2.setTextColor(Color.BLACK);
		myText2.setGravity(Gravity.RIGHT);
		myText2.setTypeface(tf);

		
		Button idBtn1 = (Button) findViewById(R.id.sendsmsbtn);
		idBtn1.setTypeface(tf);
		idBtn1.setTextColor(Color.WHITE);
		idBtn1.setTextSize(16);
		idBtn1.setText(ResourceManager.getInstance().reshape("ارسال"));

		View.OnClickListener onclick = new View.OnClickListener() {
			public void onClick(View v) {
				handleSendSMSButtonClick();
			}
		};
		idBtn1.setOnClickListener(onclick);

		Bundle extras = getIntent().getExtras();
		// The ID arrives as a string and parseLong throws if it is not numeric.
		table3_id = Long.parseLong(extras.getString("ID"));

		DB_NAME = extras.getString("DB_NAME");

		// Must run before the adapter is built, because getCount reads me1.
		getContents(table3_id, DB_NAME);

		adap = new EfficientAdapter(this);

		setListAdapter(adap);

		EditText et = (EditText) findViewById(R.id.edit1);
		// Both fields start at 1, so pressing send without editing sends only the first couplet.
		et.setText("1");
		et.setTypeface(tf);

		et = (EditText) findViewById(R.id.edit2);
		et.setText("1");
		et.setTypeface(tf);

	}

	/**
	 * Concatenates me1 and me2 of every row that matches the id, then splits each on "\n". For
	 * example, me1 "a\nb" and me2 "c\nd" give {a,b} and {c,d}, paired by index. An IOException
	 * from createDataBase becomes an Error, and an SQLException is rethrown.
	 */
	void getContents(long table3_id, String DB_NAME) {

		String curmes1 = "";
		String curmes2 = "";
		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(this, DB_NAME);
		SQLiteDatabase myDataBase = null;
		try {

			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			// open the database
			myDbHelper.openDataBase();

			myDataBase = myDbHelper.getReadableDatabase();

			Cursor cursor = myDataBase.rawQuery(
					"SELECT * FROM table3 where table3_id=" + table3_id, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						String mes1 = cursor.getString(cursor
								.getColumnIndex("me1"));
						// Rows are appended without a separator, so couplets are separated only by
						// the newlines stored in the text.
						curmes1 += mes1;

						String mes2 = cursor.getString(cursor
								.getColumnIndex("me2"));
						curmes2 += mes2;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLException sqle) {

			throw sqle;

		}

		myDataBase.close();
		myDbHelper.close();
		// An empty result still gives {""}, so me1.length is 1, not 0.
		me1 = curmes1.split("\n");
		me2 = curmes2.split("\n");

	}

	/**
	 * Focus is read before the touch is dispatched to decide whether an edit field was focused,
	 * then read again afterwards to measure.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the field's parent coordinates. For example, a
			// field at screen x 100 with left 20, touched at raw x 90, gives x = 10, which is less
			// than 20 and so outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// hide the keyboard when touching outside the focused field
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}

		return ret;
	}

	/**
	 * Clamps the range. A bad or missing first value becomes 1, and a value below 1 is raised to
	 * 1. The last value is raised to the first and then lowered to the couplet count. For example,
	 * "3" and "99" with 10 couplets send couplets 3 to 10. If the first value exceeds the count,
	 * the loop runs zero times and the message is empty.
	 */
	private void handleSendSMSButtonClick() {

		EditText editText = (EditText) findViewById(R.id.edit1);
		int line1 = 1;
		int line2 = 1;
		try {
			line1 = Integer.parseInt("" + editText.getText());
			if (line1 < 1)
				line1 = 1;
		} catch (Exception e) {
			// keep the default line
		}
		editText.setText(line1 + "");

		editText = (EditText) findViewById(R.id.edit2);
		try {
			line2 = Integer.parseInt("" + editText.getText());
		} catch (Exception e) {
			// keep the default line
		}
		if (line2 < line1)
			line2 = line1;

		if (line2 > me1.length) {
			line2 = me1.length;
		}

		String message = "";
		// Each couplet becomes its first hemistich, "**", its second hemistich and a newline.
		for (int i = line1 - 1; i <= line2 - 1; i++) {
			message = (message + me1[i]);
			message = (message + "**");
			message = (message + me2[i]);

			message = (message + "\n");

		}
		editText.setText(line2 + "");// show the adjusted last line in edit2

		// Opens an activity that handles the mms-sms type, with the text prefilled in sms_body;
		// the message is not sent from here.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", message);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);

	}

}
