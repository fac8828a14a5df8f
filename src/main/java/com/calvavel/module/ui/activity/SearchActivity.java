/*
 * Runs a keyword search screen that swaps two fragments in one container: SearchInitFragment shows
 * saved history and SearchResultFragment shows results. The toolbar menu item, or a history entry
 * picked in the init fragment, calls search. search falls back to the hint passed in through the
 * SearchHintKey extra when the box is empty, saves the term with Sharedp and calls
 * getSearchContent. A non-empty result array switches to the result fragment and hands it the full
 * response. Picking a result opens its code as a page, but only for a logged-in user. Fragments
 * report back through fragmentCallback, and fragmentsShowCtrl adds, shows and hides them.
 */
package com.calvavel.module.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.DialogKit;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.SearchHistoryModel;
import com.calvavel.module.module.SearchResultModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.fragment.BaseFragment;
import com.calvavel.module.ui.fragment.SearchInitFragment;
import com.calvavel.module.ui.fragment.SearchResultFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity implements BaseFragment.FragmentListener, View.OnClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * These tags let onCreate find fragments the manager restored after recreation, and let
     * fragmentsShowCtrl tell whether a fragment is already added.
     */
    final String initTag = "init";
    final String resultTag = "result";
    /**
     * Intent extra key for the hint text, which also serves as the fallback search term.
     */
    public static final String SearchHintKey = "search_hint_key";

    /**
     * Either may be null until restored by tag in onCreate or created lazily in fragmentsShowCtrl.
     */
    SearchInitFragment initFragment;
    SearchResultFragment resultFragment;
    FragmentManager fragmentManager;


    EditText editText;
    private String searchHintText;
    ImageView clear_input;

    /*
     *	初始化启动界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initFragment = (SearchInitFragment) getSupportFragmentManager().findFragmentByTag(initTag);
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(resultTag);
        initToolbar("", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });
        editText = findViewById(R.id.editText);
        clear_input = findViewById(R.id.clear_input);
        String hintText = getIntent().getStringExtra(SearchHintKey);
        // A null extra, the literal text "null", or a blank string all become "", so later code
        // can test the hint against "". Example: extra "  " gives an empty hint.
        if (hintText == null || hintText.equals("null") || hintText.trim().equals("")) {
            hintText = "";
        }
        searchHintText = hintText;
        editText.setHint("" + searchHintText);
        // Starts hidden; the text watcher shows it only while the box holds text.
        clear_input.setVisibility(View.INVISIBLE);
        // A recreated screen gets its fragments back from the manager, shown as they were.
        if (savedInstanceState == null) {
            fragmentsShowCtrl(true);
        }
        clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also brings back the history view and refreshes its list.
                editText.setText("");
                fragmentsShowCtrl(true);
            }
        });

        /*
         *	textChangedListener
         */
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box rather than s; any non-empty text, even spaces, shows the clear
                // icon.
                String text = editText.getText().toString();
                if (text == null || text.equals("")) {
                    clear_input.setVisibility(View.INVISIBLE);
                } else {
                    clear_input.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //延时弹出软键盘
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Observable.timer emits once after one second on RxJava's default computation
                // scheduler, since no observeOn is set, and then asks the input method to show for
                // the search box.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });

        // Routes toolbar menu clicks to onMenuItemClick, where the TextMenu item starts a search.
        toolbar.setOnMenuItemClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_search,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Uses the decor view's window token so the keyboard closes whatever has focus; a null service
     * is skipped.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    public void getSearchContent(String content) {
        // Empty content sends nothing. The keyword goes in "wd", and unlike the register screen
        // there is no retry.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RetrofitUtil.appApi()
                .searchByKeyword(CmccNewMap.getInstance()
                        .setKeyValue("wd",content)
                        .generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i("搜索列表数据"+jsonObject.toJSONString());
                        JSONArray jsonArray = jsonObject.getJSONArray("resultObj");
                        // A missing or empty resultObj leaves the current fragment on screen with
                        // no message.
                        if (jsonArray!=null){
                            if (jsonArray.size() != 0){
                                fragmentsShowCtrl(false);
                                if(resultFragment == null) {
                                    return;
                                }
                                // The result fragment receives the whole response object, not just
                                // the array.
                                resultFragment.searchComplete(jsonObject);
                            }
                        }
                    }
                    @Override
                    public void onError(JSONObject jsonObject) {
                        super.onError(jsonObject);
                        // The error toast is shown only when the response has a non-empty
                        // errorMessage.
                        String errorMessage = jsonObject.getString("errorMessage");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            toast(errorMessage);
                        }
                    }
                });
    }

    /*
     *	isInit true显示初始化fragment
     *	isInit false显示结果fragment
     */

    private void fragmentsShowCtrl(boolean isInit) {
        // Each branch creates its fragment if needed, adds it under its tag if the manager lacks
        // it, shows it, then hides the other fragment if it has been added. Each step commits its
        // own transaction.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (isInit) {
            if (initFragment == null) {
                initFragment = SearchInitFragment.newInstance();
            }
            if (fragmentManager.findFragmentByTag(initTag) == null) {
                fragmentManager.beginTransaction().add(R.id.fragment, initFragment, initTag).commit();
            } else {
                // When the init fragment is already added, its history list is reloaded so terms
                // saved by search appear.
                initFragment.refreshHistoryList();
            }
            fragmentManager.beginTransaction().show(initFragment).commit();
            if (fragmentManager.findFragmentByTag(resultTag) != null && resultFragment != null) {
                fragmentManager.beginTransaction().hide(resultFragment).commit();
            }
        } else {
            if (resultFragment == null) {
                resultFragment = SearchResultFragment.newInstance();
            }
            if (fragmentManager.findFragmentByTag(resultTag) == null) {
                fragmentManager.beginTransaction().add(R.id.fragment, resultFragment, resultTag).commit();
            }
            fragmentManager.beginTransaction().show(resultFragment).commit();
            if (fragmentManager.findFragmentByTag(initTag) != null && initFragment != null) {
                fragmentManager.beginTransaction().hide(initFragment).commit();
            }
        }
    }

    /**
     * Both the toolbar arrow and the hardware back key go through here, closing the keyboard
     * before finishing.
     */
    private void backEvent() {
        hideKeyboard();
        finish();
    }

    //手机back键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen always closes through backEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEvent();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void fragmentCallback(int requestFlag, Fragment from, Object message) {
        // message is cast according to the sending fragment's type, and requestFlag is not read.
        if (from instanceof  SearchInitFragment) {//来自初始化fragment
            SearchHistoryModel bean = (SearchHistoryModel) message;
            if (bean != null) {
                // clearTag asks for confirmation first; otherwise a non-empty history term fills
                // the box, moves the cursor to its end and searches it.
                if (bean.clearTag) {//点击清空搜索历史的响应
                    showClearHistoryDialog("是否清除历史记录？");
                } else if (bean.text != null && !bean.text.equals("")) {
                    editText.setText("" + bean.text);
                    editText.setSelection(bean.text.length());
                    search();
                }
            }
        } else if (from instanceof SearchResultFragment) {
            // A user who is not logged in is sent to LoginActivity, and the chosen result is not
            // opened afterwards.
            if(!MainApplication.getIns().isLogin()){
                startActivity(new Intent(this ,LoginActivity.class));
                return;
            }
            SearchResultModel bean = (SearchResultModel) message;
            if (bean != null && bean.code != null) {
                PageSkipUtil.pageSkip(this, PageParam.newInstance().url(bean.code));
            }
        }
    }

    /**
     * 清空历史对话框
     */
    public void showClearHistoryDialog(String content) {
        DialogKit.DialogParams dialogParams = new DialogKit.DialogParams(new String[]{content, "取消", "确定", "提示"});
        dialogParams.setMessageAlignCenter(true);
        dialogParams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogParams.dismiss();
                // Confirming wipes the stored history, then reloads the init fragment's list if
                // that fragment exists.
                Sharedp.clearSearchHistory(SearchActivity.this);                    //清空搜索历史
                if (initFragment != null) {
                    initFragment.refreshHistoryList();                    //刷新搜索历史记录界面
                }
            }
        });
        dialogParams.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogParams.dismiss();
            }
        });
        // Returning false leaves every key, back included, to the dialog's default handling.
        dialogParams.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        DialogKit.showTwoButtonDialog(this, dialogParams);
    }

    /**
     * Clicks on this screen are handled by the anonymous listeners set in onCreate; this method
     * does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the TextMenu item starts a search; other ids return false so default menu handling
        // can run.
        if(item.getItemId() == R.id.TextMenu ){
            search();
        }else {
            return false;
        }
        return true;
    }

    private void search(){
        // Guards a call arriving before onCreate has bound the box.
        if (editText == null) {
            return;
        }
        String searchVal = editText.getText().toString();
        // Whitespace-only input is rejected and the box is emptied. After this check searchVal is
        // either "" or has real content.
        if (searchVal != null && searchVal.length() > 0 && searchVal.trim().equals("")) {
            toast("请输入搜索内容");
            editText.setText("");
            return;
        }
        // An empty box is filled with the hint so the user sees which term is being searched; a
        // blank hint leaves it empty.
        if (searchVal == null || searchVal.trim().equals("")) {
            if (searchHintText != null && !searchHintText.trim().equals("")) {
                editText.setText(searchHintText);
                editText.setSelection(searchHintText.length());
            }
        }
        // searchVal still holds the earlier empty value after the box is filled, so the hint is
        // chosen below by testing searchVal. Example: searchVal "" and hint "abc" saves and searches
        // "abc"; searchVal "" with hint "" only shows a toast.
        if ("".equals(searchVal) && "".equals(searchHintText)) {
            toast("请输入搜索内容");
            return;
        }
        // The term is saved to history before the request runs, so it is kept even when the search
        // returns nothing.
        hideKeyboard();
        Sharedp.saveSearchHistory(this, "".equals(searchVal) ? searchHintText : searchVal);
        // 搜索请求
        getSearchContent("".equals(searchVal) ? searchHintText : searchVal);
    }
}
