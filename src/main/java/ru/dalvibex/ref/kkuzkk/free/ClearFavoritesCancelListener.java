/*
 * Negative-button handler for the clear-favorites confirmation dialog: it only cancels the dialog,
 * so favorites stay untouched.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;

class ClearFavoritesCancelListener implements DialogInterface.OnClickListener {

	final SideMenuItemClickListener itemClickListener;
	
	ClearFavoritesCancelListener( SideMenuItemClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int id ) {							
		dialog.cancel();
	}

}
