/*
 * Lets the user edit a nickname received in the "nickName" extra. The confirm menu item validates
 * the trimmed text and returns it under the same key with RESULT_OK. The navigation button hides
 * the keyboard and finishes without setting a result.
 */
package com.calvavel.module.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ecton.app.R;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.Utils;

public class UpdateNickNameActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    EditText nick_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        initToolbar("修改昵称", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) { backEvent(); }
        });
        // Menu item clicks on the toolbar are routed to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);

        nick_name = findViewById(R.id.nick_name);

        String nickName = getIntent().getStringExtra("nickName");
        // A missing or empty extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(nickName)) nick_name.setText(nickName);
    }

    /**
     *  隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token covers the whole window, so the keyboard hides whichever view
            // has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     *  关闭页面
     */
    private void backEvent() {
        hideKeyboard(); finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the TextMenu item is consumed by returning true; any other item returns false.
        if (item.getItemId() == R.id.TextMenu) { confirmButtonClick(); return true;}
        return false;
    }

    /**
     *  确定按钮点击回调
     */
    private void confirmButtonClick() {
        // Trimming means input made only of spaces counts as empty.
        String nickName = nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {toast("请输入昵称"); return;}

        int length = Utils.getTextLengthContainsChinese(nickName);
        // The bounds are inclusive: a length of 3 is rejected, while 4 and 20 pass.
        if (length < 4 || length > 20) { toast("请输入4-20个字符作为昵称"); return;}
        // The format check runs only after the length check has passed.
        if (!Utils.isValidNickname(nickName)) { toast("昵称格式不正确"); return;}

        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        setResult(RESULT_OK, intent); finish();
    }

}
