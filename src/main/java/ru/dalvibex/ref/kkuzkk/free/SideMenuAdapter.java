/*
 * Draws each side-menu row. The label comes from the menu's items list, and the left icon is
 * chosen by comparing the row index with the position fields that SideMenu.rebuildMenu recorded.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SideMenuAdapter extends ArrayAdapter {

	private final SideMenu menu;
	
	public SideMenuAdapter(SideMenu menu, Context context, int layoutId, ArrayList items ) {
		super( context, layoutId, items );		
		this.menu = menu;
	}

	@Override
	public View getView( int index, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused.
		View v = menu.activity.getLayoutInflater().inflate( R.layout.side_menu_list_item, parent, false );		
      
		TextView label = (TextView) v.findViewById( R.id.row_rowlabel );
		label.setText( ((CharSequence)menu.items.get(index)) );
		label.setTextColor( android.support.v4.content.ContextCompat.getColor( menu.app, R.color.blacktext ) );
					
		// These checks are independent ifs. Absent entries hold -1 and never match, and
		// rebuildMenu gives each shown entry a distinct index, so at most one icon applies.
		if( index == menu.removeAdsPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.removeads, 0, 0, 0 );			
		}
		if( index == menu.historyPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.iconhistory, 0, 0, 0 );			
		}
		if( index == menu.favoritesPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.viewfavorites, 0, 0, 0 );			
		}
		if( index == menu.settingsPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.settings, 0, 0, 0 );			
		}
		if( index == menu.infoPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.info, 0, 0, 0 );			
		}
		if( index == menu.clearFavoritesPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.deleteall, 0, 0, 0 );			
		}
		if( index == menu.clearHistoryPosition ) {
			label.setCompoundDrawablesWithIntrinsicBounds( R.drawable.deleteall, 0, 0, 0 );			
		}
		
		// The value is in pixels, not dp, so the gap between icon and text varies with screen
		// density.
		label.setCompoundDrawablePadding( 16 );
	     
		return v;
		
	} 
}
