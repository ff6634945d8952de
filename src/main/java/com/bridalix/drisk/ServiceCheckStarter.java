package com.bridalix.drisk;

final class ServiceCheckStarter implements Runnable {
	@Override
	public void run() {
		// The check runs on a new thread, so the caller of run is not blocked.
		ServiceCheckRunnable serviceCheckRunnable = new ServiceCheckRunnable(this);
		new Thread(serviceCheckRunnable).start();
	}
}
