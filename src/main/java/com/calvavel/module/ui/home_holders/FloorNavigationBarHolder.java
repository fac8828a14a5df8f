/*
 * Rebuilds a TabLayout on each bind, with one tab per item title in list order, after removing
 * every tab left from an earlier floor; the logged count is taken right after that removal.
 */
package com.calvavel.module.ui.home_holders;

import android.view.View;

import androidx.annotation.NonNull;

import com.ecton.app.R;
import com.google.android.material.tabs.TabLayout;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.module.HomeFloor;

public class FloorNavigationBarHolder extends BaseFloorHolder {

    private TabLayout tabLayout;

    public FloorNavigationBarHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tl_navigation);
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        tabLayout.removeAllTabs();
        MyLog.e("导航栏Tab数量==》" + tabLayout.getTabCount());
        for (int i = 0; i < data.getDataList().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(data.getDataList().get(i).getTitle()));
        }
    }
}
