/*
 * Builds the "mine" page: a header that switches between logged-in and logged-out views, an
 * avatar, nickname and vip line, up to four asset cards, and a RecyclerView of floors.
 * onCreateView first draws from JSON cached in Sharedp, then calls requestUserInfo, which fetches
 * the newMineFloor response. That method stores the menu URLs, flattens floorInfo into dataList
 * for NewMineFloorAdapter, caches both JSON parts and redraws the header through
 * parseFloorUserMap. The same reload runs on pull-to-refresh, onResume, becoming visible, login
 * changes and return from UserInfoActivity or the pay-password page. It needs onAttach to have set
 * tabActivity first.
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
import com.calvavel.module.common.AsyncRequestManager;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.module.MineFloorTypeEnum;
import com.calvavel.module.module.MineListModel;
import com.calvavel.module.module.NewMineFragmentEntity;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.module.ui.activity.UserInfoActivity;
import com.calvavel.module.ui.adapter.NewMineFloorAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewMineFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, NewMineFloorAdapter.OnItemClickListener {

    /**
     * Root view kept across calls; onCreateView inflates and initialises only while it is null, so
     * a later call returns the same hierarchy without re-reading the cache.
     */
    private View view;
    private LinearLayout login_header_layout;
    private LinearLayout unlogin_header_layout;
    private TextView unlogin_btn, id_my_nickname, id_my_vip;
    private LinearLayout myCardLayout, generationLayout, couponLayout, voucherLayout;
    private CircleImageView user_image;
    private TextView pocket_money_value, pocket_money_text, coupon_value, coupon_text, voucher_value, voucher_text;
    private TextView myCardValue, myCardText, generationValue, generationText;
    private RecyclerView recyclerView;
    /**
     * Host activity cast in onAttach; requestUserInfo returns without a request while it is null,
     * and it is the context handed to GeneralObserver.
     */
    private BaseActivity tabActivity;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RelativeLayout pocket_money_layout, user_layout;
    private ImageView menu_service, menu_setting;
    /**
     * Asset entries parsed from userAssetsList, replaced on every parseFloorUserMap call; the card
     * click listeners read it when tapped, so they follow the newest list.
     */
    private List<NewMineFragmentEntity> mDatas;
    /**
     * Set only from a network response, never from the cache, so the service icon does nothing
     * until the first successful request.
     */
    private String customerServiceUrl;
    private String settingUrl;
    /**
     * Set by parseFloorUserMap from the "vip" object, on cached and fresh data alike; it keeps its
     * old value when a response has no "vip" object.
     */
    private String vipUrl;
    /**
     * Taken from the latest response and copied into the shared user info by parseFloorUserMap,
     * only when non-empty.
     */
    private String defrayStatus;
    /**
     * One flat list of title rows and container rows; parseFloorInfo clears and refills this
     * instance and passes it to the adapter.
     */
    private ArrayList<MineListModel> dataList;
    private NewMineFloorAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {

            view = inflater.inflate(R.layout.new_mine_fragment, container, false);

            // initView runs before dataList is assigned below, so the list reaches the adapter
            // through the setData calls in parseFloorInfo.
            initView();

            dataList = new ArrayList<>();

            // Chooses the header variant from the login flag before any cached content is drawn
            // into it.
            checkLoginStatus();

            // Floors saved by the last successful response, so the page has content before the
            // network answers.
            JSONArray jsonArray = Sharedp.getMineFloorInfo(getActivity());
            parseFloorInfo(jsonArray, true);

            // The header cache is parsed the same way; requestUserInfo then overwrites both parts
            // with fresh data.
            JSONObject jsonObject = Sharedp.getMineTopCardInfo(getActivity());
            parseFloorUserMap(jsonObject, true);
            requestUserInfo();

            MyLog.i(Build.FINGERPRINT);
        }

        return view;
    }

    private void initView() {
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        unlogin_header_layout = view.findViewById(R.id.unlogin_header_layout);
        login_header_layout = view.findViewById(R.id.login_header_layout);
        unlogin_btn = view.findViewById(R.id.unlogin_btn);
        id_my_nickname = view.findViewById(R.id.id_my_nickname);
        id_my_vip = view.findViewById(R.id.id_my_vip);
        myCardLayout = view.findViewById(R.id.my_card_layout);
        generationLayout = view.findViewById(R.id.generation_layout);
        couponLayout = view.findViewById(R.id.coupon_layout);
        voucherLayout = view.findViewById(R.id.voucher_layout);
        pocket_money_layout = view.findViewById(R.id.pocket_money_layout);
        pocket_money_value = view.findViewById(R.id.pocket_money_value);
        pocket_money_text = view.findViewById(R.id.pocket_money_text);
        coupon_value = view.findViewById(R.id.coupon_value);
        coupon_text = view.findViewById(R.id.coupon_text);
        voucher_value = view.findViewById(R.id.voucher_value);
        myCardValue = view.findViewById(R.id.my_card_value);
        myCardText = view.findViewById(R.id.my_card_text);
        generationValue = view.findViewById(R.id.generation_value);
        generationText = view.findViewById(R.id.generation_text);
        voucher_text = view.findViewById(R.id.voucher_text);
        recyclerView = view.findViewById(R.id.recyclerView);
        user_image = view.findViewById(R.id.user_image);
        user_layout = view.findViewById(R.id.user_layout);
        menu_setting = view.findViewById(R.id.menu_setting);
        menu_service = view.findViewById(R.id.menu_service);

        // All five taps go to the single onClick switch below.
        menu_service.setOnClickListener(this);
        menu_setting.setOnClickListener(this);
        unlogin_btn.setOnClickListener(this);
        user_layout.setOnClickListener(this);
        id_my_vip.setOnClickListener(this);

        adapter = new NewMineFloorAdapter(getActivity(), dataList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void firstVisible() {
        super.firstVisible();
    }

    /**
     * The vip line, service and settings icons open their URL through PageSkipUtil, with login
     * required and "origin=mine" attached; each is skipped while its URL is still empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_my_vip:
                if (!TextUtils.isEmpty(vipUrl)) {
                    PageSkipUtil.pageSkip(getActivity(),
                            PageParam.newInstance().extra("origin=mine").url(vipUrl).needLogin(true));
                }
                break;
            case R.id.menu_service:
                if (!TextUtils.isEmpty(customerServiceUrl)) {

                    PageSkipUtil.pageSkip(getActivity(),
                            PageParam.newInstance().extra("origin=mine").url(customerServiceUrl).needLogin(true));
                }

                break;
            case R.id.menu_setting:
                if (!TextUtils.isEmpty(settingUrl)) {
                    PageSkipUtil.pageSkip(getActivity(),
                            PageParam.newInstance().extra("origin=mine").url(settingUrl).needLogin(true));
                }

                break;
            // Opens login directly; on return, onResume runs onRefresh, so the page reloads with
            // the new login state.
            case R.id.unlogin_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.user_layout:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // RxActivityResult starts UserInfoActivity and emits its result. The result is
                // observed on the main thread because requestUserInfo ends up touching views.
                RxActivityResult.startActivityForResult(getActivity(), intent, Constant.RequestCodeUserInfoActivity)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ActivityResult>() {
                            // Kept from onSubscribe so onNext can end the subscription after the
                            // first matching result.
                            Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(ActivityResult activityResult) {
                                // Results for other request codes are ignored. Only the
                                // UserInfoActivity launch above disposes the subscription and
                                // reloads, so the header shows any edits made there.
                                if (activityResult.getRequestCode() != Constant.RequestCodeUserInfoActivity) {
                                    return;
                                }

                                if (!d.isDisposed()) d.dispose();

                                requestUserInfo();
                            }

                            // Errors on the result stream are dropped; the page stays as it was.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Also called from onResume. The spinner is stopped in both the success and the error
        // callback of requestUserInfo.
        requestUserInfo();
    }

    @Override
    public void floorClicked(MineFloorTypeEnum floorTypeEnum, MineListModel itemModel, int groupPosition) {
        // Items with a null or empty url are ignored.
        if (itemModel == null || TextUtils.isEmpty(itemModel.url))
            return;
        // Every floor type reaches the same break, so the navigation below is identical for all
        // types.
        switch (floorTypeEnum) {
            case GridType_Four:
            case GridType_Eight:
            case ImageAdsType:
            case MyBalance:
            default:
                break;
        }
        // A logintype of "1" lets the page open without login; any other value, null included,
        // passes needLogin(true).
        boolean noLoginType = "1".equals(itemModel.logintype);
        if (itemModel.url != null) {
            // tab=3 的链接改为跳转 tab=2
            if (itemModel.url.equals("ecton://com.ecton.app/main?tab=3")) {
                // The rewrite is stored on itemModel itself, so the row in dataList keeps the new
                // URL for later taps.
                itemModel.url = "ecton://com.ecton.app/main?tab=2";
            }
            PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().needLogin(!noLoginType).extra("origin=mine").url(itemModel.url));
        }
    }

    /**
     * Shows a dialog that touch-outside and back cannot dismiss. Its positive button opens
     * WebViewActivity at StaticParam.settingPayPassword under request code 100 and reloads the
     * page once that screen returns. The negative handler does nothing itself.
     */
    public void showSettingPayPasswordDialog() {
        // Every config callback below calls getActivity() for resources and colours, so nothing is
        // built while detached.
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
                    public void onClick(View v) {
                    }
                })
                .setPositive("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", StaticParam.settingPayPassword);
                        RxActivityResult.startActivityForResult(getActivity(), intent, 100)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ActivityResult>() {
                                    Disposable d;

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        this.d = d;
                                    }

                                    @Override
                                    public void onNext(ActivityResult activityResult) {
                                        // Must match the 100 passed to startActivityForResult
                                        // above; results for other codes are ignored.
                                        if (activityResult.getRequestCode() != 100)
                                            return;

                                        if (!d.isDisposed())
                                            d.dispose();

                                        requestUserInfo();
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
     * 解析楼层数据
     */
    private void parseFloorInfo(JSONArray contents, boolean isFromCache) {
        // Returns before clearing, so a null or empty floorInfo leaves the floors already on
        // screen untouched.
        if (contents == null || contents.size() == 0) {
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }

        // Each floor adds one or two entries: an optional CategoryTitle row, then a container row
        // whose subList holds the floor's items.
        for (int i = 0; i < contents.size(); i++) {
            JSONObject jsonObject = contents.getJSONObject(i);

            if (jsonObject == null) {
                continue;
            }

            String type = jsonObject.getString("type");
            JSONArray contentList = jsonObject.getJSONArray("contentList");
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");

            // A floor without items is skipped entirely, even when it has a title.
            if (contentList == null || contentList.size() == 0) {
                continue;
            }

            MineListModel model = new MineListModel();
            model.url = url;
            model.title = title;
            model.type = type;

            // Example: a FourGridType floor titled "A" with three items adds two entries. The
            // first is the title row; the second is a GridType_Four copy holding three children
            // with subPosition 0, 1 and 2.
            if ("FourGridType".equals(type)) {
                model.typeEnum = MineFloorTypeEnum.CategoryTitle;
                dataList.add(model);
                if (contentList != null && contentList.size() > 0) {
                    parseSubBeanList(dataList, copyTitleData(model), contentList, MineFloorTypeEnum.GridType_Four);
                }
            } else if ("TenGridType".equals(type)) {
                model.typeEnum = MineFloorTypeEnum.CategoryTitle;
                dataList.add(model);
                if (contentList != null && contentList.size() > 0) {
                    parseSubBeanList(dataList, copyTitleData(model), contentList, MineFloorTypeEnum.GridType_Eight);
                }
            } else if ("OneImage".equals(type)) {
                if (!TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.title.trim())) {
                    model.typeEnum = MineFloorTypeEnum.CategoryTitle;
                    dataList.add(model);

                    MineListModel titleCopy = copyTitleData(model);
                    parseSubBeanList(dataList, titleCopy, contentList, MineFloorTypeEnum.ImageAdsType);
                } else {
                    parseSubBeanList(dataList, model, contentList, MineFloorTypeEnum.ImageAdsType);
                }
            } else if ("TwoImage".equals(type)) {
                if (!TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.title.trim())) {
                    model.typeEnum = MineFloorTypeEnum.CategoryTitle;
                    dataList.add(model);

                    MineListModel titleCopy = copyTitleData(model);
                    parseSubBeanList(dataList, titleCopy, contentList, MineFloorTypeEnum.ImageAdsType);
                } else {
                    parseSubBeanList(dataList, model, contentList, MineFloorTypeEnum.ImageAdsType);
                }
            } else if ("MyBalance".equals(type)) {
                if (!TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.title.trim())) {
                    model.typeEnum = MineFloorTypeEnum.CategoryTitle;
                    dataList.add(model);

                    MineListModel titleCopy = copyTitleData(model);
                    parseSubBeanList(dataList, titleCopy, contentList, MineFloorTypeEnum.MyBalance);
                } else {
                    parseSubBeanList(dataList, model, contentList, MineFloorTypeEnum.MyBalance);
                }
            } else {
                // Unknown types are skipped before setData, adding nothing.
                continue;
            }

            // Called once per recognised floor with the same list instance; the last call leaves
            // the adapter with the complete list.
            adapter.setData(dataList);
        }
    }

    /**
     * Turns one floor's item array into children of modelParent, then appends modelParent as a
     * container row. Nothing is appended for null arguments or the Invalid type. With an empty
     * array the parent is retyped but still not appended.
     */
    private static void parseSubBeanList(ArrayList<MineListModel> floorData,
                                         MineListModel modelParent, JSONArray subArr, MineFloorTypeEnum type) {
        if (floorData == null || modelParent == null || subArr == null || type == MineFloorTypeEnum.Invalid) {
            return;
        }
        modelParent.typeEnum = type;

        if (subArr.size() == 0) {
            return;
        }

        ArrayList<MineListModel> subList = new ArrayList<>();
        for (int i = 0; i < subArr.size(); i++) {
            // The child starts with the floor's type, title and url. parseSimpleFloorData then
            // overwrites them, and fastjson's getString returns null for a missing key, so a
            // missing key blanks that field.
            MineListModel subBean = copyTitleData(modelParent);
            JSONObject oneSubJson = subArr.getJSONObject(i);
            parseSimpleFloorData(subBean, oneSubJson);
            // The child's index within its floor, from 0 to the item count minus one.
            subBean.subPosition = i;
            subBean.typeEnum = type;

            subList.add(subBean);
        }
        modelParent.subList = subList;
        floorData.add(modelParent);
    }

    /**
     * Copies only type, title, typeEnum and url; subList, imageUrl and the other fields start
     * fresh. A null input gives an empty model.
     */
    private static MineListModel copyTitleData(MineListModel oldModel) {
        MineListModel newModel = new MineListModel();
        if (oldModel != null) {
            newModel.type = oldModel.type;
            newModel.title = oldModel.title;
            newModel.typeEnum = oldModel.typeEnum;
            newModel.url = oldModel.url;
        }
        return newModel;
    }


    /**
     * Fills the header and the asset cards from the "userInfoMap" object and writes the avatar,
     * nickname and defrayStatus back into the shared user info. It runs for both cached and fresh
     * data.
     */
    private void parseFloorUserMap(JSONObject userInfoMapJson, boolean isFromCache) {
        // A null or empty map leaves the header exactly as it is.
        if (userInfoMapJson == null || userInfoMapJson.size()==0 ) {
            return;
        }
        JSONObject user = userInfoMapJson.getJSONObject("user");
        String imgUrl = null;
        String nickName = null;
        String subtile = null;
        if (user != null) {
            JSONObject jsonObject = userInfoMapJson.getJSONObject("user");
            imgUrl = jsonObject.getString("imgUrl");
            nickName = jsonObject.getString("title");
        }

        JSONObject vipJson = userInfoMapJson.getJSONObject("vip");
        if (vipJson != null) {
            JSONObject jsonObject = userInfoMapJson.getJSONObject("vip");
            subtile = jsonObject.getString("subtitle");
            vipUrl = jsonObject.getString("url");
        }

        // fastjson binds each element of userAssetsList to NewMineFragmentEntity by field name.
        JSONArray userAssetsList = userInfoMapJson.getJSONArray("userAssetsList");
        mDatas = new ArrayList<>(JSONArray.parseArray(userAssetsList.toString(), NewMineFragmentEntity.class));

        if (mDatas.size() > 0 && mDatas != null) {
            // A count of N from 1 to 4 fills the first N of the four slots, in order: myCard,
            // generation, coupon, voucher. Any other count updates no slot.
            if (mDatas.size() == 1) {

                myCardLayout.setVisibility(View.VISIBLE);
                myCardValue.setText(mDatas.get(0).getSubtitle());
                myCardText.setText(mDatas.get(0).getTitle());
                // The listener indexes mDatas when tapped, not when attached, so it opens whatever
                // entry sits at that position by then.
                myCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(0).getUrl()).needLogin(true));
                    }
                });
            }
            if (mDatas.size() == 2) {
                myCardLayout.setVisibility(View.VISIBLE);
                generationLayout.setVisibility(View.VISIBLE);

                myCardValue.setText(mDatas.get(0).getSubtitle());
                myCardText.setText(mDatas.get(0).getTitle());
                generationValue.setText(mDatas.get(1).getSubtitle());
                generationText.setText(mDatas.get(1).getTitle());

                myCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(0).getUrl()).needLogin(true));
                    }
                });

                generationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(1).getUrl()).needLogin(true));
                    }
                });
            }
            if (mDatas.size() == 3) {
                myCardLayout.setVisibility(View.VISIBLE);
                generationLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);

                myCardValue.setText(mDatas.get(0).getSubtitle());
                myCardText.setText(mDatas.get(0).getTitle());
                generationValue.setText(mDatas.get(1).getSubtitle());
                generationText.setText(mDatas.get(1).getTitle());
                coupon_value.setText(mDatas.get(2).getSubtitle());
                coupon_text.setText(mDatas.get(2).getTitle());

                myCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(0).getUrl()).needLogin(true));
                    }
                });

                generationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(1).getUrl()).needLogin(true));
                    }
                });
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(2).getUrl()).needLogin(true));
                    }
                });

            }
            if (mDatas.size() == 4) {
                myCardLayout.setVisibility(View.VISIBLE);
                generationLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                voucherLayout.setVisibility(View.VISIBLE);

                myCardValue.setText(mDatas.get(0).getSubtitle());
                myCardText.setText(mDatas.get(0).getTitle());
                generationValue.setText(mDatas.get(1).getSubtitle());
                generationText.setText(mDatas.get(1).getTitle());
                coupon_value.setText(mDatas.get(2).getSubtitle());
                coupon_text.setText(mDatas.get(2).getTitle());
                voucher_value.setText(mDatas.get(3).getSubtitle());
                voucher_text.setText(mDatas.get(3).getTitle());

                myCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(0).getUrl()).needLogin(true));
                    }
                });

                generationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(1).getUrl()).needLogin(true));
                    }
                });
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(2).getUrl()).needLogin(true));
                    }
                });
                voucherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSkipUtil.pageSkip(getActivity(),
                                PageParam.newInstance().url(mDatas.get(3).getUrl()).needLogin(true));
                    }
                });
            }

        }

        // The shared user model is changed in place, so other screens reading
        // MainApplication.getUserInfo() see these updates.
        UserInfoModel userInfo = MainApplication.getUserInfo();
        if (!TextUtils.isEmpty(defrayStatus)) {
            userInfo.setDefrayStatus(defrayStatus);
        }
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")) {
            // Keeps the text after the first comma (and before any second one). For "a,b" it keeps
            // "b". That part is decoded by UserInfoActivity.stringToBitmap and stored as the
            // avatar. A value with no comma takes the branches below.
            String avatar = imgUrl.split(",")[1];
            user_image.setImageBitmap(UserInfoActivity.stringToBitmap(avatar));
            userInfo.setAvatar(avatar);
        } else if (MainApplication.getIns().isLogin()) {
            if (!TextUtils.isEmpty(MainApplication.getUserInfo().getAvatar())) {
                Glide.with(MainApplication.getIns())
                        .load(MainApplication.getUserInfo().getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .dontAnimate()
                        .error(R.drawable.default_loading)
                        .into(user_image);
            } else {
                user_image.setImageResource(R.drawable.user_photo_default);
            }
        } else {
            user_image.setImageResource(R.drawable.user_photo_default);
        }
        // With an empty response nickname the label shows the stored nickname. The next statement
        // then stores "" in its place, so the following parse has no stored name to fall back on.
        if (TextUtils.isEmpty(nickName)) {
            id_my_nickname.setText(MainApplication.getUserInfo().getNickName());
        } else {
            id_my_nickname.setText(nickName);
        }
        userInfo.setNickName(TextUtils.isEmpty(nickName) ? "" : nickName);
        // An absent vip subtitle clears the line rather than keeping the old text.
        id_my_vip.setText(TextUtils.isEmpty(subtile) ? "" : subtile);
    }

    /**
     * 解析简单模块数据
     */
    private static void parseSimpleFloorData(MineListModel simpleData,
                                             JSONObject jsonKey) {
        // Copies one item's keys onto simpleData. The "loginType" value becomes logintype, which
        // floorClicked reads. The single "subtitle" value fills subtitle1, topText and textBottom.
        if (simpleData == null || jsonKey == null) {
            return;
        }
        simpleData.type = jsonKey.getString("type");
        simpleData.title = jsonKey.getString("title");
        simpleData.url = jsonKey.getString("url");
        simpleData.imageUrl =  jsonKey.getString("imgUrl");
        simpleData.logintype =  jsonKey.getString("loginType");
        simpleData.subtitle1 = jsonKey.getString("subtitle");
        simpleData.topText= jsonKey.getString("subtitle");
        simpleData.textBottom=  jsonKey.getString("subtitle");

    }

    /**
     * Reloads on every resume, including the return from LoginActivity. When logged in, it also
     * starts AsyncRequestManager's post-login requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        if (MainApplication.getIns().isLogin()) {
            AsyncRequestManager.getInstance().ReqeustAfterLoginSucceed();
        }

    }


    /**
     * This can run before onCreateView: checkLoginStatus returns while its layouts are null, and
     * requestUserInfo returns while tabActivity is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLoginStatus();
        if (isVisibleToUser) requestUserInfo();
    }

    /**
     * Public entry for the host to re-run the header switch and reload after a login change.
     */
    public void loginStatusChanged() {
        checkLoginStatus();
        requestUserInfo();
    }

    /**
     * Switches between the two header layouts. For a logged-in user it shows the stored nickname
     * and avatar; otherwise it falls back to the default photo.
     */
    public void checkLoginStatus() {
        if (login_header_layout == null || unlogin_header_layout == null) {
            return;
        }

        if (MainApplication.getIns().isLogin()) {
            login_header_layout.setVisibility(View.VISIBLE);
            unlogin_header_layout.setVisibility(View.GONE);
            id_my_nickname.setText(MainApplication.getUserInfo().getNickName());
            // Returns after the nickname is set, so the avatar step is skipped while the image
            // view is missing.
            if (this.user_image == null) {
                return;
            }
            if (!TextUtils.isEmpty(MainApplication.getUserInfo().getAvatar())) {
                Glide.with(MainApplication.getIns())
                        .load(MainApplication.getUserInfo().getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .dontAnimate()
                        .error(R.drawable.default_loading)
                        .into(user_image);
            } else {
                this.user_image.setImageResource(R.drawable.user_photo_default);
            }
        } else {
            login_header_layout.setVisibility(View.GONE);
            unlogin_header_layout.setVisibility(View.VISIBLE);
            if (user_image != null) {
                user_image.setImageResource(R.drawable.user_photo_default);
            }
        }
    }

    /**
     * The host must be a BaseActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabActivity = (BaseActivity) activity;
    }


    /**
     * Sends the signed newMineFloor request. retry(1) resubscribes once after an error, so there
     * are at most two attempts. Each call is independent, so overlapping triggers can each apply
     * their own result in turn.
     */
    private void requestUserInfo() {
        if (tabActivity == null) return;
        RetrofitUtil.appApi()
                .newMineFloor(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(tabActivity).loadingDialog(false)) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Stopped first, so the spinner ends even when resultObj is missing.
                        swipeToLoadLayout.setRefreshing(false);
                        MyLog.i(response.toString());
                        JSONObject resultObj = response.getJSONObject("resultObj");
                        if (resultObj == null) return;
                        customerServiceUrl = resultObj.getString("customerServiceUrl");
                        settingUrl = resultObj.getString("settingUrl");
                        // Assigned before parseFloorUserMap runs below, which copies it into the
                        // shared user info.
                        defrayStatus = resultObj.getString("defrayStatus");

                        JSONArray floorInfo = resultObj.getJSONArray("floorInfo");
                        // The floors are parsed before they are cached; the header map below is
                        // cached first and then parsed.
                        parseFloorInfo(floorInfo, false);
                        Sharedp.saveMineFloorInfo(getActivity(), floorInfo);

                        JSONObject userInfoMap = resultObj.getJSONObject("userInfoMap");
                        Sharedp.saveMineTopCardInfo(getActivity(), userInfoMap);
                        parseFloorUserMap(userInfoMap, false);
                    }

                    @Override
                    public void onError(JSONObject response) {
                        // Stops the spinner, then leaves the error handling to GeneralObserver.
                        swipeToLoadLayout.setRefreshing(false);
                        super.onError(response);
                        MyLog.i(response.toString());
                    }
                });
    }


}
