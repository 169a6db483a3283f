/*
 * Reads the package name from the linktofull string resource at click time, builds its store URI,
 * and opens it with ACTION_VIEW.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The info screen's get-full button: opens the store page of the package named in linktofull.
 */
class InfoFullClickListener implements View.OnClickListener {

	final InfoActivity activity;

	InfoFullClickListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getString(R.string.linktofull)));
		activity.startActivity(i);
	}

}
