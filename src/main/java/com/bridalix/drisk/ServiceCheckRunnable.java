/*
 * Runs one foreground check: it asks ProcessWatcher which component is in front and, when that
 * component belongs to another package, hands it to ServiceStarter on a new thread unless
 * currentPersonOperea returns true. Every path ends with freeObserverCallback(false).
 */
package com.bridalix.drisk;

import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

class ServiceCheckRunnable implements Runnable {
	ServiceCheckRunnable(ServiceCheckStarter starter) {
	}

	@Override
	public void run() {
		Context context = IjiamiJNIClass._ApplicationCntext;
		Pair pair = ProcessWatcher.detectForeground(context);
		String packageName = context.getPackageName();
		boolean isDifferentPkg = false;
		// A true flag with no component is treated as another package being in front.
		if ((((Boolean) pair.first).booleanValue()) && (pair.second == null)) {
			isDifferentPkg = true;
		} else
			isDifferentPkg = ProcessWatcher.isDifferentPackage(packageName, (ComponentName) pair.second);
		if (isDifferentPkg) {
			if(IjiamiJNIClass.currentPersonOperea()) {
				ProcessWatcher.freeObserverCallback(false);
				return;
			}
			new Thread(new ServiceStarter(this, context, pair)).start();
		}
		ProcessWatcher.freeObserverCallback(false);
	}
}
