/*
 * Keeps only a reference to the application and has no methods of its own.
 */
package ru.dalvibex.ref.kkuzkk.free;

/**
 * Created with the application; the screens read the theme through MyApplication itself.
 */
public class ThemeManager {
	final MyApplication app;

	public ThemeManager(MyApplication app) {
		this.app = app;
	}
}
