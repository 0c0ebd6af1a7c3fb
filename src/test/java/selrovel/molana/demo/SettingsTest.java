/*
 * Walks the settings screens from the launcher menu and checks that each change lands in two
 * places: the mysettings table in settings.db, read back through setting, and the ResourceManager
 * singleton. Colour rows, font size and the Persian display method are each set on their own
 * screen, then saved, cancelled or reset to defaults. The last test resets the singleton with
 * freshProcess and starts again, so its values can come only from storage.
 */
package selrovel.molana.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileInputStream;

import org.junit.Test;

import persian.entity.ResourceManager;

public class SettingsTest extends Taps {

	/**
	 * Opens the settings screen from a new launcher start.
	 */
	static SettingsActivity settings() {
		FirstActivity first = start();
		tap(first, R.id.settings);
		return next(first, SettingsActivity.class);
	}

	/** The colour picker of the row at position of the colour list. */
	static ColorPickerActivity picker(int position) {
		SettingsActivity settings = settings();
		tap(settings, R.id.color);
		ColorSettingCategoryActivity colours = next(settings, ColorSettingCategoryActivity.class);
		// Rows 0, 1 and 2 of the colour list set font, list and header colour, as the fields array
		// of the first test pairs them.
		tapRow(colours, position);
		return next(colours, ColorPickerActivity.class);
	}

	/** Moves the picker's red, green and blue sliders to the parts of rgb. */
	static void choose(ColorPickerActivity picker, int rgb) {
		// Child 0 of the picker layout is not a slider; the red, green and blue bars are children
		// 1 to 3.
		LinearLayout sliders = (LinearLayout) picker.findViewById(R.id.colorpicker);
		// Splits rgb into its parts, for example 0x336699 into 0x33, 0x66 and 0x99.
		int[] parts = { Color.red(rgb), Color.green(rgb), Color.blue(rgb) };
		for (int i = 0; i < 3; i++)
			((SeekBar) sliders.getChildAt(i + 1)).setProgress(parts[i]);
	}

	static int headerTint(Activity screen) {
		ImageView header = (ImageView) screen.findViewById(R.id.mytopimage);
		// The header must carry a PorterDuffColorFilter; its colour is the tint the screen
		// applied.
		return ((PorterDuffColorFilter) header.getColorFilter()).getColor();
	}

	@Test
	public void eachColourRowSavesItsOwnSetting() {
		String[] fields = { "fontcolor", "listcolor", "headercolor" };
		// Stored without an alpha byte; each index pairs a row position, a field name and a
		// colour.
		int[] chosen = { 0x0000AA, 0x00AA00, 0x008000 };
		for (int i = 0; i < 3; i++) {
			ColorPickerActivity picker = picker(i);
			choose(picker, chosen[i]);
			tap(picker, R.id.submitbtn);
			// Submitting closes the picker.
			assertTrue(picker.isFinishing());
			assertEquals(chosen[i], setting(fields[i]));
		}
		ResourceManager manager = ResourceManager.getInstance();
		assertEquals(0x0000AA, manager.getFontColor());
		assertEquals(0x00AA00, manager.getListColor());
		// The header colour 0x008000 has no alpha byte, while the header tint checked next is
		// Color.rgb(0, 0x80, 0), the same colour fully opaque as 0xFF008000.
		assertEquals(0x008000, manager.getHeaderColor());
		// a screen opened afterwards shows the new header colour
		assertEquals(Color.rgb(0, 0x80, 0), headerTint(ReadingTest.divan()));
	}

	@Test
	public void cancelLeavesTheStoredColour() {
		ColorPickerActivity picker = picker(2);
		// The red slider starts at 0xB4, the red part of the default header colour 0xB40F0F that
		// freshProcess set.
		assertEquals(0xB4, ((SeekBar) ((LinearLayout) picker.findViewById(R.id.colorpicker)).getChildAt(1)).getProgress());
		choose(picker, 0x00FF00);
		tap(picker, R.id.cancelbtn);
		assertTrue(picker.isFinishing());
		// Though the sliders sit at 0x00FF00, cancel writes nothing, so the table and the
		// singleton keep 0xB40F0F.
		assertEquals(0xB40F0F, setting("headercolor"));
		assertEquals(0xB40F0F, ResourceManager.getInstance().getHeaderColor());
	}

	static FontSizeSettingActivity fontSize() {
		SettingsActivity settings = settings();
		tap(settings, R.id.fontsize);
		return next(settings, FontSizeSettingActivity.class);
	}

