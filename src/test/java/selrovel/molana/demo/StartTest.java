/*
 * Checks that a launcher start reads a header colour stored before launch: the four menu buttons
 * show reshaped labels, and the header is tinted Color.rgb(0x12, 0x34, 0x56), the stored 0x123456
 * made fully opaque.
 */
package selrovel.molana.demo;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

public class StartTest extends Taps {

	@Test
	public void launcherShowsMenuInSavedHeaderColour() throws Exception {
		save("headercolor", 0x123456);

		FirstActivity first = start();

		String[] labels = { "مثنوی معنوی", "دیوان شمس", "جستجو", "تنظیمات" };
		int[] ids = { R.id.masnavi, R.id.divan, R.id.search, R.id.settings };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shaped(labels[i]), ((Button) first.findViewById(ids[i])).getText().toString());
		ImageView header = (ImageView) first.findViewById(R.id.mytopimage);
		assertEquals(Color.rgb(0x12, 0x34, 0x56), ((PorterDuffColorFilter) header.getColorFilter()).getColor());
	}
}
