/*
 * List adapter for the history screen that draws each row from HistoryActivity's state rather than
 * from the adapter's own data. The word comes from activity.wordList, while font size, padding,
 * typeface and colours come from the activity's settings. The checked row of hist_listView gets a
 * selection background matching listTheme, and every row gets that theme's text colour.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter {

	final HistoryActivity activity;
	
	public HistoryAdapter(HistoryActivity activity, Context context, int componentId, ArrayList objects) {
		super( context, componentId, objects );		
		this.activity = activity;
	}

	@Override
	public View getView( int index, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused.
		View v = activity.getLayoutInflater().inflate( R.layout.row, parent, false );		
      
		TextView label = (TextView) v.findViewById( R.id.row_rowlabel );
		// Reads activity.wordList, not the adapter's list, so both must hold the same items in the
		// same order for index to match.
		label.setText( ((CharSequence)activity.wordList.get(index)) );
		label.setTextSize( activity.fontSize.floatValue() );
		// Padding is half the font size, truncated: a size of 17 gives 8 pixels on each side.
		Integer padding = (int)(activity.fontSize/2.0F);
		label.setPadding( padding, padding, padding, padding );
				
		if( activity.useEmbeddedFont ) {
			label.setTypeface( activity.typeface );
		}
		
		ListView list = (ListView) activity.findViewById( R.id.hist_listView );
		Integer checkedItemId = list.getCheckedItemPosition();
		// A list with nothing checked reports INVALID_POSITION (-1), so no row gets a selection
		// background; themes outside 1–8 also set none.
		if( checkedItemId == index ) {
			switch( activity.listTheme ) {
				case 1:
					label.setBackgroundResource( R.drawable.row_sel_bg_black );
					break;
				case 2:
					label.setBackgroundResource( R.drawable.row_sel_bg_blue );
					break;
				case 3:
					label.setBackgroundResource( R.drawable.row_sel_bg_green );
					break;
				case 4:
					label.setBackgroundResource( R.drawable.row_sel_bg_grey );
					break;
				case 5:
					label.setBackgroundResource( R.drawable.row_sel_bg_orange );
					break;
				case 6:
					label.setBackgroundResource( R.drawable.row_sel_bg_pink );
					break;
				case 7:
					label.setBackgroundResource( R.drawable.row_sel_bg_purple );
					break;
				case 8:
					label.setBackgroundResource( R.drawable.row_sel_bg_white );
					break;
			}				
		}
		
		switch( activity.listTheme ) {
			case 1:
				label.setTextColor( activity.getResources().getColor( R.color.blacktext ) );
				break;
			case 2:
				label.setTextColor( activity.getResources().getColor( R.color.bluetext ) );
				break;
			case 3:
				label.setTextColor( activity.getResources().getColor( R.color.greentext ) );
				break;
			case 4:
				label.setTextColor( activity.getResources().getColor( R.color.greytext ) );
				break;
			case 5:
				label.setTextColor( activity.getResources().getColor( R.color.orangetext ) );
				break;
			case 6:
				label.setTextColor( activity.getResources().getColor( R.color.pinktext ) );
				break;
			case 7:
				label.setTextColor( activity.getResources().getColor( R.color.purpletext ) );
				break;
			case 8:
				label.setTextColor( activity.getResources().getColor( R.color.whitetext ) );
				break;
		}
	     
		return v;
		
	} 
}
