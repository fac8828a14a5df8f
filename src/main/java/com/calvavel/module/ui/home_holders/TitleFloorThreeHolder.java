/*
 * Shows up to three images in one row, at the left, centre and right of the floor's content area.
 * The constructor creates a row FlexboxLayout holding three equal slots. setData gives each slot
 * below the item count one fixed-size ImageView and empties the slots past it. It then loads each
 * image and sets its click callback. With fewer than three items the row keeps its three slots and
 * leaves the later ones blank.
 */
package com.calvavel.module.ui.home_holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.PhoneInfoUtils;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class TitleFloorThreeHolder extends BaseFloorWithTitleHolder {

    /**
     * Image size, 210 by 220 rpx, used for every ImageView created in setData.
     */
    int width = RpxUtil.rpx2px(getContext(), 210);
    int height = RpxUtil.rpx2px(getContext(), 220);
    private final FlexboxLayout flexboxLayout;

    public TitleFloorThreeHolder(View itemView) {
        super(itemView);

        flexboxLayout = new FlexboxLayout(itemView.getContext());
        flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(flexboxLayout);

        // A zero basis with flex grow 1 on each slot splits the row width equally among the three;
        // this one lp object is shared by all three slots.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFlexGrow(1f);
        // Keeps the default start alignment, so the first image sits at the left of its slot,
        // while the second slot centres its image and the third pushes it to the end.
        FlexboxLayout item_one = new FlexboxLayout(getContext());
        item_one.setLayoutParams(lp);

        FlexboxLayout item_two = new FlexboxLayout(getContext());
        item_two.setJustifyContent(JustifyContent.CENTER);
        item_two.setLayoutParams(lp);

        FlexboxLayout item_three = new FlexboxLayout(getContext());
        item_three.setJustifyContent(JustifyContent.FLEX_END);
        item_three.setLayoutParams(lp);



        flexboxLayout.addView(item_one);
        flexboxLayout.addView(item_two);
        flexboxLayout.addView(item_three);
    }


    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    @Override
    public void setData(HomeFloor homeFloor) {
        super.setData(homeFloor);

        int gapWidth = PhoneInfoUtils.dip2px(getContext(), 4);

        int count = Math.min(homeFloor.getDataList().size(), 3);

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(width, height);

        // Runs over all three slots, not just count: with count 2, slots 0 and 1 get an ImageView
        // if they have none, and slot 2 is emptied.
        for (int i = 0; i < 3; i++) {
            FlexboxLayout flb = (FlexboxLayout) flexboxLayout.getChildAt(i);
            if (count - i > 0) {
                // An ImageView already in the slot is reused rather than replaced.
                if (flb.getChildCount() <= 0) {
                    ImageView iv = new ImageView(itemView.getContext());
                    iv.setAdjustViewBounds(true);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(lp);
                    flb.addView(iv);
                }
            }else {
                flb.removeAllViews();
            }
        }


        // After the loop above, each slot below count holds exactly one child, so getChildAt(0) is
        // its ImageView.
        for (int i = 0; i < count; i++) {
            FlexboxLayout item = (FlexboxLayout) flexboxLayout.getChildAt(i);
            ImageView imageView = (ImageView) item.getChildAt(0);
            HomeFloorDataItem homeFloorDataItem = homeFloor.getDataList().get(i);

            ImageUtil.loadRoundImage(getContext(),imageView,homeFloorDataItem.getImageUrl(),4);

            // The listener is replaced on every bind, so a click reports the item bound last.
            imageView.setOnClickListener((v) -> {
                if (getEventListener() == null) return;

                getEventListener().clickCallback(getContext(), data, "itemClick", homeFloorDataItem);
            });
        }


    }

}
