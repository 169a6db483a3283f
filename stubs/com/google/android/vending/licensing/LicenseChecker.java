/*
 * Stand-in for the Google Play licensing library's checker, which no registry serves. The licence
 * server is not rebuilt: every check is refused, with dontAllow called on the main thread.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The reason handed to dontAllow: no licence server answers here. */
	private static final int NOT_LICENSED = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The arguments are ignored here, whereas the library keeps the policy and decodes the key.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}

	/** Drops any answer still waiting to be delivered. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
