/*
 * Shows search results in a RecyclerView. searchComplete parses the resultObj string of a response
 * into SearchResultModel items and hands them to resultAdapter. onCreateView builds the view and
 * the adapter only once and then replays searchComplete with the resultObj field. Row taps go to
 * mCallback with code 1.
 */
package com.calvavel.module.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.module.SearchResultModel;
import com.calvavel.module.ui.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchResultAdapter.SearchListClickListener {
    List<SearchResultModel> allDataList;
    JSONObject resultObj;
    SearchResultAdapter resultAdapter;

    RecyclerView recyclerView;
    View rootView;
    LinearLayout search_success_layout;


    /**
     * 列表点击事件
     *
     * @param searchModel
     */
    @Override
    public void searchClick(SearchResultModel searchModel) {
        // Taps are ignored while the list is empty or no callback is registered.
        if (allDataList == null || allDataList.size() == 0 || mCallback == null) {
            return;
        }
        mCallback.fragmentCallback(1, this, searchModel);
    }


    public static SearchResultFragment newInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    /**
     * 获取到查询结果后刷新列表
     */
    public void searchComplete(JSONObject jsonObject) {
        // A null response, or a resultObj that is null or empty, leaves the current list and
        // adapter untouched.
        if (jsonObject == null) {
            return;
        }
        String resultObj = jsonObject.getString("resultObj");
        if (TextUtils.isEmpty(resultObj)) {
            return;
        }
        if (allDataList == null) {
            allDataList = new ArrayList<>();
        } else {
            allDataList.clear();
        }

        try {
            // parseArray replaces allDataList with a new list, so the adapter is given that list
            // explicitly. If parsing throws, the exception is only printed and allDataList stays
            // as the list cleared above.
            allDataList = JSON.parseArray(resultObj, SearchResultModel.class);
            resultAdapter.setData(allDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs only on the first call; later calls return the cached view with its
        // adapter and data intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
            search_success_layout = rootView.findViewById(R.id.search_success_layout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            //为recycleView设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            if (allDataList == null) {
                allDataList = new ArrayList<>();
            }
            resultAdapter = new SearchResultAdapter(getActivity(), allDataList, this);
            //设置适配器，把要呈现的数据传进去
            recyclerView.setAdapter(resultAdapter);
            // Replays the response held in the resultObj field now that resultAdapter exists; a
            // null field returns at once.
            searchComplete(resultObj);
        }
        return rootView;
    }

}
