package com.bridalix.drisk;

import android.util.Log;

import org.json.JSONObject;

/**
 * Plain Java stand-in for the SDK's native part (no native library is shipped): reports are
 * written to the log instead of being handed to native code.
 */
public class NativeTool {
	/**
	 * Result of the last emulator check (SimulatorCheckTask): true when EmulatorDetector judged the
	 * device an emulator.
	 */
	public static volatile boolean isSimulator;

	/**
	 * Hands one risk report on under its code, such as "1024" for a UI hijack.
	 */
	public static void pushInNative(JSONObject report, String code) {
		Log.i(ProcessWatcher.TAG, "report " + code + ": " + report);
	}
}
