/*
 * Shows a floor's entries as a horizontally scrolling two-row grid of menu items, with a SeekBar
 * used as a scroll indicator. setData collapses the item when there are no entries. Otherwise it
 * restores wrap-content height and builds a fresh adapter from the entries and event listener. It
 * shows the indicator only above 10 entries. A scroll listener maps the grid's horizontal scroll
 * offset onto the SeekBar's progress, and a posted task styles the thumb once the bar has a
 * measured width.
 */
package com.calvavel.module.ui.home_holders;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.ui.adapter.HomeScrollMenuAdapter;

public class FloorScrollMenuHolder extends BaseFloorHolder {
    View rootView;
    SeekBar homeSeekbar;
    RecyclerView homerecycleview;

    public FloorScrollMenuHolder(View itemView) {
        super(itemView);

        rootView = itemView.findViewById(R.id.home_grid_menu_new);
        homerecycleview = itemView.findViewById(R.id.homerecycleview);
        homeSeekbar = itemView.findViewById(R.id.menu_new_slide_indicator_point);
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        // Only the height is zeroed in this branch, and margins stay as they are. The cast assumes
        // rootView is held directly by a RecyclerView.
        if (null == data.getDataList() || 0 == data.getDataList().size()) {
            rootView.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            params.height = 0;
            rootView.setLayoutParams(params);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(params);

        // With HORIZONTAL orientation the span count of 2 sets the number of rows, so items fill
        // each column top to bottom and the grid scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        if (data.getDataList().size() <= 10) {
            homeSeekbar.setVisibility(View.GONE);
        } else {
            homeSeekbar.setVisibility(View.VISIBLE);
            // This runs as a posted task so that it happens after layout, when getWidth no longer
            // returns 0. The thumb is half the bar's width and 10 px high, and padding and thumb
            // offset are zeroed so the thumb is not inset from the bar's ends.
            homeSeekbar.post(() -> {
                int width = homeSeekbar.getWidth();
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(15);
                drawable.setColor(getContext().getResources().getColor(R.color.color_0075FF));
                drawable.setSize(width / 2, 10);
                homeSeekbar.setThumb(drawable);
                homeSeekbar.setPadding(0, 0, 0, 0);
                homeSeekbar.setThumbOffset(0);
            });
        }

        homerecycleview.setLayoutManager(layoutManager);
        HomeScrollMenuAdapter adapter = new HomeScrollMenuAdapter(getContext(), data.getDataList(), getEventListener());
        homerecycleview.setAdapter(adapter);
        homerecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取RecyclerView的相关属性
                int extent = homerecycleview.computeHorizontalScrollExtent();
                int range = homerecycleview.computeHorizontalScrollRange();
                int offset = homerecycleview.computeHorizontalScrollOffset();

                // 设置SeekBar的最大值和进度
                homeSeekbar.setMax(range - extent);
                // The max was set to range minus extent, the distance the grid can scroll. A 2000
                // px range seen through a 1000 px extent gives a max of 1000, and an offset of 500
                // puts the thumb at the midpoint.
                homeSeekbar.setProgress(offset);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
}
