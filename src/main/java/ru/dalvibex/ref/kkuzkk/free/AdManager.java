/*
 * Tracks a single banner in loaded: loadAds marks it ready, and showBanner toasts it once and
 * clears the flag, so each showing needs another load.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain stand-in for the banner ad service, which is not rebuilt here: loadAds loads one
 * placeholder banner and showBanner shows a loaded banner as a short toast.
 */
public class AdManager {
	boolean loaded = false;

	public void loadAds(Context context) {
		loaded = true;
	}

	public void showBanner(Context context) {
		if (loaded) {
			Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
			loaded = false;
		}
	}
}
