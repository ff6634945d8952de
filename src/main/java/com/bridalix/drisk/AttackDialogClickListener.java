/*
 * Closes the offline attack warning: each click on the dialog dismisses it, finishes the activity
 * given at construction, and then passes the dialog and button index to the analytics helper for
 * click tracking.
 */
package com.bridalix.drisk;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AttackDialogClickListener implements DialogInterface.OnClickListener {
	final IjiamiActivityOfflineAttack activity;
	AttackDialogClickListener(IjiamiActivityOfflineAttack activity){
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
