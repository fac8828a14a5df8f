/*
 * Builds a search start screen with two parts: a list of past searches read through Sharedp, and a
 * wrapping Flexbox area of hot-search tags fetched from the network. onCreateView wires the views
 * and then calls refreshHistoryList and getHotSearch. A successful response goes to
 * parseRecommendResultObj, which passes the strings to addFlowLayoutChild. That method starts a
 * worker thread that posts the tags to the UI thread in pages of 30, 100 ms apart. A history row
 * click and a tag click both send a LifeHistoryModel to mCallback with code 0.
 */
package com.calvavel.module.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.LifeHistoryModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.DiscoverActicvity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LifeListClickListener so that row clicks from the adapter arrive in searchClick.
 */
public class LifeInitFragment extends BaseFragment implements LifeHistoryAdapter.LifeListClickListener {

    /**
     * Inflated only once. Later onCreateView calls reuse it and look up its children again.
     */
    View rootView;

    FlexboxLayout flex_layout;
    LinearLayout flex_parent_layout;

    RecyclerView recyclerView;
    LifeHistoryAdapter discoverHistoryAdapter;
    /**
     * One list is shared with the adapter. refreshHistoryList clears and refills it in place
     * rather than replacing it.
     */
    ArrayList<LifeHistoryModel> historyModels;
    LinearLayout history_layout;

