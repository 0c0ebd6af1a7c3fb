/*
 * Lets the user choose the poem text size on a slider; each move resizes a shaped sample couplet
 * drawn in the saved font colour. The slider holds the size minus MIN_SIZE, so saving adds
 * MIN_SIZE back. The save and default buttons both go through saveFontSize, which writes
 * settings.db and then ResourceManager.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import persian.entity.ResourceManager;

/**
 * Sets the poems' font size with a slider over a sample couplet. Save and the default button
 * (size 18) store the size in settings.db and ResourceManager; cancel leaves it.
 */
public class FontSizeSettingActivity extends Activity {
	/** The slider runs from MIN_SIZE to MAX_SIZE. */
	static final int MIN_SIZE = 10;
	static final int MAX_SIZE = 40;
	SeekBar seekBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fontsizesettingctivity);

		ResourceManager manager = ResourceManager.getInstance();
		FirstActivity.applyLook(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
		final TextView sample = (TextView) findViewById(R.id.fontssize);
		sample.setTypeface(tf);
		int fontColor = manager.getFontColor();
		sample.setTextColor(Color.rgb(manager.getR(fontColor), manager.getG(fontColor),
				manager.getB(fontColor)));
		sample.setTextSize(manager.getFontSize());
		sample.setText(manager.reshape("بشنو این نی چون شکایت می‌کند"));

		seekBar = (SeekBar) findViewById(R.id.fontsizetextseek);
		seekBar.setMax(MAX_SIZE - MIN_SIZE);
		// Size 18 sits at progress 8; the SeekBar clamps a stored size outside 10 to 40 to the
		// nearer end.
		seekBar.setProgress(manager.getFontSize() - MIN_SIZE);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// The sample follows the slider at once, but nothing is stored until a button is
				// pressed.
				sample.setTextSize(progress + MIN_SIZE);
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});

		FirstActivity.addButton(this, R.id.savebutton, "ذخیره", tf, new View.OnClickListener() {
			public void onClick(View v) {
				saveFontSize(seekBar.getProgress() + MIN_SIZE);
				finish();
			}
		});
		FirstActivity.addButton(this, R.id.defaultbutton, "پیش‌فرض", tf, new View.OnClickListener() {
			public void onClick(View v) {
				// The bar is moved to 18 as well, so the sample matches the saved size while the
				// screen closes.
				seekBar.setProgress(18 - MIN_SIZE);
				saveFontSize(18);
				finish();
			}
		});
		FirstActivity.addButton(this, R.id.cancelbutton, "انصراف", tf, new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel saves nothing, so ResourceManager and settings.db keep their previous
				// size however far the slider moved.
				finish();
			}
		});
	}

	void saveFontSize(int size) {
		FirstActivity.saveSetting(this, "fontsize", size);
		ResourceManager.getInstance().setFontSize(size);
	}
}
