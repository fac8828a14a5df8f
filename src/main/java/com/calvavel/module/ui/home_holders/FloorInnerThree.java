/*
 * Shows up to three items side by side in a fixed-height floor with an optional background image.
 * setData reuses the FlexboxLayout's existing cells and removes or inflates cells until their
 * count matches the item count. It then binds each cell's image, title, subtitle and click.
 * Clicking the background reports "backgroundClick" only when hasLink equals "0" and a floor URL
 * is set.
 */
package com.calvavel.module.ui.home_holders;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.ecton.app.R;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

import io.reactivex.disposables.Disposable;

public class FloorInnerThree extends BaseFloorHolder {
    private final View rlBgImage;
    private Disposable disposable;
    FlexboxLayout flContent;

    /**
     * Instance initializers run after super(itemView), so getContext can already read from
     * itemView.
     */
    int imgWidth = RpxUtil.rpx2px(getContext(), 122);
    int imgHeight = RpxUtil.rpx2px(getContext(), 125);
    int height = RpxUtil.rpx2px(getContext(), 500);
    int titleTop = RpxUtil.rpx2px(getContext(), 16);
    int titleBottom = RpxUtil.rpx2px(getContext(), 12);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public FloorInnerThree(@NonNull View itemView) {
        super(itemView);
        // The height is fixed once at construction, and the item view must already carry layout
        // params at this point.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);

        rlBgImage = itemView.findViewById(R.id.rl_bg_image);
        rlBgImage.setOnClickListener(v -> {
            if (getEventListener() == null || data == null) return;
            String hasLink = data.getHasLink();
            String floorUrl = data.getFloorUrl();
            if (TextUtils.isEmpty(hasLink) || !hasLink.equals("0") || TextUtils.isEmpty(floorUrl)) return;
            getEventListener().clickCallback(getContext(), data, "backgroundClick");
        });

        flContent = itemView.findViewById(R.id.fl_content);
        flContent.setPadding(
                RpxUtil.rpx2px(getContext(), 24),
                0,
                RpxUtil.rpx2px(getContext(), 24),
                RpxUtil.rpx2px(getContext(), 27));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        String isImg = data.getIsImg();
        if (TextUtils.isEmpty(isImg) || !isImg.equals("0")) {
            rlBgImage.setBackground(null);
        } else {
            ImageUtil.setGlideBackground(rlBgImage, data.getFloorImage());
        }

        int dataSize = Math.min(data.getDataList().size(), 3);
        // sizeDiff is positive when cells are missing and negative when there are too many; the
        // loop runs |sizeDiff| times, and each pass either removes one cell or adds one.
        long sizeDiff = dataSize - flContent.getChildCount();
        // Every new cell's image and title views share these same two param objects.
        FlexboxLayout.LayoutParams layoutParamsImg = new FlexboxLayout.LayoutParams(imgWidth, imgHeight);
        FlexboxLayout.LayoutParams layoutParamsTitle = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.topMargin = titleTop;
        layoutParamsTitle.bottomMargin = titleBottom;
        for (long i = 0; i < Math.abs(sizeDiff); i++) {
            // When sizeDiff is negative, i + sizeDiff stays below zero on every pass, so all
            // passes remove. Example: 1 item and 3 cells give sizeDiff -2, and the loop removes
            // the first cell twice, leaving one. With 3 items and 1 cell, sizeDiff is 2 and two
            // cells are added.
            if (i + sizeDiff < 0) {
                flContent.removeViewAt(0);
                continue;
            }
            FlexboxLayout frameLayout = (FlexboxLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.home_item_floor_one_three, flContent, false);

            FlexboxLayout.LayoutParams inFrameLayout = new FlexboxLayout.LayoutParams(0, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // A flex basis of 33 percent gives each cell about a third of the row, whatever the
            // zero base width.
            inFrameLayout.setFlexBasisPercent(0.33f);
            frameLayout.setLayoutParams(inFrameLayout);
            frameLayout.setAlignItems(AlignItems.CENTER);
            ImageView ivImage = frameLayout.findViewById(R.id.iv_image);
            View tvTitle = frameLayout.findViewById(R.id.tv_title);
            ivImage.setLayoutParams(layoutParamsImg);
            tvTitle.setLayoutParams(layoutParamsTitle);
            flContent.addView(frameLayout);
        }
        // 子视图数量已对齐，可直接设置数据
        for (int i = 0; i < dataSize; i++) {
            // Each cell's listener captures this bind's item, while the floor it passes is read
            // from this.data when the click happens.
            HomeFloorDataItem homeFloorDataItem = data.getDataList().get(i);
            View childAt = flContent.getChildAt(i);
            ImageView ivImage = childAt.findViewById(R.id.iv_image);
            TextView tvTitle = childAt.findViewById(R.id.tv_title);
            TextView tvSubTitle = childAt.findViewById(R.id.tv_sub_title);
            ImageUtil.loadRoundImage(getContext(), ivImage, homeFloorDataItem.getImageUrl(), 2);
            tvTitle.setText(homeFloorDataItem.getTitle());
            tvSubTitle.setText(homeFloorDataItem.getSubTitle1());
            // 点击事件
            childAt.setOnClickListener(v -> {
                if (getEventListener() == null) return;
                getEventListener().clickCallback(getContext(), this.data, "itemClick", homeFloorDataItem);
            });
        }
    }

}
