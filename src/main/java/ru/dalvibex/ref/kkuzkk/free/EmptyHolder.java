/*
 * An empty class: no fields and a constructor that does nothing.
 */
package ru.dalvibex.ref.kkuzkk.free;

class EmptyHolder {

	public EmptyHolder() {
		
	}
	
}
