package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 9: the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {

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

		Screens.contextMenu(favorites, R.id.fav_listView, 0, 0);
		assertEquals(Arrays.asList("Bread", "Milk"), favorites.wordList);
		assertEquals(2, Screens.count(db.queryFavorites()));

		Screens.tapRow(favorites, R.id.fav_SideMenuLeftListView, favorites.slideMenu.clearFavoritesPosition);
		Screens.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, favorites.wordList.size());
		Screens.tapRow(favorites, R.id.fav_SideMenuLeftListView, favorites.slideMenu.clearFavoritesPosition);
		Screens.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(favorites.wordList.isEmpty());
		assertEquals(0, Screens.count(db.queryFavorites()));

		favorites = favoritesAfterStarring(main, "dog", "cat");
		Screens.contextMenu(favorites, R.id.fav_listView, 0, 1);
		assertTrue(favorites.wordList.isEmpty());
		assertEquals(0, Screens.count(db.queryFavorites()));
	}
}
