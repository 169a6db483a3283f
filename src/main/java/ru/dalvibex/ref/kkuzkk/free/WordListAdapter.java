/*
 * Draws each main-list row from MainActivity's state rather than from the adapter's own items. The
 * text comes from wordNames and the id from wordIds at the row's position, so both lists must
 * cover every position the adapter reports. Font size, the optional embedded typeface and
 * listTheme set the look. The checked row gets the theme's selection background, and category rows
 * get the dir drawable.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class WordListAdapter extends ArrayAdapter {
	final MainActivity activity;
	
	@SuppressWarnings("unchecked")
	public WordListAdapter(MainActivity activity, Context context, int textViewResourceId, 
			ArrayList words) {
		super(context, textViewResourceId, words);
		this.activity = activity;
		}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on each call, so no background or drawable carries over from a
        // recycled view.
        View row = inflater.inflate(R.layout.row, parent, false);
        TextView label=(TextView)row.findViewById(R.id.row_rowlabel);
        label.setTextSize(activity.fontSize);
        label.setText(activity.wordNames.get(position));
        if (activity.useEmbeddedFont) label.setTypeface(activity.fontTypeface);
        
        ListView mainListView = (ListView) activity.findViewById(R.id.main_listView);
        // ResultItemClickListener sets the checked position with setItemChecked; themes outside 1
        // to 8 give no selection background.
        if (mainListView.getCheckedItemPosition() == position) {
        	switch (activity.listTheme) {
        	case 1 : label.setBackgroundResource(R.drawable.row_sel_bg_black); break;
        	case 2 : label.setBackgroundResource(R.drawable.row_sel_bg_blue); break;
        	case 3 : label.setBackgroundResource(R.drawable.row_sel_bg_green); break;
        	case 4 : label.setBackgroundResource(R.drawable.row_sel_bg_grey); break;
        	case 5 : label.setBackgroundResource(R.drawable.row_sel_bg_orange); break;
        	case 6 : label.setBackgroundResource(R.drawable.row_sel_bg_pink); break;
        	case 7 : label.setBackgroundResource(R.drawable.row_sel_bg_purple); break;
        	case 8 : label.setBackgroundResource(R.drawable.row_sel_bg_white); break;
        	}
        }
        // Padding is half the font size on every side, truncated to an int: 20 gives 10, 15 gives
        // 7.
        Integer pad = (int) (activity.fontSize/2);
        label.setPadding(pad, pad, pad, pad); 
        // category rows get a folder icon
        if (activity.wordIds.get(position) > 100000000) {
        	// Ids above 100000000 mark categories, the same threshold the click listener uses. The
        	// drawable sits to the right of the text.
        	label.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.dir), null);
        	label.setCompoundDrawablePadding(3);
        }
        // Any other theme value keeps the layout's own text colour.
        switch (activity.listTheme)  {
    	case 1 :  label.setTextColor(this.activity.getResources().getColor(R.color.blacktext)); break;
    	case 2 :  label.setTextColor(this.activity.getResources().getColor(R.color.bluetext)); break;
    	case 3 :  label.setTextColor(this.activity.getResources().getColor(R.color.greentext)); break;
    	case 4 :  label.setTextColor(this.activity.getResources().getColor(R.color.greytext)); break;
    	case 5 :  label.setTextColor(this.activity.getResources().getColor(R.color.orangetext)); break;
    	case 6 :  label.setTextColor(this.activity.getResources().getColor(R.color.pinktext)); break;
    	case 7 :  label.setTextColor(this.activity.getResources().getColor(R.color.purpletext)); break;
    	case 8 :  label.setTextColor(this.activity.getResources().getColor(R.color.whitetext)); break;
    	} 
              
        return row;
    }
}
