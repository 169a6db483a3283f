/*
 * Writes the simple class name of each screen passed to track to the Android log, under the
 * ActivityTracker tag.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the usage statistics service, which is not rebuilt here: it logs each screen
 * shown.
 */
public class ActivityTracker {

	public void track(Activity activity) {
		Log.i("ActivityTracker", activity.getClass().getSimpleName());
	}
}
