/*
 * Full-screen notice screen that tints the top and bottom images with the stored header color and
 * shows a fixed right-aligned message in the bundled font. It also offers one button that opens a
 * store page in whatever app handles the web address. All setup happens in onCreate, and the only
 * later path is the button click, which calls handlePurchaseURLClick.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import persian.entity.ResourceManager;

public class DemoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // This call must come before setContentView, and setContentView must run before any of the
        // findViewById lookups below can return views from the demo layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                   WindowManager.LayoutParams.FLAG_FULLSCREEN
                  ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.demoactivity);
        
        ImageView image=(ImageView) findViewById(R.id.mytopimage);
	    int color=ResourceManager.getInstance().getHeaderColor();
	    
	    image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color)
    			,ResourceManager.getInstance().getG(color),ResourceManager.getInstance().getB(color)));
	    image=(ImageView) findViewById(R.id.mybottomimage);
	    image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color)
    			,ResourceManager.getInstance().getG(color),ResourceManager.getInstance().getB(color)));
	    final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	    
	    ImageView img = (ImageView) findViewById(R.id.background);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// An alpha of 40 on the 0–255 scale leaves the background about 16% opaque, so the text
		// stays readable over it.
		img.setAlpha(40);
		
	    FrameLayout v;
		v=(FrameLayout)findViewById(R.id.mylayout);
		v.setBackgroundColor(Color.WHITE);
		
		String strtxt=" کاربر گرامی، نسخه ای که در حال استفاده هستید، نسخه آزمایشی برنامه است. در نسخه آزمایشی، تنها امکان رویت 10 شعر  ابتدایی وجود دارد. بسیار خرسند خواهیم شد در صورت رضایت از برنامه، نسخه اصلی برنامه را از آدرس زیر  دریافت کنید.";
		TextView tt=(TextView)findViewById(R.id.text1);
		// The text goes through ResourceManager.reshape before display, as the header strings on
		// the other screens do.
		tt.setText(ResourceManager.getInstance().reshape(strtxt));
		tt.setTextSize(18);
		tt.setTextColor(Color.BLACK);
		// Right gravity aligns the right-to-left text to its starting edge.
		tt.setGravity(Gravity.RIGHT);
		tt.setTypeface(tf);
		

		Button btn = (Button)findViewById(R.id.cafebazaar);
		btn.setTypeface(tf);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(16.0F);
		btn.setText(ResourceManager.getInstance().reshape(" نسخه اصلی"));
		View.OnClickListener onclick=new View.OnClickListener() {
			
			public void onClick(View v) {
				handlePurchaseURLClick();
				
			}
		};

		btn.setOnClickListener(onclick);

	}
	void handlePurchaseURLClick()
	{
		// ACTION_VIEW leaves the choice of app to the system; if no app can open the address,
		// startActivity throws ActivityNotFoundException.
		Intent browserIntent = new Intent(Intent. ACTION_VIEW , Uri. parse("https://play.google.com/store/apps/details?id=selrovel.molana.market#?t=W251bGwsMSwyLDIxMiwidml1bmEubW9sYW5hLm1hcmtldCJd"));
		startActivity(browserIntent);		
	}
}
