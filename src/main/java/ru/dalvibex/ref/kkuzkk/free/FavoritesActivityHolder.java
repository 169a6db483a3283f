package ru.dalvibex.ref.kkuzkk.free;

/*
    Holds a reference to the favorites activity
 */
class FavoritesActivityHolder {
	/**
	 * Only a final reference to the activity. The class adds no behaviour.
	 */
	final FavoritesActivity activity;

	FavoritesActivityHolder(final FavoritesActivity activity) {
		this.activity = activity;
	}
}
