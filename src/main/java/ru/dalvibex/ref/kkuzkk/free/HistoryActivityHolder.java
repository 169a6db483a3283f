package ru.dalvibex.ref.kkuzkk.free;

/**
 * Holds a reference to the history screen and nothing else.
 */
class HistoryActivityHolder {

	final HistoryActivity activity;
	
	HistoryActivityHolder(HistoryActivity activity) {
		this.activity = activity;
	}
	
}
