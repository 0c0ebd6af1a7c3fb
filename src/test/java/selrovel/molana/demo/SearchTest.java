/*
 * Drives the search flow from the launcher menu through the category list and search box to a
 * result list, then opens a result and checks the rows of the poem screen and their red
 * highlighting. Each screen is built from the intent the previous one fired, so the taps must come
 * in the order a user would make them. Both categories are searched for the same word, and the row
 * position picks which poem or notice opens.
 */
package selrovel.molana.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class SearchTest extends Taps {

	/** Searches the category at position of the search list (0 Masnavi, 1 Divan) for word. */
	static ListActivity results(int category, String word, Class<? extends ListActivity> type) {
		FirstActivity first = start();
		tap(first, R.id.search);
		SearchCategoryActivity categories = next(first, SearchCategoryActivity.class);
		tapRow(categories, category);
		SearchActivity search = next(categories, SearchActivity.class);
		((EditText) search.findViewById(R.id.edit)).setText(word);
		tap(search, R.id.falbtn);
		return next(search, type);
	}

	/** Whether the column shows its text in red. */
	static boolean isRed(View row, int column) {
		CharSequence text = ((TextView) row.findViewById(column)).getText();
		// Collects every foreground span over the whole text; the cast requires the column text to
		// carry spans.
		ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
		// True only for exactly one span whose colour is Color.RED, so a column with no span, or
		// with several, gives false.
		return spans.length == 1 && spans[0].getForegroundColor() == Color.RED;
	}

	@Test
	public void searchDivanShowsMatchesAndThePoemInRed() {
		ListActivity results = results(1, "عشق", SpecificDivanCategorySearchActivity.class);
		// Six result rows, and the header shows the same count; both strings are compared after
		// reshaping so the Persian letter forms match.
		assertEquals(6, results.getListAdapter().getCount());
		assertEquals(shaped("6  مورد یافت شد "), ((TextView) results.findViewById(R.id.headertext)).getText().toString());
		assertEquals(shaped("مرده بدم زنده شدم گریه بدم خنده شدم"), text(row(results, 0), R.id.buttonLine));

		tapRow(results, 0);
		ShowSearchedDivanActivity poem = next(results, ShowSearchedDivanActivity.class);
		// the word stands in the first couplet's second hemistich only
		assertEquals(4, poem.getListAdapter().getCount());
		// Row 0 is red in its second column, while its first column holds the plain line checked
		// next.
		assertTrue(isRed(row(poem, 0), R.id.mes2));
		assertEquals(shaped("مرده بدم زنده شدم گریه بدم خنده شدم"), text(row(poem, 0), R.id.mes1));
		assertEquals(shaped("زهرهٔ شیر است مرا زهرهٔ تابنده شدم"), text(row(poem, 1), R.id.mes2));
	}

	@Test
	public void searchMasnaviShowsMatchesAndThePoemInRed() {
		ListActivity results = results(0, "عشق", SpecificMasnaviCategorySearchActivity.class);
		assertEquals(6, results.getListAdapter().getCount());
		assertEquals(shaped("6  مورد یافت شد "), ((TextView) results.findViewById(R.id.headertext)).getText().toString());

		tapRow(results, 0);
		ShowSearchedMasnaviActivity poem = next(results, ShowSearchedMasnaviActivity.class);
		assertEquals(shaped("آتش عشق است کاندر نی فتاد"), text(row(poem, 0), R.id.mes1));
		// In this poem both hemistichs of the first couplet are red.
		assertTrue(isRed(row(poem, 0), R.id.mes1));
		assertTrue(isRed(row(poem, 0), R.id.mes2));
		assertEquals(shaped("همچو نی دمساز و مشتاقی که دید"), text(row(poem, 2), R.id.mes2));
	}

	@Test
	public void matchInTheFirstColumnOnlyKeepsTheCoupletsPaired() {
		// the fourth Masnavi result: the word in the first two hemistichs, in neither second one
		ListActivity results = results(0, "عشق", SpecificMasnaviCategorySearchActivity.class);
		// Position 3 is the fourth result.
		tapRow(results, 3);
		ShowSearchedMasnaviActivity poem = next(results, ShowSearchedMasnaviActivity.class);
		// The two static column arrays hold three lines each, and equal lengths keep every
		// first-column line paired with its own second line.
		assertEquals(3, ShowSearchedMasnaviActivity.firstColumnLines.length);
		assertEquals(3, ShowSearchedMasnaviActivity.secondColumnLines.length);
		String[] second = { "کوه در رقص آمد و چالاک شد", "طور مست و خر موسی صاعقا", "همچو نی من گفتنی‌ها گفتمی" };
		for (int i = 0; i < 3; i++) {
			// Rows 0 and 1 must be red in the first column and row 2 must not be, while each
			// second column still shows its own line from second.
			assertEquals(i < 2, isRed(row(poem, i), R.id.mes1));
			assertEquals(shaped(second[i]), text(row(poem, i), R.id.mes2));
		}
	}

	@Test
	public void sixthResultOpensTheSearchNoticeAndItsStoreLink() {
		ListActivity results = results(1, "عشق", SpecificDivanCategorySearchActivity.class);
		tapRow(results, 4);
		// Opening position 4 consumes that intent, so the following read sees only the intent from
		// the tap on position 5, which must be the notice.
		next(results, ShowSearchedDivanActivity.class);
		tapRow(results, 5);
		assertOpensStorePage(next(results, DemoSearchActivity.class));

		// The Masnavi side uses the same positions but only checks that the notice opens.
		results = results(0, "عشق", SpecificMasnaviCategorySearchActivity.class);
		tapRow(results, 4);
		next(results, ShowSearchedMasnaviActivity.class);
		tapRow(results, 5);
		next(results, DemoSearchActivity.class);
	}
}
