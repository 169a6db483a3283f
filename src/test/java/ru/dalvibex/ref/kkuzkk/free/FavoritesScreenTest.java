/*
 * Stars entries from the main screen, then drives FavoritesActivity: its order, opening an entry,
 * removal through the context and side menus, and what the shown word does when the list changes
 * under it. wordList holds casewords with the newest starred entry first.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {

	/**
	 * showArticleNearList makes a tapped result show beside the list, so the main screen's star
	 * applies to it. Each word is typed, its top result shown and starred, and then the favourites
	 * screen opened.
	 */
	static FavoritesActivity favoritesAfterStarring(MainActivity main, String... words) {
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("showArticleNearList", true).commit();
		for (String word : words) {
			Screens.type(main, word);
			Screens.tapRow(main, R.id.main_listView, 0);
			main.findViewById(R.id.main_AddFavButton).performClick();
		}
		main.findViewById(R.id.main_FavButton).performClick();
		return Screens.follow(main, FavoritesActivity.class);
	}

	@Test
	public void favouritesListNewestFirstAndOpenFullScreen() {
		FavoritesActivity favorites = favoritesAfterStarring(Screens.main(), "milk", "bread");
		assertEquals(Arrays.asList("Bread", "Milk"), favorites.wordList);

		Screens.tapRow(favorites, R.id.fav_listView, 1);
		assertEquals("Milk", NextWordTest.shown(favorites, R.id.fav_wordtextView));
		favorites.findViewById(R.id.fav_FullScreenButton).performClick();
		WordActivity word = Screens.follow(favorites, WordActivity.class);
		assertEquals("Milk", NextWordTest.shown(word, R.id.word_wordtextView));
	}

	@Test
	public void contextMenuAndSideMenuRemoveOneOrClearAll() {
		MainActivity main = Screens.main();
		WordDatabase db = ((MyApplication) main.getApplication()).getDatabase();
		FavoritesActivity favorites = favoritesAfterStarring(main, "milk", "bread", "car");

		// Item 0 of row 0's context menu removes that entry, Car, the newest.
		Screens.contextMenu(favorites, R.id.fav_listView, 0, 0);
		assertEquals(Arrays.asList("Bread", "Milk"), favorites.wordList);
		assertEquals(2, Screens.count(db.queryFavorites()));

		// Clearing asks first: the negative button keeps both entries, and the positive one
		// empties both the list and the table.
		Screens.tapRow(favorites, R.id.fav_SideMenuLeftListView, favorites.slideMenu.clearFavoritesPosition);
		Screens.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, favorites.wordList.size());
		Screens.tapRow(favorites, R.id.fav_SideMenuLeftListView, favorites.slideMenu.clearFavoritesPosition);
		Screens.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(favorites.wordList.isEmpty());
		assertEquals(0, Screens.count(db.queryFavorites()));

		favorites = favoritesAfterStarring(main, "dog", "cat");
		// Item 1 of the context menu clears every favourite, not only row 0.
		Screens.contextMenu(favorites, R.id.fav_listView, 0, 1);
		assertTrue(favorites.wordList.isEmpty());
		assertEquals(0, Screens.count(db.queryFavorites()));
	}

	@Test
	public void theShownWordKeepsItsPlaceWhenTheListChanges() {
		MainActivity main = Screens.main();
		WordDatabase db = ((MyApplication) main.getApplication()).getDatabase();
		favoritesAfterStarring(main, "milk", "bread", "car");
		// A second FavoritesActivity is built directly, so the test holds its controller for pause
		// and resume.
		ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		FavoritesActivity favorites = controller.get(); // Car, Bread, Milk
		View panel = favorites.findViewById(R.id.fav_mainLayout);

		// the last word shown, an earlier one removed: next wraps round
		Screens.tapRow(favorites, R.id.fav_listView, 2);
		// Removing Car leaves Bread, Milk with Milk still shown at the end, so next wraps round to
		// Bread.
		Screens.contextMenu(favorites, R.id.fav_listView, 0, 0);
		Screens.swipe(panel, true);
		assertEquals("Bread", NextWordTest.shown(favorites, R.id.fav_wordtextView));

		// a word starred on another screen comes first: star and swipe still go from the shown word
		Integer bread = favorites.currentDictId;
		controller.pause();
		favoritesAfterStarring(main, "dog");
		controller.resume(); // Dog, Bread, Milk
		favorites.findViewById(R.id.fav_AddFavButton).performClick();
		assertFalse(db.isFavorite(bread));
		assertEquals(2, Screens.count(db.queryFavorites()));
		Screens.swipe(panel, true);
		assertEquals("Milk", NextWordTest.shown(favorites, R.id.fav_wordtextView));
	}
}