	@Test
	public void fontSizeIsSavedAndTheDefaultRestored() {
		FontSizeSettingActivity screen = fontSize();
		SeekBar seek = (SeekBar) screen.findViewById(R.id.fontsizetextseek);
		// Progress is size minus MIN_SIZE, so this picks size 24 whatever MIN_SIZE is, and the
		// preview text takes that size at once.
		seek.setProgress(24 - FontSizeSettingActivity.MIN_SIZE);
		assertEquals(24f, ((TextView) screen.findViewById(R.id.fontssize)).getTextSize(), 0.01);
		tap(screen, R.id.savebutton);
		assertTrue(screen.isFinishing());
		assertEquals(24, setting("fontsize"));
		assertEquals(24, ResourceManager.getInstance().getFontSize());

		screen = fontSize();
		// Reopening shows the saved size as its progress, 24 minus MIN_SIZE.
		assertEquals(24 - FontSizeSettingActivity.MIN_SIZE, ((SeekBar) screen.findViewById(R.id.fontsizetextseek)).getProgress());
		((SeekBar) screen.findViewById(R.id.fontsizetextseek)).setProgress(5);
		// Cancel drops progress 5, so the stored size stays 24.
		tap(screen, R.id.cancelbutton);
		assertEquals(24, setting("fontsize"));

		screen = fontSize();
		tap(screen, R.id.defaultbutton);
		// The default button writes 18, the same size freshProcess sets.
		assertEquals(18, setting("fontsize"));
		assertEquals(18, ResourceManager.getInstance().getFontSize());
	}

	@Test
	public void persianDisplayMethodIsSavedAndTheMenuUsesIt() throws Exception {
		SettingsActivity settings = settings();
		tap(settings, R.id.farsi);
		ReshapeSettingActivity reshape = next(settings, ReshapeSettingActivity.class);
		// The second button selects method 1 and returns to the launcher menu.
		tap(reshape, R.id.secondreshapebutton);
		FirstActivity first = next(reshape, FirstActivity.class);
		assertEquals(1, ResourceManager.getInstance().getReshapeMethod());
		FileInputStream saved = app().openFileInput("mysettings.txt");
		// The first byte of mysettings.txt is the method as a digit character, here '1'.
		assertEquals('1', saved.read());
		saved.close();
		String label = ((Button) first.findViewById(R.id.masnavi)).getText().toString();
		assertEquals(shaped("مثنوی معنوی"), label);
		// Switching the singleton back to method 0 makes shaped give a different string for the
		// same text, so the label must have been built with method 1.
		ResourceManager.getInstance().setReshapeMethod(0);
		assertFalse(label.equals(shaped("مثنوی معنوی")));
	}

	@Test
	public void defaultButtonRestoresTheFourValues() throws Exception {
		// Written straight into the table before any settings screen opens, as an earlier start
		// would have left them.
		save("fontsize", 30);
		save("fontcolor", 0x112233);
		save("headercolor", 0x445566);
		save("listcolor", 0x778899);
		SettingsActivity settings = settings();
		// Opening the menu and the settings screen has loaded the stored 30 into the singleton.
		assertEquals(30, ResourceManager.getInstance().getFontSize());
		tap(settings, R.id.defaultbtn);
		// The default button closes settings after writing 18, black font and list colours, and
		// 0xB40F0F for the header.
		assertTrue(settings.isFinishing());
		assertEquals(18, setting("fontsize"));
		assertEquals(0x000000, setting("fontcolor"));
		assertEquals(0xB40F0F, setting("headercolor"));
		assertEquals(0x000000, setting("listcolor"));
		ResourceManager manager = ResourceManager.getInstance();
		assertEquals(18, manager.getFontSize());
		assertEquals(0x000000, manager.getFontColor());
		assertEquals(0xB40F0F, manager.getHeaderColor());
		assertEquals(0x000000, manager.getListColor());
	}

	@Test
	public void savedSettingsAreInForceAfterANewStart() {
		FontSizeSettingActivity screen = fontSize();
		((SeekBar) screen.findViewById(R.id.fontsizetextseek)).setProgress(26 - FontSizeSettingActivity.MIN_SIZE);
		tap(screen, R.id.savebutton);
		ColorPickerActivity picker = picker(0);
		choose(picker, 0x336699);
		tap(picker, R.id.submitbtn);
		SettingsActivity settings = settings();
		tap(settings, R.id.farsi);
		ReshapeSettingActivity reshape = next(settings, ReshapeSettingActivity.class);
		tap(reshape, R.id.secondreshapebutton);

		// Puts the singleton back to its defaults, so after start the three checked values can
		// come only from storage.
		freshProcess();
		start();
		ResourceManager manager = ResourceManager.getInstance();
		assertEquals(26, manager.getFontSize());
		assertEquals(0x336699, manager.getFontColor());
		assertEquals(1, manager.getReshapeMethod());
	}
}
