/*
 * Shows the six Masnavi books as a list styled with the saved header and list colours. onCreate
 * tints the frame, then Initialize and getSubjects fill the static subjects list and the typeface
 * that the static EfficientAdapter reads, so both must run before the adapter is set. A tap sends
 * the file name and the row position to SpecificMasnaviCategoryActivity.
 */
package selrovel.molana.demo;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import persian.entity.ResourceManager;

/**
 * Lists the six books of the Masnavi. A tap opens SpecificMasnaviCategoryActivity for that book
 * in ms1.db.
 */
public class MasnaviCategoryActivity extends ListActivity {
	EfficientAdapter adap;
	static List<String> subjects;
	static Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.categoryactivity);

		ImageView image = (ImageView) findViewById(R.id.mytopimage);
		int color = ResourceManager.getInstance().getHeaderColor();
		// Before Froyo the header image is swapped for a fixed drawable instead of being tinted
		// with the saved colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color),
					ResourceManager.getInstance().getG(color), ResourceManager.getInstance().getB(color)));
		} else {
			image.setImageResource(R.drawable.oldglass);
		}
		image.setAlpha(200);

		image = (ImageView) findViewById(R.id.background);
		// This list's background is cropped and stronger than the one applyLook gives the menu and
		// settings screens.
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setAlpha(60);

		FrameLayout v = (FrameLayout) findViewById(R.id.mylayout);
		v.setBackgroundColor(Color.WHITE);

		Initialize();
		getSubjects();
		adap = new EfficientAdapter(this);
		setListAdapter(adap);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, SpecificMasnaviCategoryActivity.class);
		intent.putExtra("DB_NAME", "ms1.db");
		// Sent as a String; the receiver adds one to get the book's table1_id.
		intent.putExtra("ID", position + "");
		startActivity(intent);
	}

	void Initialize() {
		// A new list on each onCreate keeps the six titles from being added twice when the screen
		// is opened again.
		subjects = new ArrayList<String>();
		tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}

	void getSubjects() {
		subjects.add("دفتر اول");
		subjects.add("دفتر دوم");
		subjects.add("دفتر سوم");
		subjects.add("دفتر چهارم");
		subjects.add("دفتر پنجم");
		subjects.add("دفتر ششم");
	}

	public static class EfficientAdapter extends BaseAdapter {

		/**
		 * The list colour is read once, when the adapter is built, so a change made after that
		 * shows only on the next adapter.
		 */
		int color = ResourceManager.getInstance().getListColor();
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return subjects.size();
		}

		public Object getItem(int position) {
			return subjects.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, which is why onListItemClick goes by position.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView title;
			// A new row is inflated and styled only once and keeps its title view as the tag, so a
			// recycled row only has its text replaced.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adaptor_divancategoryactivity, null);
				// The books carry no counts.
				convertView.findViewById(R.id.number).setVisibility(View.INVISIBLE);
				title = (TextView) convertView.findViewById(R.id.title);
				title.setTextColor(Color.rgb(ResourceManager.getInstance().getR(color),
						ResourceManager.getInstance().getG(color), ResourceManager.getInstance().getB(color)));
				title.setTypeface(tf);
				convertView.setTag(title);
			} else {
				title = (TextView) convertView.getTag();
			}
			title.setText(ResourceManager.getInstance().reshape(subjects.get(position)));
			return convertView;
		}
	}
}
