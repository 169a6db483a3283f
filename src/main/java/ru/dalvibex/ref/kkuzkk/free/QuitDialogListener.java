/*
 * Handles the license dialog's quit button by finishing the activity held by the callback that
 * built the dialog.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener {
	final LicenseCallback licenseCallback;
	
	QuitDialogListener(LicenseCallback licenseCallback) {
		super();
		this.licenseCallback = licenseCallback;
	}

	@Override
    public void onClick(DialogInterface dialog, int id) {
        licenseCallback.activity.finish();
    }
}
