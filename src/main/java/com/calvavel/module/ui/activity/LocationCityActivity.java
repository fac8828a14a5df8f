/*
 * City picker that shows the located city, up to three recently chosen cities and a grid of all
 * cities, and returns the chosen name to its caller. init shows the cached city list at once, then
 * asks the server for a fresh one; a non-empty answer replaces both the grid and the cache.
 * onCreate fills the location line and the history slots from StaticParam and Sharedp. Every
 * selection, whether from the grid, the location line or a history slot, goes through
 * saveSelectedCity. It records whether the choice came from location, adds grid and history picks
 * to the stored history, and finishes with RESULT_OK and a "city" extra.
 */
package com.calvavel.module.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.module.City;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.adapter.LocationCityAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/***
 * 城市选择
 */
public class LocationCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView location_tv;
    private RecyclerView recyclerView;
    private TextView history_tv1;
    private TextView history_tv2;
    private TextView history_tv3;
    /**
     * Recent cities read from Sharedp in onCreate; onClick indexes into it by slot, so slot n
     * selects entry n-1.
     */
    List<City> historyCityList;
    private LocationCityAdapter adapter;
    /**
     * Grid contents, replaced by each successful parse.
     */
    private List<City> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);

        init();
        // 定位失败 (location failed) is shown when no located city name is set.
        if (!TextUtils.isEmpty(StaticParam.locationCityName)) {
            location_tv.setText(StaticParam.locationCityName);
        } else {
            location_tv.setText("定位失败");
        }

        historyCityList = Sharedp.getHistoryCityList(LocationCityActivity.this);
        if (historyCityList != null && historyCityList.size() > 0) {
            // Only the first three entries have a slot; later entries are skipped. A null entry is
            // skipped too and leaves its slot as laid out. Slots 2 and 3 are made visible only
            // when they get a name.
            for (int i = 0; i < historyCityList.size(); i++) {
                City historyCity = historyCityList.get(i);
                if (historyCity == null) {
                    continue;
                }
                if (i == 0) {
                    history_tv1.setText(historyCity.name);
                } else if (i == 1) {
                    history_tv2.setText(historyCity.name);
                    history_tv2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    history_tv3.setText(historyCity.name);
                    history_tv3.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // With no history, the first slot shows the located city, or a fixed default when
            // location failed. A tap on it then selects the city it shows.
            if (!TextUtils.isEmpty(StaticParam.locationCityName)) {
                history_tv1.setText(StaticParam.locationCityName);
            } else {
                history_tv1.setText("济南市");
            }
        }

    }


    // 城市列表
    private void requestCityList() {
        // No extra parameters are sent, only the signature.
        CmccNewMap paramsMap = CmccNewMap.getInstance().generateSign();

        // Shows a loading dialog over this activity and retries once.
        RetrofitUtil.appApi()
                .searchRigions(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(LocationCityActivity.this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        MyLog.i("城市列表数据" + response.toJSONString());
                        JSONArray array = response.getJSONArray("resultObj");
                        // An empty answer leaves both the shown list and the cache untouched.
                        if (array == null || array.size() == 0) {
                            return;
                        }
                        // The whole response is cached so that init can show it next time before
                        // the request returns.
                        Sharedp.saveCityListInfo(LocationCityActivity.this, response);
                        parseCityList(response);
                    }

                    @Override
                    public void onError(JSONObject response) {
                        super.onError(response);
                    }
                });
    }

    private void parseCityList(JSONObject response) {
        if (response == null) {
            return;
        }
        JSONArray array = response.getJSONArray("resultObj");
        if (array==null||array.size()==0){
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }

        // The parsed list replaces dataList. If parsing throws, the exception is printed and the
        // grid keeps its previous data.
        try {
            dataList = JSON.parseArray(array.toJSONString(), City.class);
            // An empty parse result leaves the adapter's data unchanged.
            if (dataList != null && dataList.size() > 0) {
                adapter.setData(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        initToolbar("选择城市");
        dataList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        location_tv = findViewById(R.id.location_tv);
        history_tv1 = findViewById(R.id.history_tv1);
        history_tv2 = findViewById(R.id.history_tv2);
        history_tv3 = findViewById(R.id.history_tv3);

        location_tv.setOnClickListener(this);
        history_tv1.setOnClickListener(this);
        history_tv2.setOnClickListener(this);
        history_tv3.setOnClickListener(this);

        // Three cities per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // A grid tap counts as a pick from the list and is saved to history, the same as a history
        // slot.
        adapter = new LocationCityAdapter(this, new LocationCityAdapter.OnItemClickListener() {
            @Override
            public void onNavigationClick(City city, int position) {
                 saveSelectedCity(false, city);
            }
        });
        recyclerView.setAdapter(adapter);

        // The cached list is shown first so the grid fills at once; the network answer then
        // overwrites it.
        JSONObject cityListInfo = Sharedp.getCityListInfo(LocationCityActivity.this);
        if (cityListInfo!=null&&cityListInfo.size()>0){
            parseCityList(cityListInfo);
        }
        requestCityList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_tv:
                // Without a located name the tap does nothing.
                if (!TextUtils.isEmpty(StaticParam.locationCityName)) {
                    saveSelectedCity(true, null);
                }
                break;
            case R.id.history_tv1:
                // With no history, slot 1 holds the located or default city, so the tap goes
                // through the location branch of saveSelectedCity.
                if (historyCityList != null && historyCityList.size() > 0) {
                    saveSelectedCity(false, historyCityList.get(0));
                } else {//获取定位地址
                    saveSelectedCity(true, null);
                }
                break;
            case R.id.history_tv2:
                // Slots 2 and 3 pick entries 1 and 2; onCreate makes them visible only for filled
                // entries.
                if (historyCityList != null && historyCityList.size() > 0) {
                    saveSelectedCity(false, historyCityList.get(1));
                }
                break;
            case R.id.history_tv3:
                if (historyCityList != null && historyCityList.size() > 0) {
                    saveSelectedCity(false, historyCityList.get(2));
                }
                break;
        }
    }


    /***
     * @param fromLocation 是否定位获取到的
     * @param city         所选择的城市
     */
    public void saveSelectedCity(boolean fromLocation, City city) {
        // 0 marks a located city and 1 a city picked from the grid or history; the value is stored
        // through Sharedp.
        int lastSelectedType;
        String selectedCityName = "";
        if (fromLocation) {
            lastSelectedType = 0;
            // With no located name this reads slot 1, which then shows the default 济南市, so the
            // result is 济南市 with type 0.
            selectedCityName = TextUtils.isEmpty(StaticParam.locationCityName) ? history_tv1.getText().toString() : StaticParam.locationCityName;
        } else {
            if (city == null) {
                // A null city returns without setting a result or finishing.
                return;
            }
            lastSelectedType = 1;
            //保存最近选择的城市历史
            Sharedp.saveHistoryCityList(LocationCityActivity.this, city);
            selectedCityName = city.name;
        }

        Sharedp.setLastSelectedCityType(LocationCityActivity.this, lastSelectedType);

        Intent intent = new Intent();
        intent.putExtra("city", selectedCityName);
        // The caller reads the chosen name from the "city" extra.
        setResult(RESULT_OK, intent);
        finish();
    }


}
