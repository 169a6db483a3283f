package ru.dalvibex.ref.kkuzkk.free;

class TickerRunnable implements Runnable {

	final AdCoordinator ticker;
	
	TickerRunnable(AdCoordinator ticker) {
		this.ticker = ticker;
	}
	
	@Override
	public void run() {
		ticker.refresh();
		// Reposts itself after each refresh, so it repeats until removed from the handler.
		ticker.handler.postDelayed( this, ticker.delayMillis );				
	}

}
