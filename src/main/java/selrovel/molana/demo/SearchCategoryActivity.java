/*
 * Shows a fullscreen list of the two searchable books and opens SearchActivity with the matching
 * "SEARCH_CAT" extra when a row is tapped. onCreate must call Initialize before getSubjects and
 * before the adapter draws any rows, because both the list and the typeface live in static fields
 * that the static EfficientAdapter reads directly. The row order that getSubjects builds is the
 * same order that handleShowCategoryClick relies on to map a tapped position to a category.
 */
package selrovel.molana.demo;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import persian.entity.ResourceManager;

public class SearchCategoryActivity extends ListActivity {

	EfficientAdapter adap;

	/**
	 * Static so the static adapter can read it; it is shared by all instances and recreated in
	 * each onCreate.
	 */
	static List<String> subjects;

	/**
	 * Shared with the adapter's rows and the header text; it is loaded in Initialize, so it must
	 * not be used before onCreate runs.
	 */
	static Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.categoryactivity);

		// add image
		ImageView image = (ImageView) findViewById(R.id.mytopimage);

		int color = ResourceManager.getInstance().getHeaderColor();
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO)
			image.setColorFilter(Color.rgb(ResourceManager.getInstance()
					.getR(color), ResourceManager.getInstance().getG(color),
					ResourceManager.getInstance().getB(color)));
		else
			image.setImageResource(R.drawable.oldglass);

		image.setAlpha(200);

		// set background image
		image = (ImageView) findViewById(R.id.background);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setAlpha(60);

		FrameLayout layout = (FrameLayout) findViewById(R.id.mylayout);
		layout.setBackgroundColor(Color.WHITE);

		// This order matters: Initialize creates a fresh list, so getSubjects adds exactly two
		// entries even when the activity is recreated, and the adapter is built only after the
		// data exists.
		Initialize();
		getSubjects();
		// The adapter reads the list color when it is constructed, so changing that setting
		// affects only adapters created afterwards.
		adap = new EfficientAdapter(this);
		setListAdapter(adap);
		TextView text = (TextView) findViewById(R.id.headertext);
		text.setTypeface(tf);
		text.setTextSize(18);
		text.setTextColor(Color.WHITE);
		String str = "جستجو در";
		text.setText(ResourceManager.getInstance().reshape(str));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		handleShowCategoryClick(position);
	}

	/*
	 * Handle clicking on one category to show proper activity
	 */
	private void handleShowCategoryClick(int position) {
		Intent nextIntent = new Intent(this, SearchActivity.class);
		// Position 0 is the first entry added in getSubjects and maps to "masnavi"; every other
		// position maps to "divan".
		if (position == 0)
			nextIntent.putExtra("SEARCH_CAT", "masnavi");
		else
			nextIntent.putExtra("SEARCH_CAT", "divan");
		startActivity(nextIntent);
	}

	/**
	 * Must run before getSubjects, which would otherwise add to a missing or previous list.
	 */
	void Initialize() {
		subjects = new ArrayList<String>();
		tf = Typeface.createFromAsset(this.getAssets(), "fonts/BYekan.ttf");
	}

	// fill the list of searchable books
	void getSubjects() {
		// The index order here is the contract for handleShowCategoryClick: index 0 is the Masnavi
		// and index 1 is the Divan.
		subjects.add("مثنوی معنوی");
		subjects.add("دیوان شمس");
	}

	/*
	 * Used for make list view efficient way
	 */
	public static class EfficientAdapter extends BaseAdapter implements
			Filterable {
		/**
		 * A snapshot of the list color taken in the constructor and used to tint titles on newly
		 * inflated rows.
		 */
		int color;

		public EfficientAdapter(Context context) {
			super();
			color = ResourceManager.getInstance().getListColor();
			mInflater = LayoutInflater.from(context);
		}

		private LayoutInflater mInflater;

		/**
		 * Reads the shared static list, so the count is always the number of entries added in
		 * getSubjects.
		 */
		public int getCount() {
			return subjects.size();
		}

		public Object getItem(int position) {
			return subjects.get(position);
		}

		/**
		 * Every row reports id 0; click handling depends only on position.
		 */
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Filter getFilter() {
			// The class declares Filterable but supplies no filter.
			return null;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; recycled rows reuse the
			// ViewHolder stored in their tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.adaptor_divancategoryactivity, null);
				holder = new ViewHolder();

				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.number.setTypeface(tf);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				// The title color and typeface are set only at inflation, because recycled rows
				// already carry them and only the text changes per position.
				holder.title.setTextColor(Color.rgb(ResourceManager
						.getInstance().getR(color), ResourceManager
						.getInstance().getG(color), ResourceManager
						.getInstance().getB(color)));
				holder.title.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(ResourceManager.getInstance().reshape(
					subjects.get(position)));
			// INVISIBLE rather than GONE, so the number keeps its space in the row layout while no
			// number is shown.
			holder.number.setVisibility(View.INVISIBLE);

			return convertView;
		}

		static class ViewHolder {
			TextView number;
			TextView title;

		}
	}
}
