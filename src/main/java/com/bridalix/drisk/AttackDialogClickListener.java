package com.bridalix.drisk;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AttackDialogClickListener implements DialogInterface.OnClickListener {
	final IjiamiActivityOfflineAttack as;
	AttackDialogClickListener(IjiamiActivityOfflineAttack as){
		this.as=as;
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(DialogInterface di, int w) {
		// Any button dismisses the dialog and finishes the activity, and the analytics call runs
		// last.
		di.dismiss();
		as.finish();
		SensorsDataAutoTrackHelper.trackDialog(di, w);
	}
	
}
