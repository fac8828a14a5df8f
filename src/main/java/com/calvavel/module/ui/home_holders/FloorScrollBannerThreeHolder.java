/*
 * Binds a home floor to a fixed-height image banner inside a RecyclerView item. When the floor has
 * no entries, setData collapses the item. Otherwise it sizes the item to 242 dp with margins from
 * dimension resources and feeds the banner only the entries whose image URL is non-empty. Banner
 * click positions index that same filtered list, so each tap reports the entry its slide shows.
 * The host context must implement LifecycleOwner, because it is cast to one when the banner is
 * registered as a lifecycle observer.
 */
package com.calvavel.module.ui.home_holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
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

public class FloorScrollBannerThreeHolder extends BaseFloorHolder {
    int screenWidth;
    View rootView;
    Banner sliderLayout;
    PagerIndicator pagerIndicator;

    public FloorScrollBannerThreeHolder(final View itemView) {
        super(itemView);
        this.sliderLayout = itemView.findViewById(R.id.banner);
        this.rootView = itemView.findViewById(R.id.banner_rootView);
        this.screenWidth = MainApplication.getIns().getScreenWidth();
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);

        // Hiding is not enough on its own, because the item's params keep their height and
        // margins; both are zeroed so an empty floor takes no room. The cast assumes
        // banner_rootView is the item view held directly by a RecyclerView.
        if (null == data || null == data.getDataList() || 0 == data.getDataList().size()) {
            rootView.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            params.height = 0;
            params.setMargins(0, 0, 0, 0);
            rootView.setLayoutParams(params);
            return;
        }
        // A recycled holder may have been collapsed by an earlier empty bind, so visibility,
        // height and margins are all restored here.
        rootView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        // Pixel height for the 242 dp banner; the bottom margin below adds the floor spacing
        // dimension on top of it.
        int bannerHeight = Utils.dp2px(getContext(), 242);
        params.height = bannerHeight;
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_margin);
        params.setMargins(margin, 0, margin, getContext().getResources().getDimensionPixelSize(R.dimen.home_floor_space));
        rootView.setLayoutParams(params);

        // For entries A, B (empty URL) and C, the banner shows A and C, and a tap on slide 1
        // reports C.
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
                    // In this lambda, this is the holder, so this.data is the inherited field
                    // rather than the parameter.
                    if (null != getEventListener() && null != this.data) {
                        getEventListener().clickCallback(getContext(), null, "itemClick", filterDatas.get(position));
                    }
                })
                .addBannerLifecycleObserver((LifecycleOwner) getContext())
                .setIndicator(new RectangleIndicator(getContext()));
    }
}
