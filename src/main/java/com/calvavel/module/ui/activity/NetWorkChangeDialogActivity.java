/*
 * Dialog-styled screen with two buttons. confirmButton01 just closes it, while confirmButton00
 * closes it and then asks ActivityStackManager to exit the app. The back key and taps outside are
 * both ignored, so one of the buttons is the only way out.
 */
package com.calvavel.module.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.common.ActivityStackManager;

public class NetWorkChangeDialogActivity extends Activity {

	private TextView message01, confirmButton01, confirmButton00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_change);

		message01 = findViewById(R.id.message01);
		confirmButton01 = findViewById(R.id.confirmButton01);
		confirmButton00 = findViewById(R.id.confirmButton00);

		confirmButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton00.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs first, and the app-wide exit follows from the stack manager.
				finish();
				exitApp();
			}
		});

		setFinishOnTouchOutside(false);
	}

	private void exitApp(){
		ActivityStackManager.getAppManager().AppExit(NetWorkChangeDialogActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
