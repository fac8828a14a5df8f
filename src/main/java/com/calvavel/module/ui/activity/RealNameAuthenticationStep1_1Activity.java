/*
 * Collects a user's name, ID card number and occupation for real-name verification and hands them
 * back to the calling activity as a result. onCreate reads earlier values and a status from the
 * launching Intent. Status "1" or "2" makes the form read-only, and any other status leaves it
 * editable. Two text watchers keep userNameValid and idCardValid up to date and gate the submit
 * button. Tapping the occupation field fetches a job dictionary from the server and shows a
 * picker, which sets the field text and selectedIndex. Submit then sends these back with the typed
 * fields.
 */
package com.calvavel.module.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.Utils;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 实名认证 - 输入个人信息
 */
public class RealNameAuthenticationStep1_1Activity extends BaseActivity implements View.OnClickListener {
    EditText userName;
    EditText idCard;
    TextView occupation_edit;
    Button submit;
    private String currentStatus;
    private String serverName;
    private String serverIdno;
    private String occupation;
    /**
     * ID of the occupation picked on this screen. It stays null until the picker's listener fires,
     * and in that case submit falls back to occupationIndex from the Intent.
     */
    private String selectedIndex;
    private String occupationIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authen_step1);
        // init() must run before the setText calls below, since it looks up the views and attaches
        // the text watchers. The prefilled text then fires those watchers, so the validity flags
        // and button state match the Intent values.
        init();
        currentStatus = getIntent().getStringExtra("currentStatus");
        serverName = getIntent().getStringExtra("serverName");
        serverIdno = getIntent().getStringExtra("serverIdno");
        occupation=getIntent().getStringExtra("occupationInfo");
        occupationIndex = getIntent().getStringExtra("occupationIndex");

        // The strings are compared with equals on the literals, so a null status goes to the else
        // branch and stays editable.
        if("1".equals(currentStatus)||"2".equals(currentStatus)){
            //只读展示，不可提交
            submit.setVisibility(View.GONE);
            occupation_edit.setEnabled(false);
            userName.setEnabled(false);
            idCard.setEnabled(false);

            // In read-only mode the name is shown after passing through Utils.replaceNameX, while
            // the editable branch shows it unchanged.
            userName.setText(TextUtils.isEmpty(serverName) ? "" : Utils.replaceNameX(serverName));
            idCard.setText(TextUtils.isEmpty(serverIdno) ? "" : serverIdno);
            occupation_edit.setText(!TextUtils.isEmpty(occupation) ? occupation : "");


        }else{
            userName.setText(TextUtils.isEmpty(serverName) ? "" : serverName);
            idCard.setText(TextUtils.isEmpty(serverIdno) ? "" : serverIdno);
            occupation_edit.setHint("请选择职业");
            occupation_edit.setText(!TextUtils.isEmpty(occupation) ? occupation : "");

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the screen-capture setting is
        // applied again each time the activity comes back to the front.
        Utils.closeScreenShot(this);
    }

    private void init() {
        initToolbar("实名资料");
        userName = findViewById(R.id.user_name);
        idCard = findViewById(R.id.idcard_edit);
        occupation_edit = findViewById(R.id.occupation_edit);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        occupation_edit.setOnClickListener(this);

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // A name is valid when it has at least two characters and is not all whitespace:
                // "A" fails, and "Al" and " a" pass.
                if (text != null && !text.trim().equals("") && text.length() > 1) {
                    userNameValid = true;
                } else {
                    userNameValid = false;
                }
                // Submit is enabled only when both flags hold. Occupation is not part of this
                // check and is tested in onClick instead.
                setSubmitButtonEnable(userNameValid && idCardValid);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Below 18 characters, any x or X is stripped, so "11010x" becomes "11010".
                // setText runs this watcher again with the stripped text, which then takes a later
                // branch, so an x survives only once the input reaches 18 characters.
                if (text != null && text.length() < 18 && (text.contains("x") || text.contains("X"))) {
                    //判断是否输入了x 不让输入x
                    String result = text.replace("x", "").replace("X", "");
                    idCard.setText(result);
                    // Moves the cursor to the end, since setText would otherwise reset its
                    // position.
                    idCard.setSelection(result.length());
                    idCardValid = false;
                } else if (text != null && !text.trim().equals("") && text.length() == 18) {
                    idCardValid = true;
                } else {
                    idCardValid = false;
                }
                setSubmitButtonEnable(userNameValid && idCardValid);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    boolean userNameValid;
    boolean idCardValid;
    boolean occupationValid;


    /**
     * Sets both the enabled state and the background drawable, so the button's look matches
     * whether tapping it does anything.
     */
    private void setSubmitButtonEnable(boolean isEnable) {
        submit.setEnabled(isEnable);
        if (isEnable) {
            submit.setBackgroundResource(R.drawable.solid_f46264_radius_5_shape);
        } else {
            submit.setBackgroundResource(R.drawable.solid_bbbbbb_radius_5_shape);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Occupation is required at tap time rather than through the button state, so an
                // empty field only shows a toast and the screen stays open.
                if (TextUtils.isEmpty(occupation_edit.getText().toString())) {
                    toast("请选择职业");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name", userName.getText().toString());
                intent.putExtra("idcard", idCard.getText().toString());
                // Falls back to the occupationIndex passed in when nothing was picked here, for
                // example when a prefilled occupation is submitted unchanged.
                if (TextUtils.isEmpty(selectedIndex)) {
                    intent.putExtra("occupation_edit", occupationIndex);

                } else {

                    intent.putExtra("occupation_edit", selectedIndex);
                }
                intent.putExtra("occupation_info", occupation_edit.getText().toString());
                // Stores the occupation text in shared preferences. onDestroy clears that value
                // again.
                Sharedp.saveOccupationInfo(this,occupation_edit.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.occupation_edit:
                getJobDic();
                break;
        }
    }
    /**
     * 获取职业字典，成功后弹出职业选择器
     */
    private void getJobDic() {


        // Both subscription and observation use new threads, so onSuccess does not run on the main
        // thread. retry(1) resubscribes once after an error before the observer sees it.
        RetrofitUtil.appApi().getJobDic(CmccNewMap.getInstance().generateSign()) .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread()).retry(1).subscribe(new GeneralObserver(new ObserverParam().addContext(this)
                .loadingDialog(true).singleLoginEnable(true)) {
            @Override
            public void onSuccess(JSONObject rspJson) {
                if (rspJson != null) {
                    MyLog.i(rspJson.toString());
                    JSONArray resultObj = rspJson.getJSONArray("resultObj");
                    // A missing or empty resultObj returns quietly, so tapping the field shows no
                    // picker.
                    if (resultObj == null || resultObj.size() <= 0) {
                        return;
                    }
                    // Names and IDs are kept in parallel lists by index, which lets the pick
                    // listener map a picked position back to its ID.
                    final List<String> occupationLists = new ArrayList<>();
                    final List<String> idLists = new ArrayList<>();
                    for (int i = 0; i < resultObj.size(); i++) {
                        JSONObject item = (JSONObject) resultObj.get(i);
                        String jobName = item.getString("JOBNAME");
                        String id = item.getString("ID");
                        occupationLists.add(jobName);
                        idLists.add(id);
                    }
                    // Posting to the view moves picker creation onto the UI thread, because
                    // onSuccess runs on a background thread.
                    occupation_edit.post(new Runnable() {
                        @Override
                        public void run() {
                            onOccupationPicker(occupationLists, idLists);

                        }
                    });

                }

            }

            @Override
            public void onError(JSONObject rspJson) {
                super.onError(rspJson);
                if (rspJson != null) {
                    MyLog.i(rspJson.toString());
                }

            }


        });

    }

    /**
     * 显示职业选择器
     *
     * @param texts   职业名称
     * @param idLists 职业ID
     */
    public void onOccupationPicker(List<String> texts, List<String> idLists) {
        // Every occupation is listed, whatever the display language.
        String[] occupationArray = texts.toArray(new String[0]);
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        if (language.contains("中文")) {
            occupationArray = texts.toArray(new String[0]);
        }
        // The order of texts sets the wheel order, which matches idLists position by position.
        final SinglePicker<String> picker = new SinglePicker<>(this, occupationArray);
        picker.setCanLoop(false);
        picker.setTopBackgroundColor(0xFFF5F5F5);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xffeeeeee);
        picker.setTopLineHeight(1);
        picker.setTitleText("选择职业");
        picker.setTitleTextColor(0xff000000);
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(Color.RED);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(Color.RED);
        picker.setSubmitTextSize(13);
        //选中的文字的颜色
        picker.setSelectedTextColor(0xFF232323);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        //自定义分割线颜色
        config.setColor(0xFF232323);
        //自定义分割线的透明度，透明度范围0~255  0代表全透明，255不透明
        config.setAlpha(60);
        picker.setLineConfig(config);
        picker.setItemWidth(300);
        picker.setBackgroundColor(0xFFF5F5F5);
        // The picker opens with the third entry highlighted.
        picker.setSelectedIndex(2);

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Stores the server's ID of the picked occupation, from idLists.
                selectedIndex = idLists.get(index);
                occupation_edit.setText(item);
            }
        });
        picker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the occupation text saved on submit whenever this activity is destroyed,
        // including right after finish() in onClick.
        Sharedp.clearOccupationInfo(this);
    }
}
