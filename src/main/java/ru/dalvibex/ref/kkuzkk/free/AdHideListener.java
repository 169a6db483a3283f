/*
 * Runs when an ad's fade-out animation ends: it hides that ad view, resets the coordinator's ad
 * state, then asks the coordinator to move on from currentIndex and show nextIndex.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class AdHideListener extends AnimatorListenerAdapter {
	final AdCoordinator adCoordinator;
	final Integer nextIndex;
	final AdViewHolder adHolder;
	final Integer currentIndex;
	
	AdHideListener(AdCoordinator adCoordinator, Integer nextIndex, AdViewHolder adHolder, Integer currentIndex) {
		super();
		this.adCoordinator = adCoordinator;
		this.nextIndex = nextIndex;
		this.adHolder = adHolder;
		this.currentIndex = currentIndex;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		Log.i("EVOADS", "onAnimationEnd, will show next = "+nextIndex.toString());
		adHolder.getAdView().setVisibility(View.GONE);
        adCoordinator.resetAdState();
        // Opacity is restored after hiding, so the faded view is fully opaque when it is shown
        // again.
        adHolder.getAdView().setAlpha(1f);
        adCoordinator.showNextAd(currentIndex);
        adCoordinator.showCurrentAd(nextIndex);
	}
}
