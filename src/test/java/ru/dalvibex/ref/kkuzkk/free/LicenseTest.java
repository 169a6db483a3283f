/*
 * Runs MainActivity as the paid build, with isFree cleared on the application and isfree
 * overridden in resources, and checks when the unlicensed dialog appears. Timing rests on the
 * lastlicensecheck preference and the package's first install time. A check 22 days old brings the
 * dialog, while a fresh check or a one-day-old install keeps it away.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The paid build checks its licence; the licence server stand-in always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

	/**
	 * 86,400,000 milliseconds, as a long, so days * DAY is computed in long arithmetic.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/** The main screen of the paid build: isfree is "false". */
	public static class PaidMainActivity extends MainActivity {
		Resources resources;

		@Override
		public Resources getResources() {
			// Replaced once and cached, so every lookup of isfree sees false.
			if (resources == null) {
				resources = TestResources.with(super.getResources(), R.string.isfree, "false");
			}
			return resources;
		}
	}

	MyApplication app;

	@Before
	public void paidBuild() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		app.isFree = false;
	}

	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(PaidMainActivity.class).setup().get();
		// Runs what the launch posted to the main looper, so any licence result and dialog are in
		// place before the test looks.
		ShadowLooper.idleMainLooper();
		return main;
	}

	void lastCheckDaysAgo(int days) {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("lastlicensecheck", System.currentTimeMillis() - days * DAY).commit();
	}

	@Test
	public void aRefusalInsideTheTrialShowsNothing() {
		MainActivity main = launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, main.findViewById(R.id.main_adsLinearLayout).getVisibility());

		// past the 21 days since the last check, but installed less than 3 days ago
		lastCheckDaysAgo(22);
		// Backdates the install to one day ago through the shadow package manager.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
				System.currentTimeMillis() - DAY;
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pastTheTrialTheDialogOffersBuyOrQuit() {
		lastCheckDaysAgo(22);
		MainActivity main = launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());

		// The positive button opens the free package's store page. A fresh launch shows the dialog
		// again, and its negative button finishes the screen.
		Screens.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=ru.dalvibex.ref.kkuzkk.free", shadowOf(main).getNextStartedActivity().getDataString());

		main = launch();
		Screens.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}
}
