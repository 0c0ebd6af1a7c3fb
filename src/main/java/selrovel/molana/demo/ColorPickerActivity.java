/*
 * Lets the user pick one of the three stored colours with red, green and blue sliders. onCreate
 * reads FIELD_NAME from the intent, takes the matching colour from ResourceManager, and builds a
 * swatch plus three sliders seeded with that colour's parts. Every slider move rebuilds color from
 * all three sliders. The submit button hands color to saveColor, which writes settings.db through
 * FirstActivity.saveSetting and then updates ResourceManager, so later screens see the change
 * without reloading.
 */
package selrovel.molana.demo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import persian.entity.ResourceManager;

/**
 * Sets the colour that FIELD_NAME names (fontcolor, listcolor or headercolor) with a slider for
 * each of red, green and blue, starting at the colour in force. Submit saves it in settings.db
 * and ResourceManager; cancel leaves it.
 */
public class ColorPickerActivity extends Activity {
	String fieldName;
	int color;
	View sample;
	SeekBar[] bars = new SeekBar[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.colorpickerctivity);

		ResourceManager manager = ResourceManager.getInstance();
		fieldName = getIntent().getExtras().getString("FIELD_NAME");
		String subject;
		// Any name other than fontcolor or listcolor falls to the header colour, both here and
		// again in saveColor.
		if (fieldName.equals("fontcolor")) {
			color = manager.getFontColor();
			subject = "رنگ اشعار";
		} else if (fieldName.equals("listcolor")) {
			color = manager.getListColor();
			subject = "رنگ  لیست ها";
		} else {
			color = manager.getHeaderColor();
			subject = "رنگ  قالب";
		}

		FirstActivity.applyLook(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
		TextView text = (TextView) findViewById(R.id.textsubject);
		text.setTypeface(tf);
		text.setText(ResourceManager.getInstance().reshape(subject));

		// A swatch of the chosen colour, then the red, green and blue sliders.
		LinearLayout picker = (LinearLayout) findViewById(R.id.colorpicker);
		sample = new View(this);
		picker.addView(sample, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] parts = { manager.getR(color), manager.getG(color), manager.getB(color) };
		int[] tints = { Color.RED, Color.GREEN, Color.BLUE };
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each slider holds one byte, so red 180, green 15 and blue 15 give 0xB40F0F.
				color = (bars[0].getProgress() << 16) | (bars[1].getProgress() << 8)
						| bars[2].getProgress();
				// The stored colour has no alpha; OR-ing in 0xFF000000 makes the swatch opaque,
				// since an alpha of zero would draw nothing.
				sample.setBackgroundColor(0xFF000000 | color);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(this);
			bars[i].setMax(255);
			bars[i].setProgress(parts[i]);
			// mutate keeps each tint on this bar's own drawable rather than on one shared by every
			// SeekBar.
			bars[i].getProgressDrawable().mutate().setColorFilter(tints[i], PorterDuff.Mode.SRC_IN);
			picker.addView(bars[i]);
		}
		// The listener is attached only after all three bars exist and are seeded; attaching it in
		// the first loop would let setProgress call onProgressChanged while bars[1] or bars[2] is
		// still null.
		for (SeekBar bar : bars)
			bar.setOnSeekBarChangeListener(listener);
		sample.setBackgroundColor(0xFF000000 | color);

		FirstActivity.addButton(this, R.id.submitbtn, "ذخیره", tf, new View.OnClickListener() {
			public void onClick(View v) {
				saveColor();
				finish();
			}
		});
		FirstActivity.addButton(this, R.id.cancelbtn, "انصراف", tf, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	void saveColor() {
		FirstActivity.saveSetting(this, fieldName, color);

		if (fieldName.equals("fontcolor"))
			ResourceManager.getInstance().setFontColor(color);
		else if (fieldName.equals("listcolor"))
			ResourceManager.getInstance().setListColor(color);
		else
			ResourceManager.getInstance().setHeaderColor(color);
	}
}
