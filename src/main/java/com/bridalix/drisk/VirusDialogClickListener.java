/*
 * Closes the offline virus warning: each click dismisses the dialog, finishes the activity given
 * at construction, and then passes the dialog and button index to the analytics helper for click
 * tracking.
 */
package com.bridalix.drisk;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class VirusDialogClickListener implements DialogInterface.OnClickListener {
	final IjiamiActivityOfflineVirus activity;
	VirusDialogClickListener(IjiamiActivityOfflineVirus activity){
		this.activity=activity;
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
		activity.finish();
		SensorsDataAutoTrackHelper.trackDialog(dialog, which);
	}

}
