/*
 * Shows the floor items as an image banner, 122dp tall, with side margins and a bottom gap. Items
 * without an image URL are dropped before the banner sees them. A tap reports "itemClick" with a
 * null floor and the tapped item. Null data or an empty list collapses the row to zero height and
 * zero margins.
 */
package com.calvavel.module.ui.home_holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

public class FloorScrollBannerOneHolder extends BaseFloorHolder {

    Banner sliderLayout;
    View rootView;
    int screenWidth;

    public FloorScrollBannerOneHolder(@NonNull View itemView) {
        super(itemView);
        sliderLayout = itemView.findViewById(R.id.banner);
        rootView = itemView.findViewById(R.id.banner_rootView);
        screenWidth = MainApplication.getIns().getScreenWidth();
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        // data is checked for null only here, after super.setData has already stored it.
        if (data == null || data.getDataList() == null || data.getDataList().size() == 0) {
            rootView.setVisibility(View.GONE);
            // Zero height and zero margins keep a hidden floor from leaving space; both are set
            // again below when the holder is reused for a non-empty floor.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.setMargins(0,0,0, 0);
            rootView.setLayoutParams(layoutParams);
            return;
        } else rootView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = Utils.dp2px(getContext(),122);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_margin);
        int spaceHeight = getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_space);
        layoutParams.setMargins(margin, 0, margin, spaceHeight);
        rootView.setLayoutParams(layoutParams);

        // Example: items A, B and C, where B has no image URL, give imgList [A, C], so banner
        // position 1 maps to C and not to the dataList entry at index 1.
        List<HomeFloorDataItem> imgList = new ArrayList<>();
        for (int i = 0; i < data.getDataList().size(); i++) {
            if (TextUtils.isEmpty(data.getDataList().get(i).getImageUrl())) continue;
            imgList.add(data.getDataList().get(i));
        }
        // The chain also casts the context to LifecycleOwner, so the host context must implement
        // it or a ClassCastException is thrown.
        sliderLayout.setAdapter(new BannerImageAdapter<HomeFloorDataItem>(imgList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeFloorDataItem data, int position, int size) {
                // 图片加载自己实现
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtil.setGlideImg(holder.imageView, data.getImageUrl());
            }
        }).setOnBannerListener((data1, position) -> {
            if (getEventListener() == null || this.data == null) return;
            // The floor argument is null here, unlike item clicks in the other floors; this.data
            // is checked only as a guard.
            getEventListener().clickCallback(getContext(), null, "itemClick", imgList.get(position));
        }).addBannerLifecycleObserver(((LifecycleOwner) getContext())).setIndicator(new RectangleIndicator(getContext()));
    }
}
