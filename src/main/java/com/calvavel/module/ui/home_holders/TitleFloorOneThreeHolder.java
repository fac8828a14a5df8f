/*
 * Builds a floor with one wide top image followed by a row of up to three smaller cells, each
 * showing an image, a title and a first subtitle. The constructor stacks the top image above an
 * inner FlexboxLayout inside a vertical FlexboxLayout. setData adds or removes inflated cells so
 * the inner layout holds one fewer than the shown entries, capped at four. The first entry drives
 * the top image, and each later entry fills the cell at its index minus one. Taps are reported to
 * the event listener with the holder's floor data.
 */
package com.calvavel.module.ui.home_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecton.app.R;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class TitleFloorOneThreeHolder extends BaseFloorWithTitleHolder {
    int width = RpxUtil.rpx2px(getContext(), 140);
    int height = RpxUtil.rpx2px(getContext(), 140);
    int titleTop = RpxUtil.rpx2px(getContext(), 32);
    int titleBottom = RpxUtil.rpx2px(getContext(), 12);
    /**
     * titleSize is used as the width given to each inner cell.
     */
    int titleSize = RpxUtil.rpx2px(getContext(), 176);
    int subTitleSize = RpxUtil.rpx2px(getContext(), 22);

    private final FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
    private final ImageView ivTopImage;
    private final FlexboxLayout innerFlexboxLayout;

    public TitleFloorOneThreeHolder(final View itemView) {
        super(itemView);

        // Column direction stacks the top image over the inner layout, which keeps FlexboxLayout's
        // default row direction.
        flexboxLayout.setFlexDirection(FlexDirection.COLUMN);

        ivTopImage = new ImageView(getContext());
        ivTopImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivTopImage.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RpxUtil.rpx2px(getContext(), 163)));
        FlexboxLayout.LayoutParams innerFlexboxLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerFlexboxLayoutParams.topMargin = RpxUtil.rpx2px(getContext(), 32);
        innerFlexboxLayout = new FlexboxLayout(getContext());
        innerFlexboxLayout.setLayoutParams(innerFlexboxLayoutParams);
        flexboxLayout.addView(ivTopImage);
        flexboxLayout.addView(innerFlexboxLayout);
        addView(flexboxLayout);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        int maxLength = Math.min(data.getDataList().size(), 4);
        // With no entries the whole content area is hidden. Existing cells are left untouched, so
        // a later non-empty bind reuses them.
        if (maxLength < 1) {
            getClContent().setVisibility(View.GONE);
            return;
        }
        getClContent().setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // params gives each cell titleSize width and a 33% flex basis, for three cells across the
        // inner row. imageLayoutParams fixes the image at 140 rpx square, and titleLayoutParams
        // sets the title's rpx top and bottom margins.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(titleSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        FlexboxLayout.LayoutParams imageLayoutParams = new FlexboxLayout.LayoutParams(width, height);
        FlexboxLayout.LayoutParams titleLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = titleTop;
        titleLayoutParams.bottomMargin = titleBottom;
        params.setFlexBasisPercent(0.33f);
        // The first item goes to the top image, the rest to the inner layout
        long offset = maxLength - 1 - innerFlexboxLayout.getChildCount();
        // The number of cells needed is maxLength - 1. A first bind with 4 entries and no cells
        // gives offset 3 and inflates three cells. A later bind with 2 entries gives 2 - 1 - 3 =
        // -2 and removes the last two cells.
        for (int i = 0; i < Math.abs(offset); i++) {
            if (i + offset < 0) {
                innerFlexboxLayout.removeViewAt(innerFlexboxLayout.getChildCount() - 1);
            } else {
                // The parent is passed without attaching. The layout's root must be a
                // FlexboxLayout for this cast, and its inflated params are replaced right after.
                FlexboxLayout rootView = (FlexboxLayout) inflater.inflate(R.layout.home_item_floor_one_three, innerFlexboxLayout, false);
                rootView.setLayoutParams(params);
                ImageView imageView = rootView.findViewById(R.id.iv_image);
                TextView tvTitle = rootView.findViewById(R.id.tv_title);
                // Centers the image and title on the cell's cross axis.
                rootView.setAlignItems(AlignItems.CENTER);
                imageView.setLayoutParams(imageLayoutParams);
                tvTitle.setLayoutParams(titleLayoutParams);
                innerFlexboxLayout.addView(rootView);
            }
        }
        for (int index = 0; index < maxLength; index++) {
            HomeFloorDataItem item = data.getDataList().get(index);
            // Entry 0 never uses a cell, which is why the cell lookup below subtracts one from the
            // index.
            if (index == 0) {
                ImageUtil.loadRoundImage(getContext(), ivTopImage, item.getImageUrl(), 4);
                ivTopImage.setOnClickListener(v -> {
                    if (null == getEventListener()) {
                        return;
                    }
                    getEventListener().clickCallback(getContext(), this.data, "itemClick", item);
                });
                continue;
            }
            View rootView = innerFlexboxLayout.getChildAt(index - 1);

            ImageView imageView = rootView.findViewById(R.id.iv_image);
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            TextView tvSubTitle1 = rootView.findViewById(R.id.tv_sub_title);

            tvTitle.setText(item.getTitle());
            tvSubTitle1.setText(item.getSubTitle1());
            ImageUtil.setGlideImg(imageView, item.getImageUrl());
            rootView.setOnClickListener(v -> {
                if (null == getEventListener()) {
                    return;
                }
                getEventListener().clickCallback(getContext(), this.data, "itemClick", item);
            });
        }
    }
}
