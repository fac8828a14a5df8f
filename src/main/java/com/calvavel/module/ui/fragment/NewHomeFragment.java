/*
 * Builds the home view once and fills it twice. initData first applies the saved init info and the
 * saved floor JSON. Then the initApp and homeFloor requests overwrite both the screen and the
 * saved copies, so the next launch starts from the latest answers. Init info goes into StaticParam
 * and the tab bar, and floor data goes into the adapter and customerServiceUrl. The EventBus
 * registration lasts from onCreate to onDestroy, and this fragment is the DialogSequenceEvent
 * listener that decides when the pop-up is shown.
 */
package com.calvavel.module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ecton.app.R;
import com.google.gson.Gson;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.DialogKit;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.listener.HomeDialogSequenceListener;
import com.calvavel.module.module.BaseHomeFloor;
import com.calvavel.module.module.City;
import com.calvavel.module.module.DialogSequenceEvent;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.SequenceEnum;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.LocationCityActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.ui.activity.MessageActvity;
import com.calvavel.module.ui.activity.SearchActivity;
import com.calvavel.module.ui.adapter.HomeRecyclerAdapter;
import com.calvavel.module.view.HomeHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab. Extends the BaseFragment from the baseui package, not the one beside it. Shows the
 * home floors: the cached result first, then the homeFloor answer; pull-to-refresh requests again.
 * requestInitApp fills the shop and scanner tab settings for MainActivity, the unread count asked
 * on each resume or posted on EventBus shows on the header badge, and the home pop-up runs through
 * DialogSequenceEvent.
 */
