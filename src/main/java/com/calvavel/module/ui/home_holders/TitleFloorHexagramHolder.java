/*
 * Lays out up to six floor images in a wrapping three-per-row grid under the floor title. The
 * constructor builds one FlexboxLayout holding a zero-height spacer. setData reuses the existing
 * ImageViews, adding or removing only as many as the item count changed by, always at the front so
 * the spacer stays the last child. Each shown image is loaded with rounded corners and reports its
 * own entry to the event listener when tapped.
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

public class TitleFloorHexagramHolder extends BaseFloorWithTitleHolder {
    /**
     * Sizes are rpx converted to px; these initializers run after the base constructor has
     * finished.
     */
    int width = RpxUtil.rpx2px(getContext(), 210);
    int height = RpxUtil.rpx2px(getContext(), 130);
    int gap = RpxUtil.rpx2px(getContext(), 16);

    private final FlexboxLayout flexboxLayout;

    public TitleFloorHexagramHolder(final View itemView) {
        super(itemView);
        flexboxLayout = new FlexboxLayout(itemView.getContext());
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Negative bottom padding cancels the gap-sized bottom margin of the last image row, so
        // the grid ends flush.
        flexboxLayout.setPadding(0, 0, 0, -gap);
        // The spacer is one cell wide and zero high and always follows the images. When it fits on
        // the last row, it takes a slot there under space-between, so five images give a second
        // row of image, image, spacer instead of two images pushed to the edges.
        View view = new View(itemView.getContext());
        view.setLayoutParams(new FlexboxLayout.LayoutParams(width, 0));
        flexboxLayout.addView(view);
        addView(flexboxLayout);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }


    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        final int maxLen = Math.min(data.getDataList().size(), 6);
        // One extra child is the fixed spacer view added in the constructor
        long offset = maxLen - flexboxLayout.getChildCount() + 1;
        // offset is images needed minus images held. A first bind with 4 entries finds 1 child, so
        // offset is 4 and four views are added. A later bind with 2 entries gives 2 - 5 + 1 = -2,
        // and because i + offset stays negative on every pass, two views are removed from the
        // front.
        for (long i = 0; i < Math.abs(offset); i++) {
            if (i + offset < 0) {
                flexboxLayout.removeViewAt(0);
            } else {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(0, height);
                params.setFlexBasisPercent(0.31722f);
                params.bottomMargin = gap;
                imageView.setLayoutParams(params);
                flexboxLayout.addView(imageView, 0);
            }
        }

        // After reconciliation, children 0 to maxLen - 1 are all images, so these casts never
        // reach the spacer.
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
