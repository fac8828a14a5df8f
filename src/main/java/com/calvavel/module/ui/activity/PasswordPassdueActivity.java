/*
 * Dialog-styled prompt that shows the msg extra and may open the url extra through PageSkipUtil
 * without requiring login. The isInvalid extra decides: "1", "2" or "3" with a non-empty url open
 * the page and then close, while an empty url or any other isInvalid value only closes.
 * confirmButton00 always closes without opening anything, and the back key and taps outside are
 * ignored.
 */
package com.calvavel.module.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.module.PageParam;

public class PasswordPassdueActivity extends Activity {

	private TextView message01, confirmButton01, confirmButton00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_pass_due);
		// All three extras are read once and captured by the click handlers below.
		final String isInvalid = getIntent().getStringExtra("isInvalid");
		final String msg = getIntent().getStringExtra("msg");
		final String url = getIntent().getStringExtra("url");

		message01 = findViewById(R.id.message01);
		message01.setText(msg);
		confirmButton01 = findViewById(R.id.confirmButton01);
		confirmButton00 = findViewById(R.id.confirmButton00);

		confirmButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing url closes the dialog whatever isInvalid holds.
				if (TextUtils.isEmpty(url)) {
					finish();
					return;
				}
				if ("1".equals(isInvalid)) {
					PageSkipUtil.pageSkip(PasswordPassdueActivity.this,
							PageParam.newInstance().url(url).needLogin(false));
					finish();
				} else if ("2".equals(isInvalid)) {
					PageSkipUtil.pageSkip(PasswordPassdueActivity.this,
							PageParam.newInstance().url(url).needLogin(false));
					finish();
				} else if ("3".equals(isInvalid)) {
					PageSkipUtil.pageSkip(PasswordPassdueActivity.this,
							PageParam.newInstance().url(url).needLogin(false));
					finish();
				} else {

					finish();
				}

			}
		});

		confirmButton00.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setFinishOnTouchOutside(false);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
