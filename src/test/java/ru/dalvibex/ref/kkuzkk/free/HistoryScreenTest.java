/*
 * Fills the history by opening words from the main screen, then drives HistoryActivity: its order,
 * opening an entry, removal through both menus, and keeping the shown word when the list changes.
 * History keeps one row per entry, with the latest opening first.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

	/**
	 * Each tap on the top result starts the word screen. That intent is taken off and dropped, so
	 * the history screen's intent is the next one left.
	 */
	static HistoryActivity historyAfterOpening(MainActivity main, String... words) {
		for (String word : words) {
			Screens.type(main, word);
			Screens.tapRow(main, R.id.main_listView, 0);
			shadowOf(main).getNextStartedActivity();
		}
		main.findViewById(R.id.main_HistButton).performClick();
		return Screens.follow(main, HistoryActivity.class);
	}

	@Test
	public void historyListsEntriesNewestFirstAndOpensThem() {
		MainActivity main = Screens.main();
		// Opening Cat twice gives one Cat row, moved ahead of Dog.
		HistoryActivity history = historyAfterOpening(main, "cat", "dog", "cat");
		assertEquals(Arrays.asList("Cat", "Dog"), history.wordList);

		Screens.tapRow(history, R.id.hist_listView, 1);
		WordActivity word = Screens.follow(history, WordActivity.class);
		assertEquals("Dog", NextWordTest.shown(word, R.id.word_wordtextView));

	}

	@Test
	public void contextMenuAndSideMenuRemoveOneOrClearAll() {
		MainActivity main = Screens.main();
		MyApplication app = (MyApplication) main.getApplication();
		HistoryActivity history = historyAfterOpening(main, "cat", "dog", "milk");

		// Item 0 removes row 0, Milk, which leaves Dog and Cat.
		Screens.contextMenu(history, R.id.hist_listView, 0, 0);
		assertEquals(Arrays.asList("Dog", "Cat"), history.wordList);
		assertEquals(2, Screens.count(app.getDatabase().queryHistory()));

		// side menu "clear history": cancel keeps it, OK clears it
		Screens.tapRow(history, R.id.hist_SideMenuLeftListView, history.sideMenu.clearHistoryPosition);
		Screens.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, history.wordList.size());
		Screens.tapRow(history, R.id.hist_SideMenuLeftListView, history.sideMenu.clearHistoryPosition);
		Screens.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(history.wordList.isEmpty());
		assertEquals(0, Screens.count(app.getDatabase().queryHistory()));

		history = historyAfterOpening(main, "bread", "car");
		// Item 1 clears the whole history.
		Screens.contextMenu(history, R.id.hist_listView, 0, 1);
		assertTrue(history.wordList.isEmpty());
		assertEquals(0, Screens.count(app.getDatabase().queryHistory()));
	}

	@Test
	public void theShownWordKeepsItsPlaceWhenTheListChanges() {
		// Cat is shown first, so after opening dog and milk the history reads Milk, Dog, Cat.
		MainActivity main = Screens.mainShowing("cat");
		WordDatabase db = ((MyApplication) main.getApplication()).getDatabase();
		historyAfterOpening(main, "dog", "milk");
		ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
		HistoryActivity history = controller.get(); // Milk, Dog, Cat
		View panel = history.findViewById(R.id.hist_mainLayout);

		// the last word shown, an earlier one removed: next wraps round
		Screens.tapRow(history, R.id.hist_listView, 2);
		// With Cat shown at the end, removing Milk leaves Dog, Cat, and next wraps to Dog.
		Screens.contextMenu(history, R.id.hist_listView, 0, 0);
		Screens.swipe(panel, true);
		assertEquals("Dog", NextWordTest.shown(history, R.id.hist_wordtextView));

		// a word shown moves to the top of the history: back on this screen, star and swipe still
		// go from the shown word
		Screens.swipe(panel, true);
		// Cat is shown again after this swipe and moves to the top on resume. The star and the
		// following swipe still act from Cat.
		Integer cat = history.wordId;
		controller.pause().resume(); // Cat, Dog
		history.findViewById(R.id.hist_AddFavButton).performClick();
		assertTrue(db.isFavorite(cat));
		Screens.swipe(panel, true);
		assertEquals("Dog", NextWordTest.shown(history, R.id.hist_wordtextView));
	}
}
