/*
 * Builds InfoActivity and checks its text, the get-full button, the logo tap and the back swipe. A
 * subclass swaps one string resource to check the app-name link. Started intents are read back one
 * at a time from the activity's shadow.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info screen, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void infoShowsVersionsAndOpensTheStoreAndTheLogoSite() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		String text = ((TextView) info.findViewById(R.id.info_textViewHtml)).getText().toString();
		assertTrue(text.startsWith(info.getString(R.string.description)));
		assertTrue(text.contains("Database version: 1.0"));
		assertTrue(text.contains("Program version: 1.0.1"));

		View getFull = info.findViewById(R.id.info_GetFullButton);
		assertEquals(View.VISIBLE, getFull.getVisibility());
		getFull.performClick();
		assertEquals("market://details?id=ru.dalvibex.ref.kkuzkk", shadowOf(info).getNextStartedActivity().getDataString());

		long t = SystemClock.uptimeMillis();
		View logo = info.findViewById(R.id.info_ispeechimg);
		// A down, a one-pixel move and an up within 20 ms count as one tap. The null afterwards
		// shows that only one intent was started.
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 6, 5, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 6, 5, 0));
		assertEquals("http://www.ispeech.com", shadowOf(info).getNextStartedActivity().getDataString());
		assertNull("one tap opens the site once", shadowOf(info).getNextStartedActivity());

		// A swipe in the false direction finishes the screen.
		Screens.swipe(info.findViewById(R.id.info_motherLayout), false);
		assertTrue(info.isFinishing());
	}

	/** A build whose full version's package names a data site that its articles credit. */
	public static class CreditedSiteInfo extends InfoActivity {
		Resources resources;

		@Override
		public Resources getResources() {
			// The resources are built on the first call and cached, so every lookup sees the same
			// replaced linktofull value.
			if (resources == null) {
				resources = TestResources.with(super.getResources(), R.string.linktofull, "ru.example.caloriesrus");
			}
			return resources;
		}
	}

	@Test
	public void theCreditedSitesAppNameOpensTheSite() {
		// With linktofull naming that package, tapping the app name opens the site.
		InfoActivity info = Robolectric.buildActivity(CreditedSiteInfo.class).setup().get();
		info.findViewById(R.id.info_Appname).performClick();
		assertEquals("http://www.calorizator.ru", shadowOf(info).getNextStartedActivity().getDataString());
	}
}
