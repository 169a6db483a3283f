/*
 * Robolectric test of the app's start. It asks the package manager for the launch intent, loads
 * the class that intent names, and builds it with create, start and resume. It checks the first
 * screen: the cast to MainActivity must hold, and the screen shows the search field, both
 * direction buttons, an empty list, four side menu items and the blue theme. It also checks that a
 * font file was written to app storage.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android starts MyApplication from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheMainScreen() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).create().start().resume().get();

		assertEquals(View.VISIBLE, main.findViewById(R.id.main_searchEdit).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_Dir1Button).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_Dir2Button).getVisibility());
		assertEquals(0, ((ListView) main.findViewById(R.id.main_listView)).getCount());
		// free build: remove ads, history, favourites, settings
		assertEquals(4, main.sideMenuList.getAdapter().getCount());
		// blue theme by default
		assertEquals(R.drawable.topbg_blue, shadowOf(main.findViewById(R.id.main_topLinearLayout).getBackground()).getCreatedFromResId());
		// getFileStreamPath points into the app's files directory, so the font must have been
		// written there during start.
		assertTrue(main.getFileStreamPath("code2000.ttf").exists());
	}
}
