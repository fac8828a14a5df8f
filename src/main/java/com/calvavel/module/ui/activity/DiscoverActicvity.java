/*
 * Search screen made up of an input field with a hint, a clear button, a toolbar menu item and two
 * fragments in R.id.fragment. One fragment shows history and the other shows results, and
 * fragmentsShowCtrl switches between them. The hint comes from RSAUtil.publicHitString, or from
 * Sharedp when that is empty. search() uses the typed text or falls back to the hint, saves it to
 * history and calls getSearchContent. A non-empty "resultObj" response then switches to the result
 * fragment and hands it the JSON. Fragment callbacks drive further steps: a history tap refills
 * the field and searches, a clear entry asks for confirmation, and a result tap requires login
 * before opening the item's code as a page.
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
import android.view.MenuInflater;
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
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.LifeHistoryModel;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.SearchResultModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.fragment.BaseFragment;
import com.calvavel.module.ui.fragment.LifeInitFragment;
import com.calvavel.module.ui.fragment.SearchResultFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

//服务搜索
public class DiscoverActicvity extends BaseActivity
  implements BaseFragment.FragmentListener, View.OnClickListener, Toolbar.OnMenuItemClickListener {

  /**
   * Search input; its text, or the hint when it is empty, is what search() sends.
   */
  EditText editText;
  ImageView clear_input;

  FragmentManager fragmentManager;

  /**
   * The tags let the activity find its fragments again in the manager, including after recreation.
   */
  final String initTag = "init";
  final String resultTag = "result";
  public final static String SearchHintKey = "discover_search_hint_key";

  LifeInitFragment initFragment;

  SearchResultFragment resultFragment;

  /**
   * Hint used as a fallback query; after onCreate it is never null and is an empty string when no
   * usable hint exists.
   */
  private String searchHintText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.discvoer_search);

    // Recovers fragments the manager restored after recreation, so they are reused rather than
    // added a second time.
    initFragment = (LifeInitFragment) getSupportFragmentManager().findFragmentByTag(initTag);
    resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(resultTag);

    initToolbar("", true, new View.OnClickListener() {
      @Override public void onClick(View v) {
        backEvent();
      }
    });

    editText = findViewById(R.id.editText);
    clear_input = findViewById(R.id.clear_input);

    String hintText = "";

    // The in-memory hint takes priority; the stored value is only read when it is empty.
    if (TextUtils.isEmpty(RSAUtil.publicHitString)) {
      hintText = Sharedp.getDiscoverHoder(MainApplication.getIns());
    } else {
      hintText = RSAUtil.publicHitString;
    }

    searchHintText = hintText;

    // The literal text "null" and whitespace-only text both count as no hint.
    if (searchHintText == null || searchHintText.equals("null") || searchHintText.trim()
      .equals("")) {
      searchHintText = "";
    }

    editText.setHint("" + searchHintText);
    clear_input.setVisibility(View.INVISIBLE);

    //初始化页面 (a recreated screen gets its fragments back from the manager, shown as they were)
    if (savedInstanceState == null) {
      // Only a fresh start adds the history fragment.
      fragmentsShowCtrl(true);
    }

    //清除输入信息
    clear_input.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        editText.setText("");
        // Clearing the field also returns the screen to the history view.
        fragmentsShowCtrl(true);
      }
    });

    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Shows the clear button only while the field has text.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        String val = editText.getText().toString();

        if (val == null || val.equals("")) {
          clear_input.setVisibility(View.INVISIBLE);
          return;
        }

        clear_input.setVisibility(View.VISIBLE);
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    // 延时一秒弹出软键盘
    Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
      @Override public void accept(Long aLong) throws Exception {
        InputMethodManager imm =
          (InputMethodManager) DiscoverActicvity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
      }
    });

    // Menu item taps go to onMenuItemClick below.
    toolbar.setOnMenuItemClickListener(this);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.toolbar_menu_search, menu);

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The decor view's token is used so the keyboard closes whichever view has focus.
   */
  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
  }

  /**
   * Empty text sends no request. Otherwise the query goes as "wd" in a signed map; the request
   * runs on a new thread with a loading dialog, and results come back on the main thread.
   */
  public void getSearchContent(String searchText) {

    if (TextUtils.isEmpty(searchText)) return;

    RetrofitUtil.appApi()
      .discoverSearch(CmccNewMap.getInstance().setKeyValue("wd", searchText).generateSign())
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
        @Override public void onSuccess(JSONObject jsonObject) {

          MyLog.i("搜索列表数据" + jsonObject.toJSONString());

          JSONArray resultArray = jsonObject.getJSONArray("resultObj");

          // A missing or empty result list leaves the current fragment showing, with no message.
          if (null == resultArray || resultArray.size() == 0) return;

          // This creates and adds the result fragment if needed, so resultFragment is set before
          // searchComplete is called.
          fragmentsShowCtrl(false);

          if (resultFragment == null) return;

          resultFragment.searchComplete(jsonObject);
        }

        @Override public void onError(JSONObject jsonObject) {
          super.onError(jsonObject);
        }
      });
  }

  @Override public void onClick(View v) {
  }

  //控制frament的显示隐藏
  private void fragmentsShowCtrl(boolean isInit) {

    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }

    // When true, history is shown and results hidden; when false, the reverse. Each fragment is
    // created lazily and added once under its tag, and later calls only show or hide it.
    if (isInit) {

      if (initFragment == null) {
        initFragment = LifeInitFragment.newInstance();
      }
      //先判断有没存在
      Fragment addedInit = fragmentManager.findFragmentByTag(initTag);
      // A fragment not yet in the manager is added; one already there only gets its history list
      // refreshed.
      if (addedInit == null) {
        fragmentManager.beginTransaction().add(R.id.fragment, initFragment, initTag).commit();
      } else {
        //刷新历史列表
        initFragment.refreshHistoryList();
      }

      fragmentManager.beginTransaction().show(initFragment).commit();

      Fragment addedResult = fragmentManager.findFragmentByTag(resultTag);
      // Results are hidden only if that fragment was ever added.
      if (addedResult != null && resultFragment != null) {
        fragmentManager.beginTransaction().hide(resultFragment).commit();
      }
    } else {
      if (resultFragment == null) {
        resultFragment = SearchResultFragment.newInstance();
      }

      Fragment addedResult = fragmentManager.findFragmentByTag(resultTag);

      // Adds the result fragment only the first time; later searches reuse it.
      if (addedResult == null) {
        fragmentManager.beginTransaction().add(R.id.fragment, resultFragment, resultTag).commit();
      }

      fragmentManager.beginTransaction().show(resultFragment).commit();

      Fragment addedInit = fragmentManager.findFragmentByTag(initTag);
      if (addedInit != null && initFragment != null) {
        fragmentManager.beginTransaction().hide(initFragment).commit();
      }
    }
  }

  private void backEvent() {
    hideKeyboard();
    finish();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled here so the keyboard is hidden before finishing; returning true skips the
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      backEvent();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * type is not read; the class of obj depends on which fragment called. The history fragment
   * sends a LifeHistoryModel and the result fragment a SearchResultModel.
   */
  @Override public void fragmentCallback(int type, Fragment fragment, Object obj) {
    if (fragment instanceof LifeInitFragment) {
      LifeHistoryModel lifeHistoryModel = (LifeHistoryModel) obj;
      if (lifeHistoryModel == null) {
        return;
      } else if (lifeHistoryModel.clearTag) {
        // An entry flagged clearTag is the clear-history action, not a query.
        showClearHistoryDialog("是否清除历史记录？");
      } else {
        if (lifeHistoryModel.text == null || lifeHistoryModel.text.equals("")) {
          return;
        }
        editText.setText("" + lifeHistoryModel.text);
        // Puts the cursor at the end of the history text, then searches with that text.
        editText.setSelection(lifeHistoryModel.text.length());
        search();
      }
    } else if (fragment instanceof SearchResultFragment) {

      //要登录跳转到登录页
      if (!MainApplication.getIns().isLogin()) {
        startActivity(new Intent(DiscoverActicvity.this, LoginActivity.class));
        return;
      }

      SearchResultModel resultModel = (SearchResultModel) obj;
      if (resultModel == null) return;
      if (resultModel.code == null) return;
      // The result's code serves as the page URL for navigation.
      PageParam pageParam = PageParam.newInstance().url(resultModel.code);
      PageSkipUtil.pageSkip(DiscoverActicvity.this, pageParam);
    }
  }

  /**
   * Confirm dismisses the dialog, deletes the stored search history and refreshes the visible
   * list; cancel only dismisses.
   */
  public void showClearHistoryDialog(String message) {
    final DialogKit.DialogParams dialogParams =
      new DialogKit.DialogParams(new String[] { message, "取消", "确定", "提示" });
    dialogParams.setMessageAlignCenter(true);
    dialogParams.setConfirmListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialogParams.dismiss();
        Sharedp.discoverClearSearchHistory(DiscoverActicvity.this);
        if (initFragment != null) {
          initFragment.refreshHistoryList();
        }
      }
    });
    dialogParams.setCancelListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialogParams.dismiss();
      }
    });
    dialogParams.setKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves key events, such as back, to the dialog's default handling.
        return false;
      }
    });
    DialogKit.showTwoButtonDialog(DiscoverActicvity.this, dialogParams);
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      // Only the text menu item is handled; any other id returns false.
      case R.id.TextMenu:
        search();
        return true;
    }
    return false;
  }

  private void search() {
    if (editText == null) return;
    String searchVal = editText.getText().toString();

    // Input made only of spaces, e.g. "   ", shows a toast, empties the field and stops, so the
    // hint is not used in that case.
    if (searchVal != null && searchVal.length() > 0) {
      if (searchVal.trim().equals("")) {
        toast("请输入搜索内容");
        editText.setText("");
        return;
      }
    }

    // At this point searchVal can only be empty. The hint is copied into the field for display,
    // while searchVal itself stays empty.
    if (searchVal == null || searchVal.trim().equals("")) {
      if (null != searchHintText && !searchHintText.trim().equals("")) {
        editText.setText(searchHintText);
        editText.setSelection(searchHintText.length());
      }
    }

    // Nothing to search when both the input and the hint are empty.
    if ("".equals(searchVal) && "".equals(searchHintText)) {
      toast("请输入搜索内容");
      return;
    }

    hideKeyboard();

    // Empty input with hint "abc" saves and searches "abc"; input " tea " is saved and searched as
    // typed, untrimmed.
    Sharedp.discoverSaveSearchHistory(DiscoverActicvity.this, "".equals(searchVal) ? searchHintText
      : searchVal);

    getSearchContent("".equals(searchVal) ? searchHintText : searchVal);
  }
}
