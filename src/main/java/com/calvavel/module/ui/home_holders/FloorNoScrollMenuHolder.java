/*
 * Shows the floor items as a five-column grid menu, with the slide indicator always hidden. A null
 * or empty list collapses the item to zero height.
 */
package com.calvavel.module.ui.home_holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.ui.adapter.HomeScrollMenuAdapter;

public class FloorNoScrollMenuHolder extends BaseFloorHolder {

    View rootView;
    RecyclerView homerecycleview;
    SeekBar homeSeekbar;

    public FloorNoScrollMenuHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.home_grid_menu_new);
        homerecycleview = itemView.findViewById(R.id.homerecycleview);
        homeSeekbar = itemView.findViewById(R.id.menu_new_slide_indicator_point);
        homeSeekbar.setVisibility(View.GONE);
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        if (data.getDataList() == null || data.getDataList().size() == 0) {
            rootView.setVisibility(View.GONE);
            // The cast requires rootView's params to be RecyclerView.LayoutParams; height 0
            // together with GONE keeps the empty floor from taking space.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = 0;
            rootView.setLayoutParams(layoutParams);
            return;
        } else rootView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        // The height is reset to WRAP_CONTENT because a reused holder may have been collapsed to 0
        // by an earlier empty floor.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        homerecycleview.setLayoutManager(gridLayoutManager);

        // A new adapter is created on each bind and receives the holder's listener, so item clicks
        // are reported through that adapter.
        HomeScrollMenuAdapter homeScrollMenuAdapter = new HomeScrollMenuAdapter(getContext(), data.getDataList(), getEventListener());
        homerecycleview.setAdapter(homeScrollMenuAdapter);
    }
}
