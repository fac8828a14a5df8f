/*
 * Shows up to ten floor items as a vertical stack of cards inside the titled floor's content area,
 * each card with an image, a title, a subtitle and an optional action label. The constructor
 * builds one column FlexboxLayout and adds it to the content area. Each setData call first grows
 * or shrinks the column's children to match the item count, keeping cards that are already there.
 * It then binds text, image and a click callback to each card by index.
 */
package com.calvavel.module.ui.home_holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ecton.app.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.PhoneInfoUtils;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class TitleFloorThreeCellHolder extends BaseFloorWithTitleHolder {

    /**
     * Image size in pixels for every card, converted once per holder from 295 by 184 rpx; each new
     * card copies these values into its icon's layout params.
     */
    int width = RpxUtil.rpx2px(getContext(), 295);
    int height = RpxUtil.rpx2px(getContext(), 184);
    private final FlexboxLayout flexboxLayout;
    private final LayoutInflater inflater;


    public TitleFloorThreeCellHolder(View itemView) {
        super(itemView);

        {
            flexboxLayout = new FlexboxLayout(itemView.getContext());
            flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
            // The negative bottom padding is the same size as the 8 dp bottom margin each card
            // gets, pulling the column's bottom edge up by that amount.
            flexboxLayout.setPadding(0, 0, 0, -PhoneInfoUtils.dip2px(getContext(), 8));
        }

        inflater = LayoutInflater.from(getContext());

        addView(flexboxLayout);
    }


    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    @Override
    public void setData(HomeFloor homeFloor) {
        super.setData(homeFloor);

        ConstraintLayout.LayoutParams lpItem = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams lpIv = new ConstraintLayout.LayoutParams(width, height);

        // Items past the tenth are never shown; an empty list gives count 0, and the loop below
        // then removes every card.
        int count = Math.min(homeFloor.getDataList().size(), 10);

        // dc is the card surplus or shortfall, and its sign alone picks the branch: with 3 items
        // and 5 cards dc is -2, so i + dc stays negative and index 0 is removed twice; with 5
        // items and 3 cards dc is 2 and two new cards are inflated.
        long dc = count - flexboxLayout.getChildCount();
        for (int i = 0; i < Math.abs(dc); i++) {
            if (i + dc < 0) {
                flexboxLayout.removeViewAt(0);
            } else {
                ConstraintLayout item = (ConstraintLayout) inflater.inflate(R.layout.home_item_floor_cell, flexboxLayout, false);

                ImageView iv_icon = item.findViewById(R.id.iv_icon);

                iv_icon.getLayoutParams().width = lpIv.width;
                iv_icon.getLayoutParams().height = lpIv.height;
                iv_icon.setAdjustViewBounds(true);
                iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);


                // lpItem is one object shared by every card added in this call, so the margin set
                // on the next line still reaches this card.
                item.setLayoutParams(lpItem);

                lpItem.bottomMargin = PhoneInfoUtils.dip2px(getContext(), 8);
                flexboxLayout.addView(item);
            }
        }

        // Binding by index relies on the loop above having left exactly count children.
        for (int i = 0; i < count; i++) {
            View itemChildView = flexboxLayout.getChildAt(i);
            TextView tv_title = itemChildView.findViewById(R.id.tv_title);
            ImageView iv_icon = itemChildView.findViewById(R.id.iv_icon);
            TextView tv_sub_title = itemChildView.findViewById(R.id.tv_sub_title);
            TextView btn_do = itemChildView.findViewById(R.id.btn_do);
            HomeFloorDataItem item = homeFloor.getDataList().get(i);

            tv_title.setText(item.getTitle());
            tv_sub_title.setText(item.getSubTitle1());
            btn_do.setText(item.getSubTitle2());
            // The action label takes no space when subTitle2 has no text.
            btn_do.setVisibility(TextUtils.isEmpty(item.getSubTitle2()) ? View.GONE : View.VISIBLE);
            ImageUtil.loadRoundImage(getContext(), iv_icon, item.getImageUrl(), 4);

            // The listener is replaced on every bind, so a click reports the item bound last,
            // together with the holder's data field.
            itemChildView.setOnClickListener((v) -> {
                if (getEventListener() == null) return;

                getEventListener().clickCallback(getContext(), data, "itemClick", item);
            });
        }
    }
}
