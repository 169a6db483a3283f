/*
 * Starts ACTION_VIEW on a fixed web address, so the device's browser opens it; the activity only
 * supplies the context to start from.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The info screen's app name, clickable in the builds whose articles credit a data site: opens that
 * site, the one linked in buildHtml's attribution.
 */
class InfoAppNameClickListener implements View.OnClickListener {

	final InfoActivity activity;

	InfoAppNameClickListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calorizator.ru"));
		activity.startActivity(i);
	}

}
