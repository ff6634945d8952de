package com.bridalix.drisk;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Entry of the risk checks (Java stand-in for the SDK's JNI class). The application calls
 * initavp(application) first; ProcessWatcher.scheduleCheck refuses to run before that.
 */
public class IjiamiJNIClass {
	public static Context _ApplicationCntext;

	/**
	 * Keeps the application context and runs the emulator check on its own thread; the result goes to
	 * NativeTool.isSimulator.
	 */
	public static void initavp(Application application) {
		_ApplicationCntext = application.getApplicationContext();
		new Thread(new SimulatorCheckTask(_ApplicationCntext)).start();
	}

	/**
	 * True when the person using the device left the app himself, by turning the screen off or
	 * locking it, so that another app in front is no hijack.
	 */
	public static boolean currentPersonOperea() {
		Context context = _ApplicationCntext;
		if (context == null) {
			return false;
		}
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return (power != null && !power.isInteractive())
				|| (keyguard != null && keyguard.inKeyguardRestrictedInputMode());
	}
}
