/*
 * Robolectric tests of the Preferences screen and of settings taking effect. One test builds the
 * screen in the dictionary build, then again with isReference set, and checks which preference
 * keys exist. The other writes preferences behind a running MainActivity, pauses and resumes it,
 * and checks the theme, font size, article font and full-screen flag.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen, and settings taking effect when a screen resumes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@SuppressWarnings("deprecation")
	static PreferenceActivity settings() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void dictionaryAndReferenceBuildsShowTheirOwnSettings() {
		// isReference is still false here, since each test gets a new application, so this is the
		// dictionary build.
		PreferenceActivity dictionary = settings();
		assertNotNull(dictionary.findPreference("contextWordSearch"));
		assertNull(dictionary.findPreference("webviewZoom"));

		((MyApplication) RuntimeEnvironment.getApplication()).isReference = true;
		// Built after the flag is set, so its preference list is the reference build's.
		PreferenceActivity reference = settings();
		assertNotNull(reference.findPreference("webviewZoom"));
		assertNull(reference.findPreference("contextWordSearch"));
	}

	@Test
	public void changedSettingsTakeEffectOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("listTheme", "3").putString("fontsize", "24").putBoolean("showFullScreen", true).commit();
		// The values are written while main is running. Pausing and resuming is what makes it pick
		// them up.
		controller.pause().resume();

		// listTheme 3 gives the green top background and the green word colour.
		assertEquals(R.drawable.topbg_green, shadowOf(main.findViewById(R.id.main_topLinearLayout).getBackground()).getCreatedFromResId());
		assertEquals(main.getResources().getColor(R.color.greenword), ((TextView) main.findViewById(R.id.main_wordtextView)).getCurrentTextColor());
		assertEquals(24f, main.fontSize, 0f);
		// The font size of 24 appears in the article's HTML as 18.0pt, that is 24 × 0.75.
		assertTrue(shadowOf((WebView) main.findViewById(R.id.main_webViewHtml)).getLastLoadDataWithBaseURL().data.contains("font-size: 18.0pt"));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
