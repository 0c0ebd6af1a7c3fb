/*
 * Builds a full-screen settings screen whose header and footer images are tinted with the header
 * color, then shows two buttons that each preview a sample phrase drawn with reshape method 0 or
 * 1. The reshape method is shared state in the ResourceManager singleton, so onCreate switches it
 * to each method in turn to draw the previews and then restores the value it saved first. A click
 * sets the chosen method, stores its digit in the private file mysettings.txt and opens
 * FirstActivity.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import persian.entity.ResourceManager;

/**
 * This activity is shown in menu.
 * It lets the user choose the text reshaping method.
 *
 */
public class ReshapeSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.reshapesettingactivity);

		ImageView image = (ImageView) findViewById(R.id.mytopimage);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		int color = ResourceManager.getInstance().getHeaderColor();
		// A header color of 0 is treated as unset and replaced by a fixed fallback, so the tints
		// below always get a color.
		if (color == 0) {
			color = 0xbf2424;
		}
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// From API level 8 upward the image is tinted with the color's red, green and blue parts;
		// older versions show a fixed drawable instead.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
			image.setColorFilter(Color.rgb(
					ResourceManager.getInstance().getR(color), ResourceManager
							.getInstance().getG(color), ResourceManager
							.getInstance().getB(color)));
		} else {
			image.setImageResource(R.drawable.oldglass);
		}

		// bottom image

		ImageView iv = (ImageView) findViewById(R.id.mybottomimage);
		iv.setAlpha(200);
		if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
			iv.setColorFilter(Color.rgb(
					ResourceManager.getInstance().getR(color), ResourceManager
							.getInstance().getG(color), ResourceManager
							.getInstance().getB(color)));
		} else {
			iv.setImageResource(R.drawable.oldglass);
		}

		// background

		ImageView iv2 = (ImageView) findViewById(R.id.background);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv2.setAlpha(40);
		FrameLayout fl = (FrameLayout) findViewById(R.id.mylayout);
		fl.setBackgroundColor(0xffffffff);

		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/BYekan.ttf");

		// first reshape method

		Button idBtn1 = (Button) findViewById(R.id.originalreshapebutton);
		idBtn1.setTextColor(Color.BLACK);
		idBtn1.setTextSize(16);
		idBtn1.setTypeface(tf);
		// Save the current method before the previews change it; it is restored at the end of
		// onCreate, so leaving this screen without a click keeps the old method.
		int savedMethod=ResourceManager.getInstance().getReshapeMethod();
		// Set before reshape so the first button's label is drawn with method 0.
		ResourceManager.getInstance().setReshapeMethod(0);
		idBtn1.setText(ResourceManager.getInstance().reshape("متن آزمایشی اول"));

		
		View.OnClickListener onclick;
		onclick= new View.OnClickListener() {
			public void onClick(View v) {
				ResourceManager.getInstance().setReshapeMethod(0);
				// Overwrites the file with only the digit of the chosen method.
				writesettings("mysettings.txt","0");
				handleFirstActivityClick();
			}
		};
		idBtn1.setOnClickListener(onclick);

		// second reshape method
		ResourceManager.getInstance().setReshapeMethod(1);
		Button idBtn2 = (Button) findViewById(R.id.secondreshapebutton);
		idBtn2.setTextColor(Color.BLACK);
		idBtn2.setTextSize(16);
		idBtn2.setTypeface(tf);
		// The label is drawn with method 1, which was set just before this button was looked up.
		idBtn2.setText(ResourceManager.getInstance().reshape("متن آزمایشی دوم"));
		onclick= new View.OnClickListener() {
			public void onClick(View v) {
				ResourceManager.getInstance().setReshapeMethod(1);
				writesettings("mysettings.txt","1");
				handleFirstActivityClick();
			}
		};
		idBtn2.setOnClickListener(onclick);

		
		
		// restore the method that was active before the previews were drawn
		ResourceManager.getInstance().setReshapeMethod(savedMethod);
	}

	/**
	 * Opens the file in private mode, writes the text and closes it. Any exception is printed and
	 * swallowed, so the in-memory method can change while the file keeps its old content.
	 */
	public void writesettings(String filename,String t) {
        try {
            FileOutputStream fOut = openFileOutput(filename, MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut); 

            osw.write(t);

            osw.flush();
            osw.close();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
	}

	
	/**
	 * This activity is not finished here, so it stays below FirstActivity on the back stack.
	 */
	private void handleFirstActivityClick() {

		Intent nextIntent = new Intent(this, FirstActivity.class);
		startActivity(nextIntent);
	}

}
