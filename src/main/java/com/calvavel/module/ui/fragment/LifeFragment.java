/*
 * Shows the discover page as a RecyclerView of "floors" built by JsonResultPaser from JSON. A copy
 * cached in Sharedp is drawn first, then requestHomeFloor fetches fresh data, redraws it and saves
 * it back to the cache; pull-to-refresh repeats that request. The city sent with the request comes
 * from the header text, the saved city history or the located city in StaticParam. Floor clicks
 * either toggle tagged floor data in the parser or open the item's URL, and moduleChangedNotify
 * redraws a single row. Header events open the city picker or the discover activity.
 */
package com.calvavel.module.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ecton.app.R;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.listener.ModuleNotifyListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.City;
import com.calvavel.module.module.FloorTypeEnum;
import com.calvavel.module.module.IntercepteOp;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.DiscoverActicvity;
import com.calvavel.module.ui.activity.LocationCityActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.ui.adapter.RecyclerFloorAdapter;
import com.calvavel.module.ui.data.JsonResultPaser;
import com.calvavel.module.view.DiscoverHeader;
import com.calvavel.module.view.FloorGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends com.calvavel.module.baseui.BaseFragment implements OnRefreshListener, View.OnClickListener, FloorItemClickListener, DiscoverHeader.DiscoverHeaderListener, ModuleNotifyListener {

    private View view;
    private MainActivity mContext;


    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView xRecyclerView;

    private RecyclerFloorAdapter recyclerFloorAdapter;
    /**
     * The list shown by recyclerFloorAdapter; parseHomeFloor replaces it with the parser's list on
     * each load.
     */
    private ArrayList<BaseContentModel> HomePageModuleArrayList;

    private TextView discoverCity;
    private DiscoverHeader discoverHeader;

    private TextView discoverSecan;
    private View fake_status_bar;
    private LinearLayout textLayout;

    private JsonResultPaser jsonResultPaser;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless hosted by MainActivity; the city lookups and the
        // request depend on mContext being set here.
        mContext = ((MainActivity) getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept in a field, so the views, cached data and first request
            // are set up only once per fragment instance; a later onCreateView returns the same
            // view.
            view = inflater.inflate(R.layout.fragment_discover, container, false);

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);

            // initViews must run first because initData calls parseHomeFloor, which uses the
            // jsonResultPaser and recyclerFloorAdapter created there.
            initViews();
            initData();
            initLaunchHeaderCity();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化
     */
    private void initViews() {

        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        xRecyclerView = view.findViewById(R.id.swipe_target);

        fake_status_bar = view.findViewById(R.id.fake_status_bar);

        HomePageModuleArrayList = new ArrayList<>();
        // The adapter reports floor clicks back to this fragment through FloorItemClickListener.
        recyclerFloorAdapter = new RecyclerFloorAdapter(mContext, HomePageModuleArrayList, this);
        xRecyclerView.setLayoutManager(new FloorGridLayoutManager(getActivity(), recyclerFloorAdapter));
        xRecyclerView.setAdapter(recyclerFloorAdapter);

        discoverHeader = view.findViewById(R.id.discover_header);
        discoverHeader.setListener(this);

        if (jsonResultPaser == null) {
            // The parser receives this fragment, which also implements ModuleNotifyListener for
            // row-change notices.
            jsonResultPaser = new JsonResultPaser(this);
        }




    }

    private void initData() {

        // A cached result is drawn immediately, then requestHomeFloor is still called to refresh
        // it from the network.
        JSONObject resultTemp = Sharedp.getDiscoverInfo(getActivity());
        if (resultTemp != null) {
            parseHomeFloor(resultTemp, true);

        }
        requestHomeFloor();

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {


        }

    }

    /**
     * 初始化 发现 城市
     */
    public void initLaunchHeaderCity() {
        //1为用户选择的，0为定位的
        int type = Sharedp.getLastSelectedCityType(mContext);
        // Type 1 shows the first entry of the saved history list and type 0 shows the located city
        // name; for any other type, or an empty name, the header is left unchanged.
        if (type == 1) {
            List<City> cityList = Sharedp.getHistoryCityList(mContext);
            if (cityList != null && cityList.size() > 0) {
                String city0 = cityList.get(0).name;
                if (discoverHeader != null && !TextUtils.isEmpty(city0)) {
                    discoverHeader.setDiscoverCityName(city0);
                }
            }
        } else if (type == 0) {
            if (discoverHeader != null && !TextUtils.isEmpty(StaticParam.locationCityName)) {
                discoverHeader.setDiscoverCityName(StaticParam.locationCityName);
            }
        }
    }

    public String getDiscoverHeaderText() {
        if (discoverHeader != null) {
            return discoverHeader.getDiscoverCityName();
        }
        // Returns an empty string until initViews has created the header.
        return "";
    }

    /**
     * 请求发现页楼层数据
     */
    public void requestHomeFloor() {

        if (mContext == null) {
            return;
        }
        int type = Sharedp.getLastSelectedCityType(mContext);
        String code = "";
        List<City> cityList = Sharedp.getHistoryCityList(mContext);
        // Looks up the code of the city currently shown in the MainActivity header by name; the
        // loop does not break, so the last matching history entry wins.
        if (cityList != null && cityList.size() > 0 && mContext != null && !TextUtils.isEmpty(mContext.getDiscoverHeaderCityText())) {
            for (City c : cityList) {
                if (TextUtils.isEmpty(c.name)) {
                    continue;
                }
                if (c.name.equals(mContext.getDiscoverHeaderCityText())) {
                    code = c.code;
                }
            }
        }
        // A located city always overrides the history match, using the located code or, when that
        // is empty, the fixed default "0531".
        if (type == 0) {//type为0 //代表定位的
            if (!TextUtils.isEmpty(StaticParam.locationCityCode)) {
                code = StaticParam.locationCityCode;
            } else {
                code = "0531";
            }

        }
        if (TextUtils.isEmpty(code)) {
            code = "0531";
        }
        // If the chosen code equals the located code, the request is sent as type 0 even when the
        // user picked that city. For example, type 1 with a history code equal to
        // StaticParam.locationCityCode is sent as type 0.
        if (code != null && code.equals(StaticParam.locationCityCode)) {
            type = 0;
        }
        final CmccNewMap cmccNewMap = CmccNewMap.getInstance();
        // All keys must be set before generateSign so that the signature covers them.
        cmccNewMap.setKeyValue("type", type + "")
                .setKeyValue("latitude", StaticParam.latitude)
                .setKeyValue("longitude", StaticParam.longitude)
                .setKeyValue("code", code)
                .generateSign();
        RetrofitUtil.appApi()
                .discover(cmccNewMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(mContext)) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        MyLog.i("首页数据" + result.toJSONString());
                        JSONObject resultTemp = result.getJSONObject("resultObj");
                        if (resultTemp == null) {
                            return;
                        }
                        // A server result replaces the floors, stops the refresh spinner and
                        // overwrites the cache that initData reads on the next start.
                        parseHomeFloor(resultTemp, false);
                        swipeToLoadLayout.setRefreshing(false);

                        Sharedp.saveDiscoverInfo(getActivity(), resultTemp);


                    }

                    @Override
                    public void onError(JSONObject result) {
                        super.onError(result);
                        // Stops the pull-to-refresh spinner so a failed request does not leave it
                        // spinning.
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });


    }

    private void parseHomeFloor(JSONObject resultTemp, boolean iscache) {
        if (HomePageModuleArrayList == null) {
            HomePageModuleArrayList = new ArrayList<>();
        } else {
            HomePageModuleArrayList.clear();
        }
        // The freshly parsed list replaces the field and is handed to the adapter.
        HomePageModuleArrayList = jsonResultPaser.parseHomeFloor(resultTemp);
        recyclerFloorAdapter.setData(HomePageModuleArrayList);
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onRefresh() {
        requestHomeFloor();
    }

    @Override
    public void firstVisible() {
        super.firstVisible();
    }

    @Override
    public void floorClicked(FloorTypeEnum fte, BaseContentModel bcm, int position) {

        // These three title-tag floors only switch the data shown inside the floor through the
        // parser; they never navigate.
        if (FloorTypeEnum.OneBeltThree_Notext_TitleTag == fte || FloorTypeEnum.OneBeltThree_TitleTag == fte || FloorTypeEnum.ScrollGoods_TitleTag == fte) {
            jsonResultPaser.toggleFloorData(fte, bcm, position);
            return;
        }

        // Items without a URL are ignored.
        if (bcm == null || TextUtils.isEmpty(bcm.getUrl())) {
            return;
        }

        switch (fte) {
            case ScrollBanner:
            case GridType:
            case TenGridType:
            case ScrollCard:
            case DiscoverTypeViewPager:
            case DiscoverTypeGridType:
            case DiscoverType_ScrollCard:
            case DiscoverType_Poupons:
            case DiscoverType_active:
            case DiscoverType_Image_text:
            case DiscoverType_Coupon_1:
            case DiscoverType_Coupon_2:
            case HomeType_FourGrid:
            case HomeType_ScrollImage:
            case HomeType_ScrollGoods:
            case HomeType_OneBeltTwo:
            case HomeType_OneBeltThree:
            case DiscoverType_ThreeImage:
            case DiscoverType_ThreeImage_2:
            case DiscoverType_OneImage:
            case DiscoverType_FindStore:
            case HomeType_HotActivity:
            case HomeType_OneBeltThree_2:
            case HomeType_OneBeltThree_Notext_WithTag:
            case HomeType_OneBeltThree_WithTag:
            case HomeType_ScrollGoods_WithTag:
            case DiscoverTypeCategoryTitle:

                break;

            default:
                break;
        }

        boolean needLogin = true;
        // A login type of "1" sets needLogin; any other value, including null, clears it.
        if ("1".equals(bcm.getLoginEnableType())) {
            needLogin = true;
        } else {
            needLogin = false;
        }


        if (bcm.getUrl() != null) {
            // Opens the item URL through PageSkipUtil, with a PageParam built from the login flag
            // and the URL.
            PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().needLogin(!needLogin).url(bcm.getUrl()));
        }

    }

    @Override
    public void DiscoverHeaderEvent(int position) {

        switch (position) {


            // Header position 0 opens the city picker, position 1 opens DiscoverActicvity, and any
            // other position does nothing.
            case 0: {
                // 选择城市

                Intent intent = new Intent(getActivity(), LocationCityActivity.class);

                // The request code must match the check in onNext, which ignores results for other
                // codes.
                RxActivityResult.startActivityForResult(getActivity(), intent, Constant.RequestCodeLocationCity).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ActivityResult>() {
                            private Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(ActivityResult activityResult) {
                                if (activityResult.getRequestCode() != Constant.RequestCodeLocationCity) {
                                    return;
                                }

                                // Disposes after the first matching result, so the subscription
                                // handles only one result.
                                if (!d.isDisposed()) {
                                    d.dispose();
                                }

                                if (activityResult.isOk()) {
                                    Intent data = activityResult.getData();

                                    if (data != null) {
                                        String city = data.getStringExtra("city");

                                        if (!TextUtils.isEmpty(city)) {
                                            discoverHeader.setDiscoverCityName(city);


                                        }
                                        // MainActivity is told about the city selection whenever
                                        // the picker returns OK with data, even when the returned
                                        // city name is empty.
                                        mContext.onInterceptorAction(IntercepteOp.SelectCity, null);

                                    }
                                }
                            }

                            // Errors from the result stream are ignored.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                break;
            }

            case 1: {
                Intent intent = new Intent(getActivity(), DiscoverActicvity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void moduleChangedNotify(int type, int position, int subPosition) {
        // recyclerFloorAdapter is null until onCreateView has run initViews.
        if (recyclerFloorAdapter == null) {//说明没有初始化 数据
            return;
        }


        List<BaseContentModel> resultArray = jsonResultPaser.getHomePageModuleArrayList();
        if (resultArray == null || resultArray.size() == 0) {
            return;
        }

        switch (type) {
            case 1: {
                // Only type 1 is handled, redrawing one row whose position is checked against the
                // parser's list. For example, with 5 floors, position 5 is ignored.
                if (position >= 0 && position < resultArray.size()) {
                    recyclerFloorAdapter.notifyItemChanged(position);
                }

                break;
            }

            default:
                break;
        }
    }

}
