package com.bridalix.drisk;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class VirusDialogClickListener implements DialogInterface.OnClickListener {
	final IjiamiActivityOfflineVirus as;
	VirusDialogClickListener(IjiamiActivityOfflineVirus as){
		this.as=as;
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(DialogInterface di, int w) {
		// Any button dismisses the dialog and finishes the activity before the analytics call.
		di.dismiss();	
		as.finish();
		SensorsDataAutoTrackHelper.trackDialog(di, w);
	}

}
