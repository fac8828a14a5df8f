/*
 * Shows the signed-in user's account page: a header that switches between signed-in and signed-out
 * layouts, two top cards (ykt and huk) and a RecyclerView of floor items. On first creation the
 * cards and list are filled from JSON cached in Sharedp, with card values replaced by a
 * placeholder. The same flow then runs on fresh data from requestUserInfo, whose success handler
 * saves floorInfo and useMap back to Sharedp and reparses them with real values. Swipe refresh,
 * becoming visible, login changes and returns from the user info or pay-password page all rerun
 * that request. Taps on cards and floor items go through PageSkipUtil with URLs taken from the
 * parsed models.
 */
package com.calvavel.module.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ecton.app.R;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.BaseFragment;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.module.MineListModel;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.module.ui.activity.UserInfoActivity;
import com.calvavel.module.ui.adapter.MineFloorAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, MineFloorAdapter.OnItemClickListener {

    /**
     * Root view, inflated once; later onCreateView calls return it as is, so views, adapter and
     * list are set up only once per fragment instance.
     */
    private View view;
    private TextView unlogin_btn;
    private TextView id_my_mobile;
    private TextView id_my_nickname;
    private TextView ykt_value;
    private TextView huk_value;
    private LinearLayout login_header_layout;
    private LinearLayout unlogin_header_layout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private MineFloorAdapter adapter;
    private CircleImageView user_image;
    private ImageView super_img;
    /**
     * Host activity set in onAttach; requestUserInfo does nothing while it is null.
     */
    private BaseActivity tabActivity;
    private RelativeLayout user_layout;
    private RelativeLayout chaojihuiyuanka_layout;
    private RelativeLayout yikatong_layout;

    private TextView ykt_text;
    private TextView huk_text;
    /**
     * Flat list of every floor's items, rebuilt by parseFloorInfo and handed to the adapter;
     * checkLoginStatus edits its items in place when signed out.
     */
    private ArrayList<MineListModel> dataList;

    /**
     * Last card parsed from useMap.acctBalance; kept across responses when a later one lacks or
     * fails to parse it, and its url is used by the yikatong_layout tap.
     */
    private MineListModel ectonBean;
    /**
     * Last card parsed from useMap.superVip, updated and used the same way as ectonBean, for
     * chaojihuiyuanka_layout.
     */
    private MineListModel superVipCarBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guard so inflation, view binding and the first load happen only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.mine_fragment, container, false);
            initView();
            dataList = new ArrayList<>();
            if (MainApplication.getIns().isLogin()) {
                id_my_mobile.setText(MainApplication.getUserInfo().getMobile() + "");
            }
            checkLoginStatus();
            // The request is asynchronous and delivers on the main thread, so the cached parses
            // below run first and the fresh data overwrites them later.
            requestUserInfo();
            // true marks the data as cached, so card values show the placeholder rather than
            // possibly stale amounts.
            parseFloorInfo(Sharedp.getMineFloorInfo(getActivity()), true);
            parseFloorUserMap(Sharedp.getMineTopCardInfo(getActivity()), true);
            MyLog.i(Build.FINGERPRINT);
        }
        return view;
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside touch; the positive button opens
     * WebViewActivity on StaticParam.settingPayPassword and reloads user info once that page
     * returns.
     */
    public void showSettingPayPasswordDialog() {
       // The config callbacks below call getActivity() again, so a detached fragment shows
       // nothing.
       if (getActivity() == null) {
            return;
        }
        new CircleDialog.Builder(getActivity())
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.height = getActivity().getResources().getDimensionPixelSize(R.dimen.default_tip_dialog_height);
                        params.textColor = ContextCompat.getColor(getActivity(), R.color.dialog_cancle_color);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setText("您尚未设置支付密码\n\n是否前往设置？")
                .setNegative("下次吧", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositive("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", StaticParam.settingPayPassword);
                        // Request code 100 marks the pay-password page; onNext below matches on
                        // the same value.
                        RxActivityResult
                                .startActivityForResult(getActivity(), intent, 100)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ActivityResult>() {
                                    Disposable d;

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        this.d = d;
                                    }

                                    @Override
                                    public void onNext(ActivityResult result) {
                                        // Only a return for code 100 is acted on: the subscription
                                        // is disposed so no further results arrive, then user info
                                        // is reloaded; other codes are ignored.
                                        switch (result.getRequestCode()) {
                                            case 100:
                                                if (!d.isDisposed()) {
                                                    d.dispose();
                                                }
                                                requestUserInfo();
                                                break;
                                            default:
                                                return;
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(getActivity(), R.color.color_f46264);
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(getActivity(), R.color.color_999999);
                    }
                })
                .show();
    }

    /**
     * Turns the floorInfo array into one flat list: each floor's dataList items are parsed into
     * MineListModel and appended in order.
     */
    private void parseFloorInfo(JSONArray floorInfo, boolean localCache) {
        // Null or empty input leaves the current list and adapter untouched, so an empty response
        // keeps what is already shown.
        if (floorInfo == null || floorInfo.size() == 0) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            // Cleared rather than replaced so the adapter keeps referring to the same list object.
            dataList.clear();
        }
        for (int i = 0; i < floorInfo.size(); i++) {
            JSONObject floor = floorInfo.getJSONObject(i);
            if (floor != null) {
                // This local shadows the field; the field is reached through this.dataList.
                JSONArray dataList = floor.getJSONArray("dataList");
                if (dataList != null && dataList.size() != 0) {
                    for (int j = 0; j < dataList.size(); j++) {
                        try {
                            MineListModel dataElement = JSON.parseObject(dataList.get(j).toString(), MineListModel.class);
                            //设置分割线
                            if (j == 0) {
                                dataElement.isSectionHeader = true;
                                dataElement.splitLine = false;
                            } else {
                                dataElement.splitLine = true;
                                dataElement.isSectionHeader = false;
                            }
                            dataElement.cache = localCache;
                            this.dataList.add(dataElement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Called after each non-empty floor with the list built so far, so the adapter
                    // ends with the full list.
                    adapter.setData(this.dataList);
                }
            }
        }
    }

    /**
     * Reads the top card data: authState goes into StaticParam.authMap, acctBalance and superVip
     * become the two card beans, then the card texts are set.
     */
    private void parseFloorUserMap(JSONObject userMap, boolean localCache) {
        if (userMap == null || userMap.size() == 0) {
            return;
        }
        // Stored under the current user's mobile, and only while signed in.
        String authState = userMap.getString("authState");
        if (!TextUtils.isEmpty(authState)) {
            if (MainApplication.getIns().isLogin()) {
                StaticParam.authMap.put(MainApplication.getUserInfo().getMobile(), authState);
            }
        }
        String acctBalance = userMap.getString("acctBalance");
        if (!TextUtils.isEmpty(acctBalance)) {
            try {
                // On a parse failure the previous ectonBean stays in place.
                ectonBean = JSON.parseObject(acctBalance, MineListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String superVip = userMap.getString("superVip");
        if (!TextUtils.isEmpty(superVip)) {
            try {
                superVipCarBean = JSON.parseObject(superVip, MineListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title is always shown; the value comes from subtitle1 only for fresh server data,
        // and cached data shows StaticParam.DefaultValuePlaceholder.
        if (ectonBean != null) {
            ykt_text.setText(ectonBean.title);
            if (!localCache) {
                ykt_value.setText(ectonBean.subtitle1);
            } else {
                ykt_value.setText(StaticParam.DefaultValuePlaceholder);
            }
        }
        if (superVipCarBean != null) {
            huk_text.setText(superVipCarBean.title);
            if (!localCache) {
                huk_value.setText(superVipCarBean.subtitle1);
            } else {
                huk_value.setText(StaticParam.DefaultValuePlaceholder);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLoginStatus();
        if (isVisibleToUser) {
            requestUserInfo();
        }
    }

    /**
     * Entry point for other code to resync the header and reload data after a sign in or sign out.
     */
    public void loginStatusChanged() {
        checkLoginStatus();
        requestUserInfo();
    }

    /**
     * Switches the header between signed-in and signed-out layouts from MainApplication's login
     * state and user info.
     */
    public void checkLoginStatus() {
        // The layouts are null until initView has run; non-null layouts also mean the other views
        // used below are bound.
        if (login_header_layout == null || unlogin_header_layout == null) {
            return;
        }
        if (MainApplication.getIns().isLogin()) {
            login_header_layout.setVisibility(View.VISIBLE);
            unlogin_header_layout.setVisibility(View.GONE);
            id_my_nickname.setText(MainApplication.getUserInfo().getNickName());
            id_my_mobile.setText(MainApplication.getUserInfo().getMobile());
            if (user_image != null) {
                // The default avatar is set first so a missing or failed remote image never leaves
                // the previous user's picture.
                user_image.setImageResource(R.drawable.default_avatar);
                if (!TextUtils.isEmpty(MainApplication.getUserInfo().getAvatar())) {
                    // Loaded with the application context rather than the fragment.
                    Glide.with(MainApplication.getIns())
                            .load(MainApplication.getUserInfo().getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .crossFade()
                            .dontAnimate()
                            .error(R.drawable.default_loading)
                            .into(user_image);
                }
            }

        } else {
            login_header_layout.setVisibility(View.GONE);
            unlogin_header_layout.setVisibility(View.VISIBLE);
            if (user_image != null) {
                user_image.setImageResource(R.drawable.default_avatar);
            }
            // When signed out, both card values and every non-empty subtitle1 in the list are
            // masked with the placeholder; the models are changed in place, then the adapter is
            // told to redraw.
            ykt_value.setText(StaticParam.DefaultValuePlaceholder);
            huk_value.setText(StaticParam.DefaultValuePlaceholder);
            if (dataList != null && dataList.size() > 0) {
                for (MineListModel model : dataList) {
                    if (!TextUtils.isEmpty(model.subtitle1)) {
                        model.subtitle1 = StaticParam.DefaultValuePlaceholder;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        tabActivity = (BaseActivity) activity;
    }

    private void requestUserInfo() {
        if (tabActivity == null) {
            return;
        }
        // Request params are signed by CmccNewMap; the call runs on a new thread and delivers on
        // the main thread; retry(1) resubscribes once after an error, so at most two attempts.
        RetrofitUtil.appApi().mineFloor(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam()
                        .addContext(tabActivity)
                        .loadingDialog(false)) {
                    @Override
                    public void onSuccess(final JSONObject jsonObject) {
                        // The refresh spinner is stopped first so it ends even when resultObj is
                        // missing.
                        swipeToLoadLayout.setRefreshing(false);
                        MyLog.i(jsonObject.toString());
                        JSONObject resultObj = jsonObject.getJSONObject("resultObj");
                        if (resultObj == null) {
                            return;
                        }
                        JSONArray floorInfo = resultObj.getJSONArray("floorInfo");
                        // Saved before parsing so the next cold start shows this floor layout from
                        // cache.
                        Sharedp.saveMineFloorInfo(getActivity(), floorInfo);
                        // false marks the data as fresh, so card values show real amounts.
                        parseFloorInfo(floorInfo, false);

                        JSONObject useMap = resultObj.getJSONObject("useMap");
                        Sharedp.saveMineTopCardInfo(getActivity(), useMap);
                        parseFloorUserMap(useMap, false);

                        String headImage = resultObj.getString("headImage");
                        String nickName = resultObj.getString("nickName");
                        String telnum = resultObj.getString("telnum");
                        String vipImage = resultObj.getString("vipImage");
                        String defrayStatus = resultObj.getString("defrayStatus");
                        String head = "";
                        UserInfoModel userInfo = MainApplication.getUserInfo();
                        // headImage must contain a comma; the part between the first and second
                        // comma is decoded by UserInfoActivity.stringToBitmap and kept as the
                        // avatar, so "a,b,c" gives "b". Without a comma the default avatar is
                        // shown.
                        if (!TextUtils.isEmpty(headImage) && headImage.contains(",")) {
                            head = headImage.split(",")[1];
                            user_image.setImageBitmap(UserInfoActivity.stringToBitmap(head));
                            userInfo.setAvatar(head);
                        } else {
                            user_image.setImageResource(R.drawable.default_avatar);
                        }
                        // Each field below updates the view and stored user info only when
                        // present, so an empty value keeps the previous one.
                        if (!TextUtils.isEmpty(defrayStatus)) {
                            userInfo.setDefrayStatus(defrayStatus);
                        }
                        if (!TextUtils.isEmpty(nickName)) {
                            id_my_nickname.setText(nickName == null ? "" : nickName);
                            userInfo.setNickName(nickName);
                        }
                        if (!TextUtils.isEmpty(telnum)) {
                            id_my_mobile.setText(telnum == null ? MainApplication.getUserInfo().getMobile() : telnum);
                        }
                        // A non-empty vipImage shows the badge, loaded with a placeholder icon;
                        // otherwise the badge is hidden.
                        if (!TextUtils.isEmpty(vipImage)) {
                            super_img.setVisibility(View.VISIBLE);
                            Picasso.with(getActivity())
                                    .load(vipImage)
                                    .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.icon_huiyuan))
                                    .into(super_img);
                        } else {
                            super_img.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        swipeToLoadLayout.setRefreshing(false);
                        super.onError(jsonObject);
                        MyLog.i(jsonObject.toString());
                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        // This fragment is the refresh listener; onRefresh reruns requestUserInfo.
        swipeToLoadLayout.setOnRefreshListener(this);
        unlogin_header_layout = view.findViewById(R.id.unlogin_header_layout);
        login_header_layout = view.findViewById(R.id.login_header_layout);
        unlogin_btn = view.findViewById(R.id.unlogin_btn);
        id_my_mobile = view.findViewById(R.id.id_my_mobile);
        id_my_nickname = view.findViewById(R.id.id_my_nickname);
        ykt_value = view.findViewById(R.id.ykt_value);
        huk_value = view.findViewById(R.id.huk_value);
        recyclerView = view.findViewById(R.id.recyclerView);
        user_image = view.findViewById(R.id.user_image);
        super_img = view.findViewById(R.id.super_img);
        user_layout = view.findViewById(R.id.user_layout);
        yikatong_layout = view.findViewById(R.id.yikatong_layout);
        chaojihuiyuanka_layout = view.findViewById(R.id.chaojihuiyuanka_layout);
        ykt_text = view.findViewById(R.id.ykt_text);
        huk_text = view.findViewById(R.id.huk_text);
        unlogin_btn.setOnClickListener(this);
        user_layout.setOnClickListener(this);
        yikatong_layout.setOnClickListener(this);
        chaojihuiyuanka_layout.setOnClickListener(this);
        // This fragment is passed as the item click listener, so floor taps arrive in
        // mineFloorClick.
        adapter = new MineFloorAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void firstVisible() {
        super.firstVisible();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id among the four views registered in initView.
        switch (view.getId()) {
            case R.id.user_layout:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The request code marks the user info page. Any return from it, whatever the
                // result code, disposes the subscription and reloads user info.
                RxActivityResult
                        .startActivityForResult(getActivity(), intent, Constant.RequestCodeUserInfoActivity)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ActivityResult>() {
                            Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(ActivityResult result) {
                                switch (result.getRequestCode()) {
                                    case Constant.RequestCodeUserInfoActivity:
                                        if (!d.isDisposed()) {
                                            d.dispose();
                                        }
                                        requestUserInfo();
                                        break;
                                    default:
                                        return;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            // Opens the login screen without waiting for a result.
            case R.id.unlogin_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            // Card taps do nothing until the card bean has been parsed from cached or fresh
            // useMap; the target page is marked as needing login.
            case R.id.yikatong_layout:
                if (ectonBean != null) {
                    PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().needLogin(true).url(ectonBean.url));
                }
                break;
            case R.id.chaojihuiyuanka_layout:
                if (superVipCarBean != null) {
                    PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().needLogin(true).url(superVipCarBean.url));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void mineFloorClick(MineListModel model, boolean labelUrl) {
        if (model == null) {
            return;
        }
        // The flag is passed negated: logintype "1" gives needLogin(false), and any other value,
        // null included, gives needLogin(true).
        boolean needLogin = "1".equals(model.logintype);
        if (labelUrl) {
            PageSkipUtil.pageSkip(getActivity(),
                    PageParam.newInstance()
                            .needLogin(!needLogin)
                            .extra("origin=mine")
                            .url(model.labelUrl));
        } else {
            PageSkipUtil.pageSkip(getActivity(),
                    PageParam.newInstance()
                            .needLogin(!needLogin)
                            .extra("origin=mine")
                            .url(model.url));
        }
    }

    @Override
    public void onRefresh() {
        requestUserInfo();
    }


}
