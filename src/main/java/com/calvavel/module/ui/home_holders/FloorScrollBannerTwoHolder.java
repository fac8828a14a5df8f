/*
 * Renders a home floor as a 202 dp image banner in a RecyclerView item, collapsing the item when
 * the floor is null or has no entries. Entries with an empty image URL are filtered out first, and
 * that filtered list backs both the banner adapter and the click callback, keeping slide positions
 * and reported entries aligned. The banner is tied to the host's lifecycle, which requires the
 * context to be a LifecycleOwner.
 */
package com.calvavel.module.ui.home_holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

public class FloorScrollBannerTwoHolder extends BaseFloorHolder {
    int screenWidth;
    View rootView;
    Banner sliderLayout;

    public FloorScrollBannerTwoHolder(final View itemView) {
        super(itemView);
        this.sliderLayout = itemView.findViewById(R.id.banner);
        this.rootView = itemView.findViewById(R.id.banner_rootView);
        this.screenWidth = MainApplication.getIns().getScreenWidth();
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);

        // The item's params keep whatever height and margins they had, so hiding also zeroes both;
        // the cast needs the root to sit directly in a RecyclerView.
        if (null == data || null == data.getDataList() || 0 == data.getDataList().size()) {
            rootView.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            params.height = 0;
            params.setMargins(0, 0, 0, 0);
            rootView.setLayoutParams(params);
            return;
        }

        // Undoes a possible earlier collapse on this recycled holder before re-sizing it.
        rootView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        int bannerHeight = Utils.dp2px(getContext(), 202);
        params.height = bannerHeight;

        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_margin);
        params.setMargins(margin, 0, margin, getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_space));
        rootView.setLayoutParams(params);

        // Keeps the entries that have an image URL, so an empty-URL entry never becomes a blank
        // slide. With three entries where only the second has no URL, two slides appear, and
        // position 1 maps to the third entry.
        List<HomeFloorDataItem> filterDatas = new ArrayList<>();
        for (int i = 0; i < data.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(data.getDataList().get(i).getImageUrl())) {
                filterDatas.add(data.getDataList().get(i));
            }
        }

        sliderLayout.setAdapter(new BannerImageAdapter<HomeFloorDataItem>(filterDatas) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeFloorDataItem data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtil.setGlideImg(holder.imageView, data.getImageUrl());
            }
        })
                .setOnBannerListener((object, position) -> {
                    // The listener is looked up at tap time, and this.data is the holder's
                    // inherited field, since the lambda has no this of its own.
                    if (null != getEventListener() && null != this.data) {
                        getEventListener().clickCallback(getContext(), null, "itemClick", filterDatas.get(position));
                    }
                })
                .addBannerLifecycleObserver((LifecycleOwner) getContext())
                .setIndicator(new RectangleIndicator(getContext()));

    }
}
