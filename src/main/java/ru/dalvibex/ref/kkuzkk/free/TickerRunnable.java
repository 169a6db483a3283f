/*
 * Self-repeating task: each run calls adCoordinator.refresh(), then reposts itself on the
 * coordinator's handler after delayMillis.
 */
package ru.dalvibex.ref.kkuzkk.free;

class TickerRunnable implements Runnable {

	final AdCoordinator adCoordinator;
	
	TickerRunnable(AdCoordinator adCoordinator) {
		this.adCoordinator = adCoordinator;
	}
	
	@Override
	public void run() {
		adCoordinator.refresh();
		adCoordinator.handler.postDelayed( this, adCoordinator.delayMillis );				
	}

}
