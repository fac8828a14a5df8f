/*
 * Shows the signed-in user's message center. initData fetches the category list from the server,
 * and messageData builds one tappable tile per category in messageLayout and fills the
 * RecyclerView with the selected category's messages. popWind then shows either a clear-all
 * control or an empty-state footer. Tapping a message goes through isReadInfo, which may mark it
 * read with dealUpdateMsg before opening its url. Returning from that page, a successful mark-read
 * or a successful clear each call initData again, which rebuilds every tile, while
 * currentSelectedViewIndex keeps the chosen tile across reloads and each load posts the summed
 * unread count on EventBus.
 */
package com.calvavel.module.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadSir;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.dialog.DialogUtil;
import com.calvavel.module.listener.PageSkipCallbackListener;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.module.MessageEntity;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.adapter.MessageCenterAdapter;
import com.calvavel.module.utils.LoadExceptionalCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActvity extends BaseActivity {

    public ImageView imageLogo, imageClear;
    public TextView messageNum,logoName,textTitle;
    /**
     * Unread count of the tile currently being built; it is overwritten on every pass of the
     * messageData loop.
     */
    private String msgNum = "0";
    private LayoutInflater inflater;
    private View view;
    private MessageCenterAdapter.OnItemClickListener mListener;
    /**
     * Replaced with a freshly parsed list on each successful load; messageData reads categoryType
     * from it by the selected position.
     */
    private List<MessageEntity.ResultObjBean> mDatas;
    private List<MessageEntity.ResultObjBean.MsgInfoBean> msgList;
    public LinearLayout messageLayout,bottomLayout;
    /**
     * Position of the last tapped row, handed on to isReadInfo and dealUpdateMsg.
     */
    private int item_position;
    public MessageEntity messageEntity;
    public RecyclerView mRecycleView;
    public RelativeLayout mRelativeLayout;
    private MessageCenterAdapter adapter;
    private boolean deleteState = false;
    public TextView bottomText;
    /**
     * Category type of the selected tile, taken on each messageData pass; when called from
     * initData, mDatas and data are the same list.
     */
    private String categoryType;
    private int type = 0;
    /**
     * Set by a tile tap and passed back as the position on the next initData, so a reload reopens
     * the same category.
     */
    private int currentSelectedViewIndex = 0; //当前所在的是几号item




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment_message);
        // Restores any saved login into the application-wide holder before the first request is
        // made.
        UserInfoModel userInfo = Sharedp.getLoginInfo(this);
        // Registers this screen so that onKeyDown can finish it together with every other listed
        // activity.
        MainApplication.activityList.add(this);
        if (userInfo != null) {
            MainApplication.setUserInfo(userInfo);
        }
        // LoadSir wraps mRecycleView, so the views must be looked up before registering.
        initView();
        // Errors of the message request show LoadSir's status page over the list; a tap on it asks again.
        mBaseActivityLoadService = LoadSir.getDefault().register(mRecycleView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A null status goes through the convertor below to SuccessCallback, which puts
                // the list back before the retry.
                mBaseActivityLoadService.showWithConvertor(null);
                initData();
            }
        }, new Convertor<LoadExceptionalCallback.LoadCallbackListener>() {
            @Override
            public Class<? extends Callback> map(LoadExceptionalCallback.LoadCallbackListener status) {
                // Null means success; any non-null status shows the shared error page.
                return status == null ? SuccessCallback.class : LoadExceptionalCallback.class;
            }
        });
        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initView() {
        initToolbar("消息");
        messageLayout = findViewById(R.id.message_layout);
        imageClear = findViewById(R.id.image_clear);
        mRecycleView = findViewById(R.id.msg_rv);
        textTitle = findViewById(R.id.text_title);
        mRelativeLayout = findViewById(R.id.rl_title);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomText = findViewById(R.id.service_right_adapter_title);
    }




    /**
     * 构建消息分类栏，并展示所选分类的消息列表
     */
    private void messageData(int position, List<MessageEntity.ResultObjBean> data) {
        // Margins and spacing come from dimension resources, so tile layout scales with screen
        // density.
        inflater = LayoutInflater.from(this);
        int page_margin = getResources().getDimensionPixelSize(R.dimen.red_dot_size);
        int image_w = getResources().getDimensionPixelSize(R.dimen.icon_image_arr_right);
        int space_w = getResources().getDimensionPixelSize(R.dimen.home_floor_text_spacing);
        // Tiles are rebuilt only for a non-empty list; an empty list leaves the previous tiles and
        // adapter in place.
        if (0 < data.size()&& data != null) {
            // Clears old tiles so that a reload does not append a second row.
            messageLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                view = inflater.inflate(R.layout.activity_message_item, messageLayout, false);
                RelativeLayout relativeLayout = view.findViewById(R.id.message_item);
                imageLogo = view.findViewById(R.id.image_logo);
                messageNum = view.findViewById(R.id.message_num);
                logoName = view.findViewById(R.id.logo_name);
                // Tile width is a quarter of the screen width minus a quarter of the grid image
                // size, and height is a fifth of the screen width; e.g. 1080px and 40px give 260 x
                // 216.
                int image01w = MainApplication.getIns().getScreenWidth() / 4 - getResources().getDimensionPixelSize(R.dimen.home_grid_image_size) / 4;
                int image01h = MainApplication.getIns().getScreenWidth() / 5;
                LinearLayout.LayoutParams image01LP = new LinearLayout.LayoutParams(image01w, image01h);
                image01LP.topMargin = space_w;
                image01LP.bottomMargin = space_w;
                // Tile 0 gets page_margin on the left, tile 3 gets image_w on the left and
                // page_margin on the right, and all others get image_w; with four categories the
                // row begins and ends at page_margin.
                if (i == 0) {
                    image01LP.leftMargin = page_margin;
                } else if (i == 3) {
                    image01LP.leftMargin = image_w;
                    image01LP.rightMargin = page_margin;
                } else {
                    image01LP.leftMargin = image_w;
                }
                view.setLayoutParams(image01LP);
                // Loads the category picture through Glide when a url is present, otherwise a
                // built-in drawable.
                if (data.get(i).getPictureUrl() != null) {
                    ImageUtil.setGlideImg(imageLogo, data.get(i).getPictureUrl());
                } else {
                    imageLogo.setImageResource(R.drawable.id_back_card_image);
                }
                logoName.setText(data.get(i).getCategoryName() == null ? "" : data.get(i).getCategoryName());
                msgNum = data.get(i).getUnreadRows();
                // The badge is made visible and filled only when the unread count is non-null and
                // not "0"; otherwise it keeps its layout default.
                if ("0".equals(msgNum) || msgNum == null) {
                } else {
                    messageNum.setVisibility(View.VISIBLE);
                    messageNum.setText(data.get(i).getUnreadRows());
                }
                messageLayout.addView(view);
                // The adapter, title and clear control are rebuilt on every pass, but always from
                // data.get(position), so the selected category is what stays on screen.
                mRecycleView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new MessageCenterAdapter(MessageActvity.this, data.get(position).getMsgInfo(), new MessageCenterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MessageEntity.ResultObjBean.MsgInfoBean info, int position) {
                        // Every tap ends in isReadInfo; when isExperid is non-empty the adapter is
                        // refreshed first.
                        item_position = position;
                        String isExperid = info.getIsExperid();
                        if (!TextUtils.isEmpty(isExperid)) {
                            adapter.notifyDataSetChanged();
                            isReadInfo(info, item_position);
                        } else if (!TextUtils.isEmpty(isExperid)) {
                            if (info != null) {
                                adapter.notifyDataSetChanged();
                                dealUpdateMsg(info, item_position);
                            }
                        } else {
                            isReadInfo(info, item_position);
                        }
                    }
                });
                mRecycleView.setAdapter(adapter);
                categoryType = mDatas.get(position).getCategoryType();
                textTitle.setText(data.get(position).getContent());
                popWind(data.get(position));
                // The tile's own message list and index are captured here so that its click
                // handler shows this category and not the last value of the loop variable.
                List<MessageEntity.ResultObjBean.MsgInfoBean> msgInfo = data.get(i).getMsgInfo();
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Recording the tile lets the next initData rebuild reopen it.
                        currentSelectedViewIndex = finalI;
                        mRecycleView.setLayoutManager(new LinearLayoutManager(MessageActvity.this));
                        adapter = new MessageCenterAdapter(MessageActvity.this, msgInfo, new MessageCenterAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(MessageEntity.ResultObjBean.MsgInfoBean info, int position) {
                                item_position = position;
                                String isExperid = info.getIsExperid();
                                if (!TextUtils.isEmpty(isExperid)) {
                                    adapter.notifyDataSetChanged();
                                    isReadInfo(info, item_position);
                                } else if (!TextUtils.isEmpty(isExperid)) {
                                    if (info != null) {
                                        adapter.notifyDataSetChanged();
                                        dealUpdateMsg(info, item_position);
                                    }
                                } else {
                                    isReadInfo(info, item_position);
                                }
                            }
                        });
                        mRecycleView.setAdapter(adapter);
                        MessageEntity.ResultObjBean resultObjBean = data.get(finalI);
                        // For a null category bean, the adapter swap above stands, but the title
                        // and clear control keep the previous tile's state.
                        if (resultObjBean == null) {
                            return;
                        }
                        popWind(resultObjBean);
                        textTitle.setText(resultObjBean.getContent());
                    }

                });
            }
        }
    }

    /**
     * 清除消息 弹框
     */
    private void popWind(MessageEntity.ResultObjBean info) {
        // The category's message list must be non-null; with messages it shows the clear icon and
        // the normal footer, and without them it hides the header and shows the no-message text.
        if (info.getMsgInfo().size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setText(R.string.message_bottom_text);
            mRelativeLayout.setVisibility(View.VISIBLE);
            // The listener is replaced on each call, so the clear always targets the category
            // passed most recently.
            imageClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.DialogParams params = new DialogUtil.DialogParams(new String[]{"确定清空所有消息?", "取消", "确定", ""});
                    params.setMessageAlignCenter(true);
                    params.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empties the category locally and hides the footer at once; the
                            // server clear and the reload follow in dealCleanInfoPost.
                            mRecycleView.removeAllViews();
                            info.getMsgInfo().clear();
                            adapter.notifyDataSetChanged();
                            bottomLayout.setVisibility(View.GONE);
                            params.dismiss();
                            dealCleanInfoPost(info);
                        }
                    });

                    params.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            params.dismiss();
                        }
                    });
                    DialogUtil.showTwoButtonDialog(MessageActvity.this, params);


                }
            });
        } else {
            mRelativeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setText(R.string.no_message_bottom_text);
        }
    }

    /**
     * 未读消息先更新为已读，然后跳转到详情页
     */
    private void isReadInfo(MessageEntity.ResultObjBean.MsgInfoBean info, int position) {
        // Only contentStatus "0" triggers dealUpdateMsg; an empty value or any other value jumps
        // straight to the url. The update is asynchronous, so the jump starts before the server
        // answers.
        String contentStatus = info.getContentStatus();
        if (TextUtils.isEmpty(contentStatus)) {
            dealJumpActivity(info);
        } else if (contentStatus.equals("0")) {
            if (info != null) {
                adapter.notifyDataSetChanged();
                dealUpdateMsg(info, position);
            }
            dealJumpActivity(info);

        } else {
            dealJumpActivity(info);
        }
    }


    private void dealJumpActivity(MessageEntity.ResultObjBean.MsgInfoBean info) {
        String url = info.getUrl();
        PageSkipUtil.pageSkip(MessageActvity.this, PageParam.newInstance()
                .url(url)
                .skipComebackRegister(new PageSkipCallbackListener() {
                    @Override
                    public void pageSkipComeback(Object msg) {
                        // Reloads on return from the detail page so that read states and badges
                        // reflect any change made there.
                        initData();
                        adapter.notifyDataSetChanged();

                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every non-null registered activity, this one included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = 0; i < MainApplication.activityList.size(); i++) {
                if (null != MainApplication.activityList.get(i)) {
                    MainApplication.activityList.get(i).finish();
                }
            }
        }
        // Returns true for every key, so no key event reaches the default handling.
        return true;
    }

    /**
     * 获取首页消息列表
     */
    private void initData() {
        // The request is built on a new thread and its result is delivered on the main thread
        // because the handlers touch views; retry(1) resubscribes once before onError runs.
        RetrofitUtil.appApi().homeMessageRequest(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true).singleLoginEnable(false)) {
                    @Override
                    public void onSuccess(JSONObject jsondata) {
                        super.onSuccess(jsondata);
                        JSONArray resultObj = jsondata.getJSONArray("resultObj");
                        // A missing resultObj shows status 0 instead of touching the tiles.
                        if (resultObj == null || resultObj.equals("")) {
                            setDataStatus(0, null);
                        } else {
                            mDatas = new ArrayList<>(JSONArray.parseArray(resultObj.toString(), MessageEntity.ResultObjBean.class));
                            messageData(currentSelectedViewIndex, mDatas);
                            int unread = 0;
                            for (MessageEntity.ResultObjBean bean : mDatas) {
                                // Empty counts add zero; e.g. "3", "" and "2" post "5".
                                unread += TextUtils.isEmpty(bean.getUnreadRows()) ? 0 : Integer.parseInt(bean.getUnreadRows());
                            }
                            dealMsgCountPost(unread + "");
                        }
                    }

                    @Override
                    public void onError(JSONObject response) {
                        super.onError(response);
                        if (response == null) {
                            setDataStatus(0, null);
                        } else {
                            try {
                                int resultCode = response.getIntValue("resultCode");
                                // -501 maps to status 1; a null response or any other code maps to
                                // 0, and a missing resultCode reads as 0 through fastjson's
                                // getIntValue.
                                if (-501 == resultCode) {
                                    setDataStatus(1, null);
                                } else {
                                    // 其他错误
                                    setDataStatus(0, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 更改消息是否已读状态
     */
    private void dealUpdateMsg(MessageEntity.ResultObjBean.MsgInfoBean info, int mPosition) {
        final String contentId = info.getContentId();
        // With no contentId there is no request, so no reload follows either.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        RetrofitUtil.appApi().upDataMsgRequest(CmccNewMap.getInstance()
                .setKeyValue("contentId", contentId)
                .setKeyValue("type", "msg")
                .generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().singleLoginEnable(true).restApi(true)) {
                    @Override
                    public void onSuccess(JSONObject jsondata) {
                        super.onSuccess(jsondata);
                        // A successful mark-read triggers a full reload so the badge and the row
                        // state come from the server.
                        adapter.notifyDataSetChanged();
                        initData();

                    }

                    @Override
                    public void onError(JSONObject response) {
                        // On failure only the base handling runs, and the list stays as it was.
                        super.onError(response);

                    }
                });
    }

    /**
     * 消息清除
     */
    private void dealCleanInfoPost(MessageEntity.ResultObjBean info) {
        String categoryType = info.getCategoryType();
        // Without a categoryType the server is not called, and the locally emptied list stays
        // empty until the next reload.
        if (TextUtils.isEmpty(categoryType)) {
            return;
        }
        RetrofitUtil.appApi().clearCategoryMsgRequest(CmccNewMap.getInstance()
                .setKeyValue("categoryType", categoryType)
                .generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().singleLoginEnable(true).addContext(this).loadingDialog(false).restApi(true)) {
                    @Override
                    public void onSuccess(JSONObject jsondata) {
                        super.onSuccess(jsondata);
                        initData();
                    }

                    @Override
                    public void onError(JSONObject response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 通过 EventBus 发送消息未读数量
     */
    private void dealMsgCountPost(String num) {
        // The total goes out as a string on the default EventBus for any subscriber that shows the
        // unread count.
        EventBusEntity essentialsEntity = new EventBusEntity();
        essentialsEntity.setMsgNum(num);
        EventBus.getDefault().post(essentialsEntity);
    }
}
