/*
 * Moves the foreground check off the calling thread by starting a new thread for it.
 */
package com.bridalix.drisk;

final class ServiceCheckStarter implements Runnable {
	@Override
	public void run() {
		new Thread(new ServiceCheckRunnable(this)).start();
	}
}
