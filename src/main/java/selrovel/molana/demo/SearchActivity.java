/*
 * Runs a free-text search screen: onCreate reads which book to search from the launching Intent's
 * "SEARCH_CAT" extra, styles the header, footer, labels, button and input box, and wires the
 * button to handleShowSearchCategory. When the button is pressed, the typed text is forwarded as
 * "SEARCH_WORD" to the Masnavi or Divan result activity, chosen by the stored category.
 * dispatchTouchEvent runs for every touch while the screen is shown and hides the soft keyboard
 * when a release lands outside the focused EditText.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import persian.entity.ResourceManager;

public class SearchActivity extends Activity {

	/**
	 * Starts empty and is replaced in onCreate by the "SEARCH_CAT" extra, which
	 * handleShowSearchCategory later compares against "divan".
	 */
	String SEARCH_CAT="";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.searchactivity);

		Bundle bundle = getIntent().getExtras();
		// The category is read once at creation, so the target activity stays fixed for the life
		// of this screen.
		SEARCH_CAT=bundle.getString("SEARCH_CAT");

		/*
		 * Add and configure top background image
		 */
		// add image
		ImageView image = (ImageView) findViewById(R.id.mytopimage);

		// A single header color is fetched and applied to both the top and bottom images.
		int color= ResourceManager.getInstance().getHeaderColor();
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// On FROYO and later the existing image is tinted with the header color's components; on
		// older versions the tint is skipped and a fixed drawable is shown instead.
		if(currentapiVersion  >= android.os.Build.VERSION_CODES.FROYO)
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color), 
				ResourceManager.getInstance().getG(color), ResourceManager.getInstance().getB(color))); 
		else
			image.setImageResource(R.drawable.oldglass);

		// The transparency is set after either branch, so it applies to both the tinted image and
		// the fallback drawable.
		image.setAlpha(190);

		image = (ImageView) findViewById(R.id.mybottomimage);
		image.setAlpha(190);

		if(currentapiVersion  >= android.os.Build.VERSION_CODES.FROYO)
			image.setColorFilter(Color.rgb(ResourceManager.getInstance().getR(color), 
				ResourceManager.getInstance().getG(color), ResourceManager.getInstance().getB(color))); 
		else
			image.setImageResource(R.drawable.oldglass);
		

		// Make font BYekan
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/BYekan.ttf");

		// set background image
		ImageView img = (ImageView) findViewById(R.id.background);
		// The background is stretched to fill the frame and made very faint (alpha 40 of 255), so
		// the white layout color below shows through.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAlpha(40);

		FrameLayout layout = (FrameLayout) findViewById(R.id.mylayout);
		layout.setBackgroundColor(Color.WHITE);

		String str = "متن مورد نظر";
		TextView text = (TextView) findViewById(R.id.text1);
		// Every visible Persian string goes through ResourceManager's reshape before display,
		// along with the shared BYekan typeface.
		text.setText(ResourceManager.getInstance().reshape(str));
		text.setTextSize(18);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);
		text.setTypeface(tf);

		str = "راهنمایی: کلمه مورد نظر (مثال: 'بشنو ای نی چون شکایت می کند') را وارد کرده و سپس برروی دکمه 'جستجو' کلیک کنید";
		TextView text1 = (TextView) findViewById(R.id.text2);
		text1.setText(ResourceManager.getInstance().reshape(str));
		text1.setTextSize(18);
		text1.setTextColor(Color.BLACK);
		text1.setGravity(Gravity.RIGHT);
		text1.setTypeface(tf);

		Button btn = (Button) findViewById(R.id.falbtn);
		btn.setTypeface(tf);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(16);

		btn.setText(ResourceManager.getInstance().reshape("جستجو"));

		// The click only delegates, so the text field is read at press time, not at setup.
		OnClickListener onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleShowSearchCategory();
			}
		};

		btn.setOnClickListener(onclick);
		
		EditText editText=(EditText) findViewById(R.id.edit);
		editText.setTypeface(tf);

	}

	/**
	 * Lets the touch reach the views first, then hides the keyboard if an EditText had focus and
	 * the finger was lifted outside the currently focused view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Focus is sampled before dispatch to decide whether an EditText was being edited, while w
		// below is re-read after dispatch so the bounds test uses whatever holds focus once the
		// touch has been handled.
		View v = this.getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = this.getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// This converts screen coordinates into w's parent coordinates; for example, w at
			// screen x 100 with getLeft 20 and a touch at raw x 50 gives x = 50 + 20 - 100 = -30,
			// which is left of 20 and therefore outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Only the release is tested, so a drag that starts inside the field and ends outside
			// still hides the keyboard.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		// The result from the normal dispatch is returned unchanged, so hiding the keyboard never
		// consumes the touch.
		return ret;
	}

	/*
	 * Handle showing search results in the chosen category
	 */
	private void handleShowSearchCategory() {
		EditText editText=(EditText) findViewById(R.id.edit);
	
		// The Masnavi result screen is the default; only the exact value "divan" switches to the
		// Divan screen, so "masnavi" or any other value searches the Masnavi.
		Intent nextIntent = new Intent(this, SpecificMasnaviCategorySearchActivity.class);
		if(SEARCH_CAT.equals("divan"))
			nextIntent = new Intent(this, SpecificDivanCategorySearchActivity.class);
		// Appending "" turns the field's Editable into a plain String for the extra; an empty
		// field sends an empty word.
		nextIntent.putExtra("SEARCH_WORD", editText.getText()+"");
		startActivity(nextIntent);
	}

}
