/*
 * Drives the app under Robolectric from its first screen through the Divan and Masnavi lists down
 * to single poems. The tests check the shipped data, the saved size and colour, the read mark, the
 * SMS range rules, the trial cut-off after the tenth row and which database file each poem id
 * reads from. The static helpers build each path by tapping from a new FirstActivity, so every
 * test starts at the launcher screen rather than at a screen built directly.
 */
package selrovel.molana.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReadingTest extends Taps {

	/**
	 * Each helper starts again from FirstActivity and taps its way in, so the screens under test
	 * are opened by the app's own intents.
	 */
	static DivanCategoryActivity divan() {
		FirstActivity first = start();
		tap(first, R.id.divan);
		return next(first, DivanCategoryActivity.class);
	}

	static MasnaviCategoryActivity masnavi() {
		FirstActivity first = start();
		tap(first, R.id.masnavi);
		return next(first, MasnaviCategoryActivity.class);
	}

	/** The poems of one Divan section, as its row in the section list opens them. */
	static SpecificDivanCategoryActivity divanSection(int position) {
		DivanCategoryActivity sections = divan();
		tapRow(sections, position);
		return next(sections, SpecificDivanCategoryActivity.class);
	}

	static SpecificMasnaviCategoryActivity masnaviBook(int position) {
		MasnaviCategoryActivity books = masnavi();
		tapRow(books, position);
		return next(books, SpecificMasnaviCategoryActivity.class);
	}

	@Test
	public void browseDivanToAPoemInSavedSizeAndColour() throws Exception {
		// Both values are saved before the first screen starts, so its loadSettings puts them into
		// ResourceManager and the poem rows are drawn with them.
		save("fontsize", 24);
		save("fontcolor", 0x0000FF);
		DivanCategoryActivity sections = divan();
		assertEquals(4, sections.getListAdapter().getCount());
		assertEquals(shaped("غزلیات"), text(row(sections, 0), R.id.title));
		assertEquals("3229", text(row(sections, 0), R.id.number));

		tapRow(sections, 0);
		SpecificDivanCategoryActivity poems = next(sections, SpecificDivanCategoryActivity.class);
		assertEquals(12, poems.getListAdapter().getCount());
		assertEquals(shaped("1- بنمای رخ که باغ و گلستانم آرزوست"), text(row(poems, 0), R.id.buttonLine));

		tapRow(poems, 0);
		ShowDivanAshaarActivity poem = next(poems, ShowDivanAshaarActivity.class);
		assertEquals(4, poem.getListAdapter().getCount());
		View couplet = row(poem, 3);
		TextView first = (TextView) couplet.findViewById(R.id.mes1);
		// Row 3 is the fourth couplet, the same one that ends COUPLETS.
		assertEquals(shaped("گفتند یافت می‌نشود جسته‌ایم ما"), first.getText().toString());
		assertEquals(shaped("گفت آنک یافت می‌نشود آنم آرزوست"), text(couplet, R.id.mes2));
		assertEquals(24f, first.getTextSize(), 0.01);
		// The saved 0x0000FF is expected back with alpha 0xFF added.
		assertEquals(0xFF0000FF, first.getCurrentTextColor());
	}

	@Test
	public void browseMasnaviBookToAPoem() {
		MasnaviCategoryActivity books = masnavi();
		assertEquals(6, books.getListAdapter().getCount());
		assertEquals(shaped("دفتر ششم"), text(row(books, 5), R.id.title));

		tapRow(books, 1);
		SpecificMasnaviCategoryActivity headings = next(books, SpecificMasnaviCategoryActivity.class);
		assertEquals(1, headings.getListAdapter().getCount());
		assertEquals(shaped("1- مدتی این مثنوی تاخیر شد"), text(row(headings, 0), R.id.buttonLine));

		tapRow(headings, 0);
		ShowMasnaviAshaarActivity poem = next(headings, ShowMasnaviAshaarActivity.class);
		assertEquals(2, poem.getListAdapter().getCount());
		assertEquals(shaped("خون نگردد شیر شیرین خوش شنو"), text(row(poem, 1), R.id.mes2));
	}

	@Test
	public void markReadAndUnreadShowsInTheListOnReturn() {
		DivanCategoryActivity sections = divan();
		tapRow(sections, 0);
		// The list is built through a controller from the intent the section list fired, so the
		// test can stop it while the poem is shown and restart it afterwards, as happens when the
		// user goes back.
		ActivityController<SpecificDivanCategoryActivity> list = Robolectric
				.buildActivity(SpecificDivanCategoryActivity.class, fired(sections)).setup();
		assertEquals(View.INVISIBLE, row(list.get(), 1).findViewById(R.id.imagetick).getVisibility());

		tapRow(list.get(), 1);
		ShowDivanAshaarActivity poem = next(list.get(), ShowDivanAshaarActivity.class);
		// Stopping the list before the tap and restarting it after is what lets it pick up the new
		// read state on its return to the front.
		list.pause().stop();
		TextView read = (TextView) poem.findViewById(R.id.read);
		assertEquals(shaped("خوانده شد"), read.getText().toString());
		tap(poem, R.id.read);
		assertEquals(shaped("خوانده نشد"), read.getText().toString());
		list.restart().resume();
		// One tap marks the poem, and the tick appears on its row only, while row 0 stays
		// unmarked.
		assertEquals(View.VISIBLE, row(list.get(), 1).findViewById(R.id.imagetick).getVisibility());
		assertEquals(View.INVISIBLE, row(list.get(), 0).findViewById(R.id.imagetick).getVisibility());

		list.pause().stop();
		// A second tap undoes the mark, and the tick disappears again.
		tap(poem, R.id.read);
		assertEquals(shaped("خوانده شد"), read.getText().toString());
		list.restart().resume();
		assertEquals(View.INVISIBLE, row(list.get(), 1).findViewById(R.id.imagetick).getVisibility());
	}

	/** Types the range into the SMS screen of the first ghazal and returns the message sent. */
	static String sms(SMSAshaarActivity screen, String from, String to) {
		((EditText) screen.findViewById(R.id.edit1)).setText(from);
		((EditText) screen.findViewById(R.id.edit2)).setText(to);
		tap(screen, R.id.sendsmsbtn);
		Intent message = fired(screen);
		// The message goes out through a view intent with the SMS MIME type, and its text travels
		// in the sms_body extra.
		assertEquals(Intent.ACTION_VIEW, message.getAction());
		assertEquals("vnd.android-dir/mms-sms", message.getType());
		return message.getStringExtra("sms_body");
	}

	static SMSAshaarActivity smsScreen() {
		SpecificDivanCategoryActivity poems = divanSection(0);
		tapRow(poems, 0);
		ShowDivanAshaarActivity poem = next(poems, ShowDivanAshaarActivity.class);
		tap(poem, R.id.smsbtn);
		return next(poem, SMSAshaarActivity.class);
	}

	/**
	 * Each couplet is expected as its two halves joined by two asterisks and ended by a newline,
	 * in poem order.
	 */
	static final String[] COUPLETS = {
			"بنمای رخ که باغ و گلستانم آرزوست**بگشای لب که قند فراوانم آرزوست\n",
			"ای آفتاب حسن برون آ دمی ز ابر**کان چهرهٔ مشعشع تابانم آرزوست\n",
			"دی شیخ با چراغ همی‌گشت گرد شهر**کز دیو و دد ملولم و انسانم آرزوست\n",
			"گفتند یافت می‌نشود جسته‌ایم ما**گفت آنک یافت می‌نشود آنم آرزوست\n" };

	@Test
	public void sendCoupletsBySms() {
		SMSAshaarActivity screen = smsScreen();
		assertEquals(4, screen.getListAdapter().getCount());
		// The range is one based and inclusive, so 2 to 3 sends the second and third couplets,
		// indexes 1 and 2.
		assertEquals(COUPLETS[1] + COUPLETS[2], sms(screen, "2", "3"));
	}

	@Test
	public void smsRangeIsClamped() {
		SMSAshaarActivity screen = smsScreen();
		// a start below 1 and an end past the last couplet
		assertEquals(COUPLETS[0] + COUPLETS[1] + COUPLETS[2] + COUPLETS[3], sms(screen, "0", "10"));
		// The fields are rewritten with the clamped start and end, 1 and 4.
		assertEquals("1", ((EditText) screen.findViewById(R.id.edit1)).getText().toString());
		assertEquals("4", ((EditText) screen.findViewById(R.id.edit2)).getText().toString());
		// an end before the start
		assertEquals(COUPLETS[2], sms(screen, "3", "2"));
		// fields left empty
		assertEquals(COUPLETS[0], sms(screen, "", ""));
		// a start past the last couplet sends nothing
		assertEquals("", sms(screen, "7", ""));
	}

	@Test
	public void eleventhPoemOpensTheTrialNoticeAndItsStoreLink() {
		SpecificDivanCategoryActivity poems = divanSection(0);
		// The tenth row still opens a poem; from the eleventh row on, the list opens the trial
		// screen, in the Divan and in the Masnavi alike.
		tapRow(poems, 9);
		next(poems, ShowDivanAshaarActivity.class);
		tapRow(poems, 10);
		assertOpensStorePage(next(poems, DemoActivity.class));

		SpecificMasnaviCategoryActivity headings = masnaviBook(0);
		tapRow(headings, 9);
		next(headings, ShowMasnaviAshaarActivity.class);
		tapRow(headings, 10);
		next(headings, DemoActivity.class);
	}

	/** Opens row position of list and returns the file that the poem was read from. */
	static String fileOf(ListActivity list, int position, Class<? extends ListActivity> poemType) {
		tapRow(list, position);
		ListActivity poem = next(list, poemType);
		// At least two rows show that the poem was actually read, and not just that a file name
		// was passed.
		assertTrue(poem.getListAdapter().getCount() >= 2);
		return poem.getIntent().getStringExtra("DB_NAME");
	}

	@Test
	public void poemIdChoosesItsFile() {
		SpecificDivanCategoryActivity ghazals = divanSection(0);
		// Each pair of rows straddles the id where one file ends and the next begins, so a
		// boundary moved by one would fail here.
		assertEquals("sh2.db", fileOf(ghazals, 8, ShowDivanAshaarActivity.class)); // id 500
		assertEquals("sh3.db", fileOf(ghazals, 9, ShowDivanAshaarActivity.class)); // id 501
		SpecificDivanCategoryActivity quatrains = divanSection(3);
		assertEquals("sh8.db", fileOf(quatrains, 0, ShowDivanAshaarActivity.class)); // id 3500
		assertEquals("sh9.db", fileOf(quatrains, 1, ShowDivanAshaarActivity.class)); // id 3501

		SpecificMasnaviCategoryActivity first = masnaviBook(0);
		assertEquals("ms2.db", fileOf(first, 8, ShowMasnaviAshaarActivity.class)); // id 250
		assertEquals("ms3.db", fileOf(first, 9, ShowMasnaviAshaarActivity.class)); // id 251
		assertEquals("ms4.db", fileOf(masnaviBook(3), 0, ShowMasnaviAshaarActivity.class)); // id 750
		assertEquals("ms5.db", fileOf(masnaviBook(4), 0, ShowMasnaviAshaarActivity.class)); // id 900
	}
}
