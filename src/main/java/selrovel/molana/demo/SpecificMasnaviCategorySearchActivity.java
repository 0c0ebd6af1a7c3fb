/*
 * Runs the inherited search over four Masnavi files in turn and opens a result with its ID and the
 * search word.
 */
package selrovel.molana.demo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

/**
 * The Masnavi's search results: the Divan's search screen run over ms2.db to ms5.db, whose rows
 * open ShowSearchedMasnaviActivity.
 */
public class SpecificMasnaviCategorySearchActivity extends SpecificDivanCategorySearchActivity {

	@Override
	void getSubjects(String word) {
		// Each call searches one file for the word, from ms2.db through ms5.db in that order.
		getSubjects("ms2.db", word);
		getSubjects("ms3.db", word);
		getSubjects("ms4.db", word);
		getSubjects("ms5.db", word);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions are zero based, so the sixth row onward opens DemoSearchActivity.
		if (position >= 5) {
			startActivity(new Intent(this, DemoSearchActivity.class));
			return;
		}
		Intent nextIntent = new Intent(this, ShowSearchedMasnaviActivity.class);
		// Both extras go as Strings; the id is made into one by concatenation.
		nextIntent.putExtra("ID", "" + IDs.get(position));
		nextIntent.putExtra("SEARCH_WORD", word);
		startActivity(nextIntent);
	}
}
