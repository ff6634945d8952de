/*
 * Starts signal-strength tracking: it finds the Application through ActivityThread reflection and
 * registers the single shared SignalStrengthListener with TelephonyManager, requesting a cell
 * location update before and after. Any exception is swallowed, so a failure leaves no trace.
 */
package com.bridalix.drisk;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bridalix.drisk.util.ReflectUtils;

public class SignalMonitor {
	static PhoneStateListener signalListener = new SignalStrengthListener();
	
	public static void startListening() {
		try {
			Context context = (Context) ReflectUtils.invokeDeclaredMethod("android.app.ActivityThread", "getApplication",
					ReflectUtils.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[]{},
							new Object[]{}), new Class[]{}, new Object[]{});
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation.requestLocationUpdate();
			tManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			CellLocation.requestLocationUpdate();
		} catch (Exception e) {
		}
	}
}
