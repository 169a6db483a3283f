/*
 * Empties the search field. In reference mode it then reloads the words of the activity's
 * categoryId; otherwise it clears the result lists, refreshes the adapter and puts focus back in
 * the search field.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.EditText;

class ClearSearchClickListener implements View.OnClickListener {
	final MainActivity activity;
	final EditText searchEdit;
	
	ClearSearchClickListener(MainActivity activity, EditText searchEdit) {
		super();
		this.activity = activity;
		this.searchEdit = searchEdit;
	}

	@Override
	public void onClick(View v) {
		searchEdit.setText("");
		MyApplication application = (MyApplication) activity.getApplicationContext();
		if (application.getIsReference()) {
			activity.loadCaseWords( activity.categoryId);
		} else {
			// Names and ids are cleared together because the adapter reads both lists at the same
			// position.
			activity.wordNames.clear();
			activity.wordIds.clear();
			activity.listAdapter.notifyDataSetChanged();
		}
        EditText searchText = (EditText) activity.findViewById(R.id.main_searchEdit);
	    if (!application.getIsReference()) {
        	searchText.requestFocus();
        }
	}

}
