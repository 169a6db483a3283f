package ru.dalvibex.ref.kkuzkk.free;

/**
 * Only keeps a MainActivity reference; it has no behaviour of its own.
 */
class ActivityHolder {
	final MainActivity activity;

	ActivityHolder(MainActivity activity) {
		super();
		this.activity = activity;
	}
}
