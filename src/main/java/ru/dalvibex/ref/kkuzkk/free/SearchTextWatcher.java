/*
 * Only afterTextChanged acts. It passes the whole edited text to searchWords once the change is in
 * place; TextWatcher requires the other two callbacks.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again on every change of the main search field.
 */
class SearchTextWatcher implements TextWatcher {

	final MainActivity activity;

	SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchWords(s);
	}

}
