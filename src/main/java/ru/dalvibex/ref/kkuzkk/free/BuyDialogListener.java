/*
 * Builds a market details URI from the running package's name and hands it to whichever app
 * handles ACTION_VIEW for it.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy button of the licence dialog; it opens this app's store page.
 */
class BuyDialogListener implements DialogInterface.OnClickListener {
	final LicenseCallback licenseCallback;

	BuyDialogListener(LicenseCallback licenseCallback) {
		super();
		this.licenseCallback = licenseCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The screen comes from the callback, so the dialog holds no screen reference of its own.
		MainActivity activity = licenseCallback.activity;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
