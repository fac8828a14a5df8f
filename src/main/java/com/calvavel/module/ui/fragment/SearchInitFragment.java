/*
 * Builds the initial search screen: a RecyclerView of locally saved search keywords, and a
 * wrapping FlexboxLayout of hot-search keyword chips fetched from the server. onCreateView wires
 * both views, fills the history list from Sharedp and starts the hot-search request. The response
 * is parsed into strings, which are turned into TextViews and added in pages of 30 by a background
 * thread that posts each page to the UI thread. Tapping a history row or a chip hands a
 * SearchHistoryModel to mCallback with code 0, so the host receives both kinds of selection the
 * same way.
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
import com.calvavel.module.module.SearchHistoryModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.DiscoverActicvity;
import com.calvavel.module.ui.activity.SearchActivity;
import com.calvavel.module.ui.adapter.SearchHistoryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchInitFragment extends BaseFragment implements SearchHistoryAdapter.SearchListClickListener {
    View rootView;
    //本次列表数据
    ArrayList<SearchHistoryModel> historyModels;

    RecyclerView recyclerView;
    SearchHistoryAdapter searchHistoryAdapter;
    TextView hot_search_text;
    FlexboxLayout flex_layout;
    LinearLayout flex_parent_layout;
    LinearLayout history_layout;

    /**
     * 列表点击事件
     *
     * @param searchHistoryModel
     */
    @Override
    public void searchClick(SearchHistoryModel searchHistoryModel) {
        // Without a registered callback the tap is dropped; code 0 marks a keyword chosen on this
        // screen, while SearchResultFragment reports its taps with code 1.
        if (mCallback != null)
            mCallback.fragmentCallback(0, this, searchHistoryModel);
    }


    public static SearchInitFragment newInstance() {
        SearchInitFragment fragment = new SearchInitFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, but the lookups, flex settings,
        // layout manager and adapter below run on every call. The fields therefore point at views
        // of the current root, and the adapter is rebuilt over the same historyModels list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_init, container, false);
        }


        flex_layout = rootView.findViewById(R.id.flex_layout);
        flex_parent_layout = rootView.findViewById(R.id.flex_parent_layout);
        history_layout = rootView.findViewById(R.id.history_layout);
        // 横向排列、自动换行、从起点对齐
        flex_layout.setFlexDirection(FlexDirection.ROW);
        flex_layout.setFlexWrap(FlexWrap.WRAP);
        flex_layout.setAlignContent(AlignContent.FLEX_START);


        recyclerView = rootView.findViewById(R.id.recyclerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        //为recycleView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小，以提高RecycleView的性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        if (historyModels == null) {
            historyModels = new ArrayList<>();
        }
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity(), historyModels, this);
        recyclerView.setAdapter(searchHistoryAdapter);
        // Must come after the adapter is created, because refreshHistoryList calls setData on
        // searchHistoryAdapter and toggles history_layout.
        refreshHistoryList();

        // The hot-search chips load asynchronously; the history list is already filled when this
        // request starts.
        getHotSearch();

        return rootView;
    }

    /**
     * 刷新本地保存的列表数据
     */
    public void refreshHistoryList() {
        if (historyModels == null) {
            historyModels = new ArrayList<>();
        }
        // The same list instance is cleared and refilled, since the adapter was constructed with
        // it.
        historyModels.clear();
        // Without an activity the method stops right after clearing, before any view is touched.
        if (getActivity() == null) return;
        ArrayList<String> keywords = Sharedp.getSearchHistory(getActivity());
        if (keywords != null && keywords.size() != 0) {

            for (String keyword : keywords) {
                SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                searchHistoryModel.text = keyword;
                searchHistoryModel.clearTag = false;
                historyModels.add(searchHistoryModel);
            }
        }
        // With no saved keywords the history title is hidden and no clear entry is appended.
        if (historyModels.size() == 0) {
            // 隐藏历史记录标题
            history_layout.setVisibility(View.GONE);
            searchHistoryAdapter.setData(historyModels);
            return;
        } else {
            // 显示历史记录标题
            history_layout.setVisibility(View.VISIBLE);

        }
        // A non-empty history gets one extra trailing entry with clearTag true, which the adapter
        // can show as the clear-all row. For example, three saved keywords give four rows.
        SearchHistoryModel deleteModel = new SearchHistoryModel();
        deleteModel.text = "清空搜索记录";
        deleteModel.clearTag = true;
        historyModels.add(deleteModel);

        searchHistoryAdapter.setData(historyModels);
    }


    /**
     * 获取热门搜索
     */
    public void getHotSearch() {

        // The host is cast to SearchActivity and is used as the context of the loading dialog;
        // without an activity nothing is requested.
        final SearchActivity searchActivity = (SearchActivity) getActivity();
        if (searchActivity == null) {
            return;
        }

        // The signed request runs on a new thread and its results arrive on the main thread, so
        // the callbacks may touch views. retry(1) resubscribes once after a failure before onError
        // is reached.
        RetrofitUtil.appApi().hotSearch(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(searchActivity).loadingDialog(true)) {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i("城市列表数据" + jsonObject.toJSONString());
                        JSONArray jsonArray = jsonObject.getJSONArray("resultObj");
                        // Only a non-empty resultObj array is rendered; otherwise any chips
                        // already in flex_layout stay as they are.
                        if (jsonArray != null && jsonArray.size() != 0) {
                            parseRecommendResultObj(jsonObject);
                        }

                    }


                    @Override
                    public void onError(JSONObject errorJson) {
                        super.onError(errorJson);

                    }

                });
    }


    /**
     * 获取热门搜索
     */
    public void getDiscoverSearch() {

        // Makes the same request with the same handling as getHotSearch, but for a
        // DiscoverActicvity host.
        final DiscoverActicvity discoverActicvity = (DiscoverActicvity) getActivity();
        if (discoverActicvity == null) {
            return;
        }

        RetrofitUtil.appApi().hotSearch(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(discoverActicvity).loadingDialog(true)) {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i("城市列表数据" + jsonObject.toJSONString());
                        JSONArray jsonArray = jsonObject.getJSONArray("resultObj");
                        if (jsonArray != null && jsonArray.size() != 0) {
                            parseRecommendResultObj(jsonObject);
                        }

                    }


                    @Override
                    public void onError(JSONObject errorJson) {
                        super.onError(errorJson);

                    }

                });
    }


    private void parseRecommendResultObj(JSONObject jsonObject) {


        if (jsonObject == null) {
            return;
        }

        // resultObj is read back as a string and re-parsed as a list of strings, so each array
        // element becomes one chip's text.
        String resultObj = jsonObject.getString("resultObj");
        if (resultObj == null || resultObj.trim().equals("")) {
            return;
        }

        List<String> data = JSONArray.parseArray(resultObj, String.class);


        if (data != null && data.size() != 0) {

            // The hot-search container is shown only once there is at least one keyword.
            if (flex_parent_layout != null) {
                flex_parent_layout.setVisibility(View.VISIBLE);
            }

            addFlowLayoutChild(data);

        }

    }


    /**
     * 刷新flexLayout
     */
    public void addFlowLayoutChild(final List<String> models) {
        if (flex_layout == null || getActivity() == null) {
            return;
        }
        // 移除所有
        flex_layout.removeAllViews();
        // Old chips are removed on the calling thread before this check, so a null or empty list
        // leaves flex_layout empty.
        if (models == null || models.size() == 0) {
            return;
        }

        // The lifecycle is captured here so that the worker thread can stop waiting for an
        // activity once the fragment is destroyed.
        final Lifecycle lifecycle = getLifecycle();
        new Thread() {
            public void run() {
                super.run();

                // Lists of more than 50 keywords wait 300 ms before the first page is added.
                if (models.size() > 50) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //检测Activity是否显现，Fragment 销毁后不再等待
                while (getActivity() == null && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // This is the ceiling of size / 30. For 65 keywords, 65 / 30 = 2 with remainder 5,
                // so there are 3 pages holding 30, 30 and 5 items; 60 keywords give exactly 2
                // pages.
                int pageCount = models.size() % 30 == 0 ? models.size() / 30 : models.size() / 30 + 1;
                for (int i = 0; i < pageCount; i++) {
                    // Stops adding further pages once the fragment is no longer visible.
                    if (!isVisible()) {
                        break;
                    }
                    addFlowLayoutChildStepByStep(30, i, models);
                    // The 100 ms pause between pages spreads the view additions over several turns
                    // of the UI thread instead of adding every chip at once.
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
     * 分页添加展现在FlexboxLayout里
     */
    private void addFlowLayoutChildStepByStep(int pageSize, int pageNum, final List<String> models) {
        if (models != null && models.size() >= pageNum * 10 && pageSize > 0 && getActivity() != null) {
            // The page covers indices from pageNum * pageSize up to an end that is clamped to the
            // list size. For pageNum 2, pageSize 30 and 65 items, this is 60 to min(90, 65) = 65.
            int endIndex = (pageNum + 1) * pageSize;
            // subList returns a view backed by models, so models must not be structurally changed
            // before the posted runnable has iterated it.
            final List<String> pageModels = models.subList(pageNum * pageSize, endIndex > models.size() ? models.size() : endIndex);
            if (getActivity() != null) {
                // Views may only be added on the UI thread, so the worker posts each page there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        for (String model : pageModels) {
                            flex_layout.addView(createNewFlexItemTextView(model));
                        }
                    }
                });
            }
        }
    }


    /**
     * 生成TextView
     */
    private TextView createNewFlexItemTextView(final String name) {
        // The context comes from MainApplication.getIns() rather than the fragment's activity, so
        // building a chip does not depend on getActivity().
        Context context = MainApplication.getIns();
        TextView textView = new TextView(context);
        //设置居中
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        // getDimension already returns pixels, so the size is applied with the px unit to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.search_recommend_textSize));
        textView.setTextColor(ContextCompat.getColor(context, R.color.mymobile_floor_text));
        textView.setBackgroundResource(R.drawable.search_hot_recommend_bg_shape);
        // The keyword is stored as the view's tag as well as its text.
        textView.setTag(name);
        //设置点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chip tap is reported exactly like a history row: a SearchHistoryModel with
                // clearTag false, sent with code 0.
                SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                searchHistoryModel.text = name;
                searchHistoryModel.clearTag = false;
                if (mCallback != null)
                    mCallback.fragmentCallback(0, SearchInitFragment.this, searchHistoryModel);
            }
        });

        // Relative padding puts the left and right dimension on the start and end sides, following
        // the layout direction.
        ViewCompat.setPaddingRelative(textView, (int) context.getResources().getDimension(R.dimen.search_recommend_padding_left_right),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_top_bottom),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_left_right),
                (int) context.getResources().getDimension(R.dimen.search_recommend_padding_top_bottom));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left and top margins are set, so the gaps between chips and between wrapped
        // rows come from each chip's own leading and top margin.
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.search_recommend_margin_left),
                (int) context.getResources().getDimension(R.dimen.search_recommend_margin_top), 0, 0);

        textView.setLayoutParams(layoutParams);

        return textView;

    }

}
