/*
 * Stores the latest signal strength in dBm as a decimal string in IjiamiConfig.BSSS; for example
 * -95 becomes "-95". A null strength, a null reflective result, or a value within one of
 * Integer.MAX_VALUE sets it to an empty string.
 */
package com.bridalix.drisk;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.bridalix.drisk.util.ReflectUtils;

final class SignalStrengthListener extends PhoneStateListener {
	SignalStrengthListener(){
	}
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength){
		if(signalStrength == null) {
			IjiamiConfig.BSSS = "";
			return;
		}
		
		Integer dbm = (Integer)ReflectUtils.invokeMethod("android.telephony.SignalStrength", "getDbm", signalStrength, new Class[] {}, new Object[] {});
		if(dbm == null) {
			IjiamiConfig.BSSS = "";
			return;
		}
		if(dbm.intValue() >= Integer.MAX_VALUE - 1) {
			IjiamiConfig.BSSS = "";
			return;
		}
		
		IjiamiConfig.BSSS = String.valueOf(dbm.intValue());
	}
}
