/*
 * Opens the application's WordDatabase before each test. It then checks exact and prefix lookups
 * through MyApplication, and category searches made straight on the database.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dictionary rules the screens rest on: exact lookups, prefixes and category search. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryRulesTest {

	MyApplication app;
	WordDatabase db;

	@Before
	public void openDictionary() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		db = app.getDatabase();
		db.open();
	}

	/**
	 * Reads one column from every row, starting before the first row, then closes the cursor, so
	 * the cursor cannot be reused afterwards.
	 */
	static List<String> column(Cursor cursor, String name) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values;
	}

	@Test
	public void lookupFindsTheExactEntryElseFindPrefixMatchGivesTheLongestKnownPrefixOnce() {
		// Surrounding spaces are dropped and case is ignored, so the stored caseword Cat comes
		// back. A hit leaves no pending query.
		WordRecord cat = app.lookupWord("  Cat ");
		assertEquals("Cat", cat.getCaseword());
		assertEquals(Integer.valueOf(1), cat.getDictId());
		assertFalse(app.hasPendingQuery());

		// A miss leaves the query pending. findPrefixMatch then gives carrot once and the empty
		// string on the next call. It gives the empty string at once when no prefix is known.
		assertNull(app.lookupWord("carrots"));
		assertTrue(app.hasPendingQuery());
		assertEquals("carrot", app.findPrefixMatch());
		assertEquals("", app.findPrefixMatch());

		assertNull(app.lookupWord("xyz"));
		assertEquals("", app.findPrefixMatch());
	}

	@Test
	public void extendedCategorySearchFindsNamesContainingTheText() {
		// The plain searches find nothing for text inside a name. The extended ones match et
		// inside Pets, and ar inside Car and Carrot. Case 0 has an empty title.
		assertEquals(Arrays.asList(), column(db.findCases("et"), "casename"));
		assertEquals(Arrays.asList("Pets"), column(db.findCasesExtended("et"), "casename"));
		assertEquals(Arrays.asList(), column(db.findCaseWords("ar"), "caseword"));
		assertEquals(Arrays.asList("Car", "Carrot"), column(db.findCaseWordsExtended("ar"), "caseword"));
		assertEquals("", db.getCaseTitle(0));
	}
}