    /**
     * The Bundle set here is empty, and onCreate calls getArguments without using the result.
     */
    public static LifeInitFragment newInstance() {
        LifeInitFragment fragment = new LifeInitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_init, container, false);
        }
        flex_layout = rootView.findViewById(R.id.flex_layout);
        flex_parent_layout = rootView.findViewById(R.id.flex_parent_layout);
        history_layout = rootView.findViewById(R.id.history_layout);
        flex_layout.setFlexDirection(FlexDirection.ROW);
        //设置主轴换行
        flex_layout.setFlexWrap(FlexWrap.WRAP);
        // FLEX_START packs wrapped tag rows at the top instead of spreading them over the layout's
        // height.
        flex_layout.setAlignContent(AlignContent.FLEX_START);


        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        if (historyModels == null) {
            historyModels = new ArrayList<>();
        }
        // A new adapter is made on every onCreateView, but it always wraps the same historyModels
        // list.
        discoverHistoryAdapter = new LifeHistoryAdapter(getActivity(), historyModels, this);
        recyclerView.setAdapter(discoverHistoryAdapter);

        // These calls must follow the lookups above, because refreshHistoryList uses
        // history_layout and discoverHistoryAdapter, and the tag code uses flex_layout.
        refreshHistoryList();
        getHotSearch();
        return rootView;
    }

    /**
     * 更新历史记录
     */
    public void refreshHistoryList() {
        if (historyModels == null){
            historyModels = new ArrayList<>();
        }
        // The list is cleared first so that repeated calls do not duplicate entries.
        historyModels.clear();
        // When detached, the method returns with the list already cleared and without calling
        // setData.
        if (getActivity() == null) {
            return;
        }
        ArrayList<String> historyList = Sharedp.discoverGetSearchHistory(getActivity());
        if (historyList != null && historyList.size() != 0) {
            for (String text : historyList) {
                LifeHistoryModel model = new LifeHistoryModel();
                model.text = text;
                model.clearTag = false;
                historyModels.add(model);
            }
        }
        // With 3 stored strings the list ends with 4 rows, the last one appended with clearTag
        // true. With none stored, the whole history section is hidden.
        if (historyModels.size() == 0) {
            history_layout.setVisibility(View.GONE);
            discoverHistoryAdapter.setData(historyModels);
            return;
        } else {
            history_layout.setVisibility(View.VISIBLE);
            LifeHistoryModel model = new LifeHistoryModel();
            model.text = "清空搜索记录";
            model.clearTag = true;
            // The appended row is the only one with clearTag true, which sets it apart from the
            // real history entries.
            historyModels.add(model);
            discoverHistoryAdapter.setData(historyModels);
        }


    }

    @Override
    public void searchClick(LifeHistoryModel model) {
        // mCallback comes from BaseFragment. When it is null the click is dropped.
        if (mCallback != null) {
            mCallback.fragmentCallback(0, LifeInitFragment.this, model);
        }
    }

    /**
     * 获取热门搜索
     */
    public void getHotSearch() {
        // The activity is cast to DiscoverActicvity and used as the context for the loading
        // dialog. A detached fragment sends no request.
        DiscoverActicvity activity = ((DiscoverActicvity) getActivity());
        if (activity == null) {
            return;
        }
        // The request carries a sign from CmccNewMap. It runs on a new thread and delivers on the
        // main thread. retry(1) resubscribes once after an error, so at most two attempts are
        // made.
        RetrofitUtil.appApi().discoverHotSearch(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(activity).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i("城市列表数据" + jsonObject.toJSONString());
                        JSONArray resultJsonArray = jsonObject.getJSONArray("resultObj");
                        // A missing or empty resultObj array leaves the tag area as it is.
                        if (resultJsonArray != null && resultJsonArray.size() != 0) {
                            parseRecommendResultObj(jsonObject);
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObj) {
                        super.onError(jsonObj);
                    }
                });
    }

    /**
     * 获取发现搜索信息
     */
    public void getDiscoverSearch() {
        // Sends the same request as getHotSearch and handles the result the same way, filling the
        // same tag area.
        DiscoverActicvity activity = ((DiscoverActicvity) getActivity());
        if (activity == null) {
            return;
        }
        RetrofitUtil.appApi().discoverHotSearch(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(activity).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i("城市列表数据" + jsonObject.toJSONString());
                        JSONArray resultJsonArray = jsonObject.getJSONArray("resultObj");
                        if (resultJsonArray != null && resultJsonArray.size() != 0) {
                            parseRecommendResultObj(jsonObject);
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObj) {
                        super.onError(jsonObj);
                    }
                });
    }


    /**
     * 解析热门搜索
     */
    private void parseRecommendResultObj(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // resultObj is read as a string and parsed again as a list of strings. A blank string
        // stops here.
        String resultObjString = jsonObject.getString("resultObj");
        if (resultObjString != null && !resultObjString.trim().equals("")) {
            List<String> resultObjs = JSONArray.parseArray(resultObjString, String.class);
            if (resultObjs != null && resultObjs.size() != 0) {
                // The tag area is made visible only when at least one tag was parsed.
                if (flex_parent_layout != null) {
                    flex_parent_layout.setVisibility(View.VISIBLE);
                }
                addFlowLayoutChild(resultObjs);

            }
        }
    }

    /**
     * 添加热门搜索按钮
     */
    public void addFlowLayoutChild(final List<String> texts) {
        if (flex_layout == null || getActivity() == null) {
            return;
        }
        // Old tags are removed on the calling thread before the new ones are added, so each result
        // replaces the previous one. An empty list leaves the area blank.
        flex_layout.removeAllViews();
        if (texts == null || texts.size() == 0) {
            return;
        }

        // The lifecycle is captured here so the worker thread can tell when the fragment is
        // destroyed.
        final Lifecycle lifecycle = getLifecycle();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // With more than 50 tags, the worker waits 300 ms before adding the first page.
                if (texts.size() > 50) {
                    //如果有多余50个元素就要延迟刷新了
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Polls every 50 ms until the fragment is attached again; ends once it is destroyed.
                while (getActivity() == null && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                int pageSize = 30;
                // This is ceiling division. For example, 65 tags: 65 % 30 = 5, not 0, so pageCount
                // = 2 + 1 = 3 pages of 30, 30 and 5.
                int pageCount = texts.size() % pageSize == 0 ? texts.size() / pageSize : texts.size() / pageSize + 1;
                for (int i = 0; i < pageCount; i++) {
                    // Once the fragment is not visible, no further pages are added. Pages already
                    // posted still appear.
                    if (!isVisible()){
                        return;
                    }
                    // Each page is posted separately, and the 100 ms pause between pages spreads
                    // the view creation over several UI frames.
                    addFlowLayoutChildStepByStep(pageSize, i, texts);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 以步进方式添加元素。
     *
     * @param pageSize  一页存放的数据量
     * @param pageIndex 页码，从0开始
     * @param texts     存放着的新的数据列表
     */
    private void addFlowLayoutChildStepByStep(int pageSize, int pageIndex, List<String> texts) {
        // A null list or a non-positive pageSize adds nothing.
        if (texts == null || texts.size() < pageIndex * 10 || pageSize <= 0) {
            return;
        }

        if (getActivity() == null)
            return;


        // The end index is clamped to the list size. For page 2 of 65 tags, the start is 60 and
        // the end is 90, clamped to 65, giving 5 tags.
        int endIndex = (pageIndex + 1) * pageSize;
        // subList is a view backed by texts, so texts must stay unchanged until the posted
        // runnable has run.
        final List<String> pageTexts = texts.subList(pageIndex * pageSize, endIndex > texts.size() ? texts.size() : endIndex);
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String name : pageTexts) {
                        flex_layout.addView(createNewFlexItemTextView(name));
                    }
                }
            });
    }

    /**
     * 创建一个新的子View，也就是一个热门搜索按钮
     */
    private TextView createNewFlexItemTextView(final String name) {
        // Views are built from the application context from MainApplication.getIns, so their look
        // comes from the explicit resource values set below.
        Context context = MainApplication.getIns();
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.search_recommend_textSize));
        textView.setTextColor(ContextCompat.getColor(context, R.color.mymobile_floor_text));
        textView.setBackgroundResource(R.drawable.search_hot_recommend_bg_shape);
        textView.setTag(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag click is wrapped in the same model type as a history row, with clearTag
                // false, so mCallback gets both kinds through one path with code 0.
                LifeHistoryModel model = new LifeHistoryModel();
                model.text = name;
                model.clearTag = false;
                if (mCallback != null) {
                    mCallback.fragmentCallback(0, LifeInitFragment.this, model);
                }
            }
        });


        // Relative padding gives start and end the same left/right value, so tags look the same in
        // right-to-left layouts.
        ViewCompat.setPaddingRelative(textView, (int) context.getResources().getDimension(R.dimen.search_recommend_padding_left_right),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_top_bottom),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_left_right),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_top_bottom));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Only left and top margins are set, which spaces tags within a row and separates wrapped
        // rows.
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.search_recommend_margin_left),
                (int) context.getResources().getDimension(R.dimen.search_recommend_margin_top), 0, 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

}
