/*
 * Wraps one ad view, fixed at construction, for AdCoordinator's list.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;

/**
 * One ad of AdCoordinator's rotation.
 */
class AdViewHolder {
	final View adView;

	AdViewHolder(View adView) {
		this.adView = adView;
	}

	View getAdView() {
		return adView;
	}
}