public class NewHomeFragment extends com.calvavel.module.baseui.BaseFragment implements OnRefreshListener,
        HomeHeader.HomeHeaderListener, HomeDialogSequenceListener {

    private View view;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private HomeHeader homeHeader;
    private HomeRecyclerAdapter homeRecyclerAdapter;
    /**
     * Set from each parsed floor data, cached or fresh; it stays null until the first parse.
     */
    private String customerServiceUrl;
    /**
     * The placeholder from init info, handed to SearchActivity; it stays null until some init info
     * has been seen.
     */
    private String searchHint;
    /**
     * dialogSeq may be called twice for one pop-up; this flag, touched only on the UI thread,
     * keeps it to one dialog.
     */
    private boolean homePopShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, not with the view. Events posted before
        // onCreateView find homeHeader null, which dealMsgCount checks for.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so set-up, cache and requests run once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_new_home, container, false);
            // initViews must come first, because dealInitInfo and parseHomeFloor write into
            // homeHeader and homeRecyclerAdapter.
            initViews();
            initData();
        }
        return view;
    }

    private void initViews() {
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        setFakeStatusBarHeight(view.findViewById(R.id.fake_status_bar));
        homeHeader = view.findViewById(R.id.home_header);
        homeHeader.setListener(this);
        // The header starts see-through over the first floor and turns white once the list has
        // scrolled by its height.
        homeHeader.changeAlpha(0);
        List<City> cityList = Sharedp.getHistoryCityList(getActivity());
        // Type 0, or no saved history, shows the located city; otherwise the first history entry
        // is shown. Example: type 1 with history [Hangzhou, Suzhou] shows Hangzhou.
        homeHeader.setCityName(Sharedp.getLastSelectedCityType(getActivity()) == 0 || cityList == null || cityList.isEmpty()
                ? StaticParam.locationCityName : cityList.get(0).name);

        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list starts empty; rows come only from parseHomeFloor's setData.
        homeRecyclerAdapter = new HomeRecyclerAdapter(new ArrayList<HomeFloor>());
        recyclerView.setAdapter(homeRecyclerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Alpha is the scroll offset divided by the header height, capped at 1. With a 200
                // px header, 50 px gives 0.25 and 300 px gives 1.
                homeHeader.changeAlpha(Math.min(1f, rv.computeVerticalScrollOffset() / (float) homeHeader.getHeight()));
            }
        });
    }

    private void initData() {
        // Saved data comes first, so the screen is filled before any answer arrives. An empty
        // cache is skipped: dealInitInfo returns on null, and floors need a non-empty string.
        dealInitInfo(Sharedp.getInitInfo(getActivity()));
        String homeFloorData = Sharedp.getHomeFloorData(getActivity());
        if (!TextUtils.isEmpty(homeFloorData)) {
            parseHomeFloor(homeFloorData);
        }
        DialogSequenceEvent.getInstance().setSequenceListener(this);
        DialogSequenceEvent.getInstance().startLaunchCountDownTimer();
        // Both requests are sent together, each on a new thread, and their answers are handled on
        // the main thread in whatever order they come.
        requestInitApp();
        requestHomeFloor();
    }

    /**
     * 初始化配置：商城地址、商城和付款 tab 名称
     */
    public void requestInitApp() {
        // retry(1) resubscribes once after an error, so the request is sent at most twice before
        // onError. The plain ObserverParam shows no dialog and ignores session state.
        RetrofitUtil.appApi().initApp(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam()) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Without resultObj, neither the saved copy nor StaticParam changes.
                        JSONObject resultObj = result.getJSONObject("resultObj");
                        if (resultObj == null) {
                            return;
                        }
                        // Saved for the next launch's initData.
                        Sharedp.saveInitInfo(getActivity(), resultObj);
                        dealInitInfo(resultObj);
                    }
                });
    }

    /**
     * Values the answer leaves out keep what StaticParam has, so the tabs keep their default names.
     */
    private void dealInitInfo(JSONObject initInfo) {
        if (initInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(initInfo.getString("shoppingUrl"))) {
            StaticParam.shoppingUrl = initInfo.getString("shoppingUrl");
        }
        if (!TextUtils.isEmpty(initInfo.getString("shoppingTabName"))) {
            StaticParam.shoppingTabName = initInfo.getString("shoppingTabName");
        }
        if (!TextUtils.isEmpty(initInfo.getString("scannerTabName"))) {
            StaticParam.scannerTabName = initInfo.getString("scannerTabName");
        }
        // Unlike the fields above, the placeholder is taken as sent, so an answer without it
        // clears the hint.
        searchHint = initInfo.getString("placeholder");
        if (homeHeader != null) {
            homeHeader.setDefaultSearchText(searchHint);
        }
        // Once the fragment is detached, getActivity is null, the test fails and the tab bar is
        // left alone.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).reSettingTabbar();
        }
    }

    /**
     * 请求首页楼层数据
     */
    private void requestHomeFloor() {
        RetrofitUtil.appApi().homeFloor(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam()) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Stopped before the resultObj check, so the spinner also ends on an
                        // answer without resultObj.
                        swipeToLoadLayout.setRefreshing(false);
                        JSONObject resultObj = result.getJSONObject("resultObj");
                        if (resultObj == null) {
                            return;
                        }
                        // The same text feeds Gson and the saved copy. Parsing runs first, so text
                        // that Gson rejects is never saved.
                        String homeFloorData = resultObj.toJSONString();
                        parseHomeFloor(homeFloorData);
                        Sharedp.saveHomeFloorData(getActivity(), homeFloorData);
                        // A resultList in the answer is the home pop-up.
                        DialogSequenceEvent.getInstance().setHomePopData(resultObj);
                    }

                    @Override
                    public void onError(JSONObject result) {
                        // The refresh spinner also stops when the call fails, whatever the
                        // resultCode.
                        super.onError(result);
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
    }

    private void parseHomeFloor(String json) {
        // The text is either a fresh resultObj or its saved copy, so both paths parse the same
        // shape.
        BaseHomeFloor baseHomeFloor = new Gson().fromJson(json, BaseHomeFloor.class);
        customerServiceUrl = baseHomeFloor.getCustomerServiceUrl();
        // A null floorInfo gives an empty list (the adapter counts no rows for null).
        homeRecyclerAdapter.setData(baseHomeFloor.getFloorInfo());
    }

    @Override
    public void onRefresh() {
        // Pulling down only asks for floors again; init info and the unread count are not
        // reloaded.
        requestHomeFloor();
    }

    /** Each time the tab is shown to a logged-in user, the header badge asks for the unread count. */
    @Override
    public void onResume() {
        super.onResume();
        // When logged out, no request is sent and the badge keeps whatever count it last had.
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        // This is the only call here with singleLoginEnable, so a session-invalid answer to it
        // sends the logout broadcast.
        RetrofitUtil.appApi().homeMessageRequest(CmccNewMap.getInstance().setKeyValue("method", "getUnreadMsgCount"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().singleLoginEnable(true)) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // resultObj is read as text, so a count of 3 reaches the badge as "3".
                        dealMsgCount(data.getString("resultObj"));
                    }
                });
    }

    /**
     * 设置消息未读数
     */
    public void dealMsgCount(String count) {
        if (homeHeader != null) {
            homeHeader.setMessageCount(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity entity) {
        // ThreadMode.MAIN delivers this on the main thread, whatever thread posted it.
        dealMsgCount(entity.getMsgNum());
    }

    @Override
    public void homeHeaderEvent(int type) {
        switch (type) {
            case HomeHeader.selectCityEvent:
                RxActivityResult.startActivityForResult(getActivity(), new Intent(getActivity(), LocationCityActivity.class), Constant.RequestCodeLocationCity)
                        .subscribe(new Consumer<ActivityResult>() {
                            @Override
                            public void accept(ActivityResult result) {
                                // Only an OK result carrying a non-empty city renames the header;
                                // a cancelled pick changes nothing.
                                if (result.getRequestCode() == Constant.RequestCodeLocationCity && result.isOk() && result.getData() != null
                                        && !TextUtils.isEmpty(result.getData().getStringExtra("city"))) {
                                    homeHeader.setCityName(result.getData().getStringExtra("city"));
                                }
                            }
                        });
                break;
            case HomeHeader.searchEvent:
                // searchHint may be null when no init info has arrived yet.
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra(SearchActivity.SearchHintKey, searchHint));
                break;
            case HomeHeader.homeScan:
                // The scan button goes through PageSkipUtil with an app-scheme address, like any
                // page link.
                PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().url("ecton://com.ecton.app/sys"));
                break;
            case HomeHeader.homeSer:
                PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().url(customerServiceUrl));
                break;
            case HomeHeader.homeMessage:
                PageSkipUtil.pageSkip(getActivity(), new Intent(getActivity(), MessageActvity.class), true);
                break;
            default:
                break;
        }
    }

    /**
     * Told of HomePop when the pop-up data arrives and again when the launch sequence reaches it;
     * the first item of resultList is shown once.
     */
    @Override
    public void dialogSeq(SequenceEnum sequenceEnum) {
        // Read from the shared singleton on each call, because the pop-up data and the launch
        // sequence can reach here in either order.
        final JSONObject homePop = DialogSequenceEvent.getInstance().getHomePopJsonObject();
        final JSONArray resultList = homePop == null ? null : homePop.getJSONArray("resultList");
        // Returns before any UI work for other sequence steps, for a missing or empty resultList,
        // or when the fragment is detached.
        if (sequenceEnum != SequenceEnum.HomePop || resultList == null || resultList.isEmpty() || getActivity() == null) {
            return;
        }
        // The launch timer calls back off the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again here, because two calls can queue two runnables before either runs
                // and the fragment may detach in between. The first runnable wins.
                if (homePopShown || getActivity() == null) {
                    return;
                }
                homePopShown = true;
                // Only the first item is shown; the rest of resultList is ignored.
                final JSONObject item = resultList.getJSONObject(0);
                final DialogKit.DialogParams params = new DialogKit.DialogParams(item.getString("contentDescription"),
                        "关闭", "查看", item.getString("title"));
                params.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.dismiss();
                    }
                });
                params.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.dismiss();
                        // Login is required only when loginEnableType is "0", as for the floors.
                        PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance()
                                .needLogin("0".equals(item.getString("loginEnableType"))).url(item.getString("url")));
                    }
                });
                DialogKit.showTwoButtonDialog(getActivity(), params);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
