/*
 * Drives the free build's screens under Robolectric with a fake clock and checks the ad slot, the
 * banner toast and the +1 button. Ad rotation is timed by idling the main looper, so each
 * assertion about which ad shows depends on the seconds idled since setup. One set of ad views
 * travels between screens: the next screen takes it over from the paused one.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The free build's ads, banner and +1 button. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** The text of the one ad that shows in the slot. */
	static String shownAd(ViewGroup slot) {
		// Returns the text of the single visible child, or null if none is visible. The
		// assertEquals fails as soon as a second visible child appears, and that is how the
		// one-at-a-time rule is checked.
		String shown = null;
		for (int i = 0; i < slot.getChildCount(); i++) {
			if (slot.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals(null, shown);
				shown = ((TextView) slot.getChildAt(i)).getText().toString();
			}
		}
		return shown;
	}

	/**
	 * Advances the main looper's clock and runs whatever falls due, so the screens' timers fire
	 * without real waiting.
	 */
	static void wait(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void theSlotShowsOneAdAtATimeAndRotatesThemWithAFade() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup slot = (ViewGroup) controller.get().findViewById(R.id.main_adsLinearLayout);
		assertEquals(View.VISIBLE, slot.getVisibility());
		assertEquals("Ad 1", shownAd(slot));

		// Ad 1 is still shown at 29 seconds and Ad 2 at 31, so the rotation fires in between. The
		// alpha check shows that the fade has finished and left the first child fully opaque.
		wait(29);
		assertEquals("Ad 1", shownAd(slot));
		wait(2);
		assertEquals("Ad 2", shownAd(slot));
		assertEquals(1f, slot.getChildAt(0).getAlpha(), 0f);
		// Another 31 seconds brings Ad 1 back, so the two ads alternate.
		wait(31);
		assertEquals("Ad 1", shownAd(slot));

		// a paused screen stops the rotation; the next screen takes the ads over and keeps them
		controller.pause();
		wait(120);
		assertEquals("Ad 1", shownAd(slot));
		controller.get().findViewById(R.id.main_HistButton).performClick();
		HistoryActivity history = Screens.follow(controller.get(), HistoryActivity.class);
		ViewGroup historySlot = (ViewGroup) history.findViewById(R.id.hist_adsLinearLayout);
		// The main slot is empty and the history slot shows the same ad, so the views moved and no
		// new set was built.
		assertEquals(0, slot.getChildCount());
		assertEquals("Ad 1", shownAd(historySlot));
		controller.destroy(); // the main screen goes after the history screen took the ads
		// Rotation carries on in the history slot after the main screen is gone.
		wait(31);
		assertEquals("Ad 2", shownAd(historySlot));
	}

	@Test
	public void withoutTheFreeFlagTheSlotIsHidden() {
		((MyApplication) RuntimeEnvironment.getApplication()).isFree = false;
		// With the flag cleared before the screen is built, the slot is GONE rather than merely
		// invisible.
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(View.GONE, history.findViewById(R.id.hist_adsLinearLayout).getVisibility());
	}

	@Test
	public void theBannerLoadedOnResumeShowsWithAnArticle() {
		MainActivity main = Screens.mainShowing("milk");
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plusOneShowsOnlineAndHidesForADayAfterAVote() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View plusOne = main.findViewById(R.id.plus_one_button);
		assertEquals(View.VISIBLE, plusOne.getVisibility());

		// The tap stores the vote in default shared preferences and starts a view intent for the
		// free package's store page.
		plusOne.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("GooglePlusVoted", false));
		assertEquals("https://play.google.com/store/apps/details?id=ru.dalvibex.ref.kkuzkk.free",
				shadowOf(main).getNextStartedActivity().getDataString());
		// Each change only shows after pause().resume(), so the button's visibility is worked out
		// on resume.
		controller.pause().resume();
		assertEquals(View.GONE, plusOne.getVisibility());

		// 25 hours ago is one hour past a full day since the vote, so the button comes back.
		long dayAndHourAgo = System.currentTimeMillis() - 25L * 60 * 60 * 1000;
		PreferenceManager.getDefaultSharedPreferences(main).edit().putLong("GooglePlusVotedDate", dayAndHourAgo).commit();
		controller.pause().resume();
		assertEquals(View.VISIBLE, plusOne.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the button hides even though the vote is old.
		shadowOf(cm).setActiveNetworkInfo(null);
		controller.pause().resume();
		assertEquals(View.GONE, plusOne.getVisibility());
	}
}
