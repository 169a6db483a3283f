/*
 * Receives the outcome of a license check for MainActivity. An allowed result records the check
 * time, even when the activity is finishing. A denied result outside the trial period shows a
 * dialog whose buy and quit buttons each get this callback, and they reach the activity through
 * it. No dialog is shown once the activity is finishing.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.AlertDialog;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {
	final MainActivity activity;
	
	LicenseCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void allow(int policyReason) {
        activity.saveLicenseCheckTime();
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
    }

    @Override
    public void dontAllow(int policyReason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Outside the trial period, offer to buy the app or quit.
    	if (activity.isWithinTrial()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);

               // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the
               // user must pick buy or quit.
               builder.setTitle(activity.getString(R.string.unlicensed_dialog_title))
                   .setMessage(activity.getString(R.string.unlicensed_dialog_body))
                   .setCancelable(false)
                   .setPositiveButton(activity.getString(R.string.buy_button),  new BuyDialogListener(this))
                   .setNegativeButton(activity.getString(R.string.quit_button), new QuitDialogListener(this))
                   .setIcon(R.drawable.deleteall);
               builder.create().show();
    }

    @Override
    public void applicationError(int errorCode) {
    }
}
