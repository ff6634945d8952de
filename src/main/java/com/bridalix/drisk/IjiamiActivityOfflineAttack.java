package com.bridalix.drisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.bridalix.drisk.ack.Strategy;

/**
 * Shows a found attack in a dialog (started by DeviceUtils2.handleAttackStrategy with the extras
 * "attackName" and "strategy"); its button closes the screen.
 */
public class IjiamiActivityOfflineAttack extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String attackName = getIntent().getStringExtra("attackName");
		int strategy = getIntent().getIntExtra("strategy", Strategy.DIALOG_EXIT);
		new AlertDialog.Builder(this)
				.setMessage("当前环境存在" + attackName + "攻击")
				.setCancelable(false)
				.setPositiveButton(strategy == Strategy.DIALOG_CONFIRM_AND_EXIT ? "确定" : "退出",
						new AttackDialogClickListener(this))
				.show();
	}
}
