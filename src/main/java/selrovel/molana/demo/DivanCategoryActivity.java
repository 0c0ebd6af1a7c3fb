/*
 * Lists four fixed categories with a number beside each, and opens SpecificDivanCategoryActivity
 * for the tapped row, passing the database name and the row index as extras. Everything is built
 * once in onCreate. Initialize creates the shared static list and typeface, getSubjects fills the
 * list, and only then is the static EfficientAdapter created, because it reads those statics and
 * the counts array by row position.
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

public class DivanCategoryActivity extends ListActivity {
	EfficientAdapter adap;
	static List<String> subjects;
	static Typeface tf;
	/**
	 * The array holds one entry per label added in getSubjects, and getView reads it by position;
	 * adding a label without a matching count throws ArrayIndexOutOfBoundsException for the new
	 * row.
	 */
	static int[] counts={3229,2,44,1994};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                   WindowManager.LayoutParams.FLAG_FULLSCREEN
                  ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.categoryactivity);
		
		
		ImageView image=(ImageView) findViewById(R.id.mytopimage);
	    int color=ResourceManager.getInstance().getHeaderColor();
	    // On API 8 and up the header is tinted with the stored header color; earlier versions show
	    // a fixed drawable instead.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	    {
		    image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color)
	    			,ResourceManager.getInstance().getG(color),ResourceManager.getInstance().getB(color)));
	    }
	    else
	    {
	    	image.setImageResource(R.drawable.oldglass);
	    }
	    image.setAlpha(200);
	    
		
		image=(ImageView) findViewById(R.id.background);
		image.setScaleType(ScaleType.CENTER_CROP);
		
		image.setAlpha(60);
		
		FrameLayout v;
		v=(FrameLayout)findViewById(R.id.mylayout);
		v.setBackgroundColor(Color.WHITE);
	    
	    // The order matters: getSubjects appends to the list that Initialize creates, so calling
	    // it first would throw NullPointerException on the first launch.
	    Initialize();
	    getSubjects();
		// The adapter captures the list color when it is constructed, and construction happens in
		// onCreate, so a color changed elsewhere shows only after this activity is recreated.
		adap=new EfficientAdapter(this);
		setListAdapter(adap);
	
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
	
	private void handleShowCategoryClick(int index) {
		Intent intent=new Intent(this,SpecificDivanCategoryActivity.class);
		intent.putExtra("DB_NAME","sh1.db");
		// The index is sent as a string rather than an int: tapping the fourth row sends ID "3"
		// along with DB_NAME "sh1.db".
		intent.putExtra("ID",index+"");
		this.startActivity(intent);
	}
	
	void Initialize()
	{
		subjects=new ArrayList<String>();
		tf=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}
	
	void getSubjects()
	{
		subjects.add("غزلیات");
		subjects.add("مستدرکات");
		subjects.add("ترجیعات");
		subjects.add("رباعیات");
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
			// The typeface and title color are set only on newly inflated rows; recycled views
			// keep them through the ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adaptor_divancategoryactivity, null);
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
			// For example, row 0 shows its label with "3229" beside it.
			holder.number.setText(counts[position]+"");
			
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
