/*
 * Resources for tests that answer getText for one id with a given text. Every other lookup goes to
 * the base's assets, display metrics and configuration.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.res.Resources;

/** Test helper: the app's resources with one string (a build flag) given another text. */
final class TestResources extends Resources {
	private final int id;
	private final String text;

	@SuppressWarnings("deprecation")
	private TestResources(Resources base, int id, String text) {
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		this.id = id;
		this.text = text;
	}

	static Resources with(Resources base, int id, String text) {
		return new TestResources(base, id, text);
	}

	@Override
	public CharSequence getText(int resId) {
		// getString in Resources also goes through getText, so it sees the replacement as well.
		return resId == id ? text : super.getText(resId);
	}
}
