/*
 * Shows a single-button screen in the real-name flow, and tapping submit starts
 * RealNameAuthenticationStep2_1Activity. This activity is not finished when the next one starts,
 * so pressing back from the next screen returns here.
 */
package com.calvavel.module.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ecton.app.R;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.Utils;

public class RealNameAuthenticationStep1_2Activity extends BaseActivity implements View.OnClickListener {

    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authen_step1_2);
        init();
    }

    private void init() {
        initToolbar("实名资料");
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.closeScreenShot(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // No extras are put on this Intent, so the next step receives no data from this
                // screen.
                startActivity(new Intent(this, RealNameAuthenticationStep2_1Activity.class));
                break;
        }
    }

}
