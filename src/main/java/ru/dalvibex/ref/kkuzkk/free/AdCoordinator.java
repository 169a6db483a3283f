/*
 * Owns the ad views for the whole app and moves them into whichever screen resumes. Each screen
 * drives it through onResume, setEnabled, onPause and onDestroy. Those calls share the activity,
 * layout and currentIndex fields. All of them run on the main thread, because the handler is bound
 * to the main looper. The constructor builds the views unattached, so no ad appears until some
 * screen calls onResume with its layout.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one ad at a time in the ads layout of the resumed screen and rotates them: while enabled,
 * handler runs TickerRunnable every delayMillis, whose refresh fades the shown ad out, and the
 * AdHideListener at the end of the fade hands the slot to the next ad. The ad service itself is
 * not rebuilt here: each ad is a plain placeholder view with a word on it.
 */
public class AdCoordinator {

	/** Background of each placeholder ad, one per ad. */
	static final int[] AD_COLORS = { 0xFFFFF59D, 0xFFB3E5FC };
	/**
	 * Length of the fade-out started by refresh, in milliseconds.
	 */
	static final long FADE_MILLIS = 500;

	/**
	 * Bound to the main looper so the ticker runs on the UI thread, the only thread allowed to
	 * change views.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Pause between two rotations: 30000 ms is 30 seconds.
	 */
	final long delayMillis = 30000;
	final TickerRunnable ticker = new TickerRunnable(this);
	final ArrayList<AdViewHolder> ads = new ArrayList<AdViewHolder>();
	/**
	 * Index into ads of the shown ad. It is kept across screens, so a newly resumed screen shows
	 * the same ad; with two ads it is only ever 0 or 1.
	 */
	Integer currentIndex = 0;
	Activity activity;
	RelativeLayout layout;

	/**
	 * Builds one centred, black-on-colour TextView per AD_COLORS entry, labelled from 1. The views
	 * use the application context, so they outlive any single screen.
	 */
	public AdCoordinator(MyApplication app) {
		for (int i = 0; i < AD_COLORS.length; i++) {
			TextView ad = new TextView(app);
			ad.setText("Ad " + (i + 1));
			ad.setGravity(Gravity.CENTER);
			ad.setTextColor(Color.BLACK);
			ad.setBackgroundColor(AD_COLORS[i]);
			ads.add(new AdViewHolder(ad));
		}
	}

	/** Moves the ads into the resumed screen's layout, showing the current one. */
	public void onResume(Activity activity, RelativeLayout adsLayout) {
		this.activity = activity;
		layout = adsLayout;
		for (AdViewHolder holder : ads) {
			View ad = holder.getAdView();
			// A view can have only one parent, and addView throws on a view that still has one, so
			// each ad first leaves the previous screen's layout.
			if (ad.getParent() != null) {
				((ViewGroup) ad.getParent()).removeView(ad);
			}
			layout.addView(ad, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// All ads sit in the same layout; hiding every one and then showing currentIndex leaves
		// exactly one visible.
		resetAdState();
		showCurrentAd(currentIndex);
	}

	/** Starts the rotation when enabled (the free build) and stops it otherwise. */
	public void setEnabled(boolean enabled) {
		// Removing first keeps a repeated call from queueing a second ticker.
		handler.removeCallbacks(ticker);
		if (enabled) {
			handler.postDelayed(ticker, delayMillis);
		}
	}

	/** Fades the shown ad out; its AdHideListener then hands the slot to the next ad. */
	void refresh() {
		AdViewHolder shown = ads.get(currentIndex);
		// The next index wraps around: with two ads, index 1 hands the slot to (1 + 1) % 2 = 0.
		shown.getAdView().animate().alpha(0f).setDuration(FADE_MILLIS)
				.setListener(new AdHideListener(this, (currentIndex + 1) % ads.size(), shown, currentIndex));
	}

	/** Empties the slot: no ad shows. */
	void resetAdState() {
		for (AdViewHolder holder : ads) {
			holder.getAdView().setVisibility(View.GONE);
		}
	}

	/** Moves the rotation on past the ad at index. */
	void showNextAd(Integer index) {
		// Only moves the index and shows nothing; for example, index 1 of two ads gives 0.
		currentIndex = (index + 1) % ads.size();
	}

	/**
	 * Shows the ad at index and leaves the others as they are; onResume hides them all just
	 * before.
	 */
	void showCurrentAd(Integer index) {
		ads.get(index).getAdView().setVisibility(View.VISIBLE);
	}

	public void onPause() {
		// Cancels only a pending tick; a fade that has already started still runs to its end.
		handler.removeCallbacks(ticker);
	}

	/**
	 * Stops the rotation and lets the layout go, but only when its screen is the one destroyed: a
	 * screen resumed in the meantime keeps them.
	 */
	public void onDestroy() {
		// activity holds the last resumed screen. If another screen resumed after the one now
		// being destroyed, isDestroyed is false and the views stay where they are.
		if (activity != null && activity.isDestroyed()) {
			onPause();
			// Detaching the ads means the next onResume finds them without a parent.
			layout.removeAllViews();
			layout = null;
			activity = null;
		}
	}

	/** Lays the shown ad out again for the new screen size. */
	public void onConfigurationChanged(Configuration newConfig) {
		if (layout != null) {
			layout.requestLayout();
		}
	}
}
