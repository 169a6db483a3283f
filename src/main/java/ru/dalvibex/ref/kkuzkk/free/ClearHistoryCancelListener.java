/*
 * Negative-button handler for the clear-history confirmation dialog: it only cancels the dialog,
 * so history stays untouched.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {

	final SideMenuItemClickListener itemClickListener;
	
	ClearHistoryCancelListener( SideMenuItemClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int id ) {							
		dialog.cancel();
	}

}
