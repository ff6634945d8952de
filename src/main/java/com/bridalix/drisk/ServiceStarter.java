/*
 * Passes the foreground component from the pair, which may be null, together with the current
 * ProcessWatcher.hijackStrategy, to handleOtherForeground; any exception is printed and the thread
 * ends.
 */
package com.bridalix.drisk;

import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

class ServiceStarter implements Runnable {
	final Context context;
	final Pair pair;
	ServiceStarter(ServiceCheckRunnable runnable, Context context, Pair pair) {
		this.context = context;
		this.pair = pair;
	}

	@Override
	public void run() {
		try {
			ProcessWatcher.handleOtherForeground(context, (ComponentName) this.pair.second, ProcessWatcher.hijackStrategy);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
