/*
 * Builds each favorites row by inflating R.layout.row fresh on every call and styling its label
 * from the activity's current settings. The label takes its text from activity.wordList, its size
 * and padding from fontSize, the embedded typeface when that is enabled, and its colors from
 * listTheme. The row whose position matches the ListView's checked item also gets the theme's
 * selected background, so the highlight follows the setItemChecked calls made by the item click
 * listener.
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

/* 
	Class responsible for completing a row item in the inflated listview pane 
*/ 

public class FavoritesListAdapter extends ArrayAdapter<String> {
	/**
	 * Supplies the row texts, font, typeface and theme, and the fav_listView that holds the
	 * checked position.
	 */
	final FavoritesActivity activity;

    public FavoritesListAdapter(final FavoritesActivity activity, Context context, int textViewResourceId,
    		ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
		this.activity = activity;
    }

    @Override    
    public View getView(int position, View convertView, ViewGroup parent) {
    	final LayoutInflater inflater = activity.getLayoutInflater();
        final View row = inflater.inflate(R.layout.row, parent, false);        
        // Setting single row font size
        final TextView tv = (TextView) row.findViewById(R.id.row_rowlabel);
        // Text comes from activity.wordList rather than from the adapter's own objects, so that
        // list must cover every position the adapter reports.
        tv.setText(activity.wordList.get(position));
        tv.setTextSize(activity.fontSize);
        // Padding is half the font size as an int, so a fontSize of 25 gives 12 on every side.
        Integer fontPadding = (int) (activity.fontSize/2);
        tv.setPadding(fontPadding, fontPadding, fontPadding, fontPadding);
        if (activity.useEmbeddedFont) {
        	tv.setTypeface(activity.typeface);	// set to embedded font
        }        
    	final ListView lv = (ListView) activity.findViewById(R.id.fav_listView);
        // Only the checked row gets a themed selected background, and other rows keep the layout's
        // background.
        if (lv.getCheckedItemPosition() == position) {
			// listTheme values 1 to 8 each pick a drawable, and any other value leaves the
			// background unchanged.
			switch (activity.listTheme) {
	            case 1:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_black);
	                break;
	            case 2:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_blue);
	                break;
	            case 3:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_green);
	                break;
	            case 4:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_grey);
	                break;
	            case 5:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_orange);
	                break;
	            case 6:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_pink);
	                break;
	            case 7:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_purple);
	                break;
	            case 8:
	                tv.setBackgroundResource(R.drawable.row_sel_bg_white);
	                break;
	        }
        }
		// The same theme numbers pick the text color for every row, and outside 1 to 8 the
		// layout's color stays.
		switch (activity.listTheme) {
            case 1:
                tv.setTextColor(activity.getResources().getColor(R.color.blacktext));
                break;
            case 2:
                tv.setTextColor(activity.getResources().getColor(R.color.bluetext));
                break;
            case 3:
                tv.setTextColor(activity.getResources().getColor(R.color.greentext));
                break;
            case 4:
                tv.setTextColor(activity.getResources().getColor(R.color.greytext));
                break;
            case 5:
                tv.setTextColor(activity.getResources().getColor(R.color.orangetext));
				break;
            case 6:
                tv.setTextColor(activity.getResources().getColor(R.color.pinktext));
                break;
            case 7:
                tv.setTextColor(activity.getResources().getColor(R.color.purpletext));
                break;
            case 8:
                tv.setTextColor(activity.getResources().getColor(R.color.whitetext));
                break;
        }        
        return row;
    }	
}
