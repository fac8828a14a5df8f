/*
 * Shows up to four floor images in a two-column wrapping grid under the floor title. The
 * constructor creates an empty FlexboxLayout. Each setData grows or shrinks its ImageView children
 * to match the entry count, then loads the images with rounded corners and wires taps to the event
 * listener with the holder's floor data.
 */
package com.calvavel.module.ui.home_holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class TitleFloorQuadrangleHolder extends BaseFloorWithTitleHolder {
    int width = RpxUtil.rpx2px(getContext(), 324);
    int height = RpxUtil.rpx2px(getContext(), 176);
    int gap = RpxUtil.rpx2px(getContext(), 16);

    private final FlexboxLayout flexboxLayout;

    public TitleFloorQuadrangleHolder(final View itemView) {
        super(itemView);
        flexboxLayout = new FlexboxLayout(itemView.getContext());
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Negative bottom padding offsets the gap-sized bottom margin that each image carries, so
        // the last row adds no trailing space.
        flexboxLayout.setPadding(0, 0, 0, -gap);
        addView(flexboxLayout);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }


    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        final int maxLen = Math.min(data.getDataList().size(), 4);
        long offset = maxLen - flexboxLayout.getChildCount();
        // Views are reused across binds, and only the difference is added at the end or removed
        // from the front. For example, four children and three entries give offset -1, which
        // removes child 0 and keeps the other three for entries 0 to 2.
        for (long i = 0; i < Math.abs(offset); i++) {
            if (i + offset < 0) {
                flexboxLayout.removeViewAt(0);
            } else {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(0, height);
                // A 48.79% basis leaves room for two images per row, and space-between pushes them
                // to the two edges.
                params.setFlexBasisPercent(0.4879f);
                params.bottomMargin = gap;
                imageView.setLayoutParams(params);
                flexboxLayout.addView(imageView);
            }
        }

        // Every child is an ImageView here, since this layout holds no other views, so the cast
        // holds for each index below maxLen.
        for (int i = 0; i < maxLen; i++) {
            ImageView imageView = (ImageView) flexboxLayout.getChildAt(i);
            HomeFloorDataItem item = data.getDataList().get(i);
            ImageUtil.loadRoundImage(getContext(), imageView, item.getImageUrl(), 4);
            imageView.setOnClickListener(v -> {
                if (null == getEventListener()) {
                    return;
                }
                getEventListener().clickCallback(getContext(), this.data, "itemClick", item);
            });
        }
    }
}
