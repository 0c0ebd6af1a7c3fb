/*
 * Shows a full-screen list of three color settings; tapping a row opens ColorPickerActivity with a
 * FIELD_NAME extra that names the color to change. The header tint, the adapter (which carries the
 * list text color) and the labels are all rebuilt in onStart, so a color saved in the picker
 * appears when this screen becomes visible again. Initialize fills the static subjects list and
 * typeface, and the static EfficientAdapter reads them, so Initialize has to run before the
 * adapter is created or queried.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import persian.entity.ResourceManager;

public class ColorSettingCategoryActivity extends ListActivity {
	EfficientAdapter adap;
	static List<String> subjects;
	static Typeface tf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView; in the reverse order the
		 // platform throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN
	                  ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.firstsubjectcategoryactivity);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    ImageView image=(ImageView) findViewById(R.id.mytopimage);
	    int color=ResourceManager.getInstance().getHeaderColor();
	    // From API 8 onward the header image is tinted with the stored header color, passed
	    // through getR, getG and getB into Color.rgb; older devices show a fixed drawable instead.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	    {
	    	
		    image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color)
	    			,ResourceManager.getInstance().getG(color),ResourceManager.getInstance().getB(color)));
	    }
	    else
	    {
	    	image.setImageResource(R.drawable.oldglass);
	    }
	    // Alpha runs from 0 to 255, so 200 leaves the header about 78% opaque, and the
	    // background's 60 leaves it about 24% opaque.
	    image.setAlpha(200);
	    
		
		image=(ImageView) findViewById(R.id.background);
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setAlpha(60);
		
		FrameLayout v;
		v=(FrameLayout)findViewById(R.id.mylayout);
		v.setBackgroundColor(Color.WHITE);
	    Initialize();
		// The adapter reads the list color once, in its field initializer, so building a new
		// adapter on each onStart is what picks up a changed list color.
		adap=new EfficientAdapter(this);
		setListAdapter(adap);		
		
		TextView tt=(TextView)findViewById(R.id.headertext);
		tt.setTypeface(tf);
		tt.setTextSize(18);
		tt.setTextColor(Color.WHITE);
		tt.setText(ResourceManager.getInstance().reshape("تنظیمات رنگ"));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		handleShowCategoryClick(position);
	}
	
	private void handleShowCategoryClick(int index) {
		
		Intent intent=new Intent(this,ColorPickerActivity.class);

		// Row positions map to extras in the same order that Initialize adds the labels: tapping
		// the second row (index 1) sends "listcolor".
		if(index==0)
		{
			intent.putExtra("FIELD_NAME","fontcolor");
		}
		
		if(index==1)
		{
			intent.putExtra("FIELD_NAME","listcolor");
		}
		
		if(index==2)
		{
			intent.putExtra("FIELD_NAME","headercolor");
		}
		
		this.startActivity(intent);
	}
	
	void Initialize()
	{
		// A fresh list is built on each call; reusing the old list would append the three labels
		// again on every onStart and give six rows after the second visit.
		subjects=new ArrayList<String>();
		subjects.add("رنگ اشعار");
		subjects.add("رنگ  لیست ها");
		subjects.add("رنگ  قالب");
		tf=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}
	
	
	public static class EfficientAdapter extends BaseAdapter implements Filterable {

		int color=ResourceManager.getInstance().getListColor();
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
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The typeface and title color are applied only when a row is inflated; recycled rows
			// keep them through the ViewHolder tag, and only their text is reset.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adaptor_firstsubjectcategoryactivity, null);
				holder = new ViewHolder();
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.number.setTypeface(tf);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextColor(Color.rgb(ResourceManager.getInstance().getR(color)
		    			,ResourceManager.getInstance().getG(color),ResourceManager.getInstance().getB(color)));
				holder.title.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(ResourceManager.getInstance().reshape(subjects.get(position)));
			// The number column is left blank on this screen.
			holder.number.setText("");

			return convertView;
		}

		static class ViewHolder {
			TextView title;
			TextView number;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}
	
}
