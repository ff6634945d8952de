package com.bridalix.drisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.bridalix.drisk.ack.Strategy;

/**
 * Shows a found virus app and the advice for it in a dialog (started by
 * DeviceUtils2.handleVirusStrategy with "virusName", "virusSuggestion" and "strategy"); its button
 * closes the screen.
 */
public class IjiamiActivityOfflineVirus extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String virusName = getIntent().getStringExtra("virusName");
		String suggestion = getIntent().getStringExtra("virusSuggestion");
		int strategy = getIntent().getIntExtra("strategy", Strategy.DIALOG_EXIT);
		new AlertDialog.Builder(this)
				.setTitle("当前环境存在病毒应用:" + virusName)
				.setMessage(suggestion)
				.setCancelable(false)
				.setPositiveButton(strategy == Strategy.DIALOG_CONFIRM_AND_EXIT ? "确定" : "退出",
						new VirusDialogClickListener(this))
				.show();
	}
}
