/*
 * Robolectric tests of the side menu drawer on the main, favourites and word screens. settle
 * advances time and draws the window so that the drawer's slide finishes. openMenu and pick use it
 * to open the menu from its button. pick then taps an item at the position the menu object reports
 * and checks that the drawer closed. It returns the intent the item started.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The side menu opens from the menu button; each item opens its screen and closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/** Lets the drawer's slide run: time passes and the screen is drawn, which moves the drawer. */
	static void settle(Activity activity) {
		// createBitmap throws if the decor view has zero width or height, so the activity must
		// already be laid out, as setup() does.
		View screen = activity.getWindow().getDecorView();
		// Three frames of one second of looper time each, with a full draw after each one.
		for (int frame = 0; frame < 3; frame++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	static void openMenu(MainActivity main) {
		main.findViewById(R.id.main_MenuButton).performClick();
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
	}

	static Intent pick(MainActivity main, int position) {
		openMenu(main);
		// Positions are read from the menu's fields, because the items shown change with
		// rebuildMenu's flags.
		Screens.tapRow(main, R.id.main_SideMenuLeftListView, position);
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
		// Read after the drawer has closed. getNextStartedActivity removes the intent, so each
		// pick returns only its own start.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachItemOpensItsScreenAndClosesTheMenu() {
		MainActivity main = Screens.main();
		// The remove-ads item opens the store page as an ACTION_VIEW intent rather than starting
		// one of the app's activities.
		Intent store = pick(main, main.sideMenu.removeAdsPosition);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ru.dalvibex.ref.kkuzkk", store.getDataString());
		assertEquals(HistoryActivity.class.getName(), pick(main, main.sideMenu.historyPosition).getComponent().getClassName());
		assertEquals(FavoritesActivity.class.getName(), pick(main, main.sideMenu.favoritesPosition).getComponent().getClassName());
		assertEquals(Preferences.class.getName(), pick(main, main.sideMenu.settingsPosition).getComponent().getClassName());
	}

	@Test
	public void aRebuiltMenuForgetsTheClearItemItNoLongerShows() {
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// Rebuilt with these flags, the menu no longer shows the clear item. The tap at
		// favoritesPosition must then start FavoritesActivity and open no dialog. So positions are
		// recomputed on rebuild rather than kept.
		favorites.slideMenu.rebuildMenu(true, true, true, false, false, false);
		Screens.tapRow(favorites, R.id.fav_SideMenuLeftListView, favorites.slideMenu.favoritesPosition);
		assertEquals(FavoritesActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theWordScreensMenuButtonOpensItsMenu() {
		MainActivity main = Screens.main();
		// The word screen is reached by search and tap, so it gets the intent main really sends.
		Screens.type(main, "cat");
		Screens.tapRow(main, R.id.main_listView, 0);
		WordActivity word = Screens.follow(main, WordActivity.class);
		word.findViewById(R.id.word_MenuButton).performClick();
		settle(word);
		assertTrue(word.drawerLayout.isDrawerOpen(Gravity.START));
	}
}
