/*
 * Sets a RecyclerView grid of two columns whose span lookup asks the floor adapter for each
 * position's view type and turns it into a floor type. Every floor type named in the switch spans
 * both columns and so fills a full row. Any other type takes one column, so two such items in a
 * row sit side by side.
 */
package com.calvavel.module.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvavel.module.module.FloorTypeEnum;
import com.calvavel.module.ui.adapter.RecyclerFloorAdapter;

public class FloorGridLayoutManager extends GridLayoutManager {

    /**
     * Must be the adapter attached to the same RecyclerView, since span sizes are read from its
     * view types by position.
     */
    RecyclerFloorAdapter adapter;

    public FloorGridLayoutManager(Context context, RecyclerFloorAdapter floorAdapter) {
        // The span count is 2, which is why full-width floors return 2.
        super(context, 2);
        this.adapter = floorAdapter;
        init();
    }

    public void init() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Depends on the adapter's view types being values that FloorTypeEnum can map back
                // to a constant.
                FloorTypeEnum fte = FloorTypeEnum.valueOf(adapter.getItemViewType(position));
                switch (fte) {

                    // Each case group returns the same full-row span of 2. The grouping keeps
                    // related floor types together and does not change the result.
                    case HomeType_ScrollImage://轮播
                        return 2;
                    case DiscoverTypeCategoryTitle:
                    case DiscoverTypeViewPager://Viewpager
                        return 2;
                    case HomeType_ScrollGoods://横向列表
                    case HomeType_ScrollGoods_WithTag://横向列表附带tag
                    case HomeType_OneBeltTwo://单排2
                    case HomeType_OneBeltThree_2:
                    case HomeType_OneBeltThree://单排3
                    case HomeType_OneBeltThree_WithTag://单排3 带tag
                    case HomeType_HotActivity://HOT ACTIVITIES
                    case HomeType_OneBeltThree_Notext_WithTag://单排3无文字，但有tag
                    case DiscoverType_active:
                    case DiscoverType_Image_text:
                    case DiscoverType_Coupon_1:
                    case OneBeltThree_TitleTag:
                    case ScrollGoods_TitleTag:
                    case OneBeltThree_Notext_TitleTag:
                    case DiscoverType_OneImage:
                    case DiscoverType_ThreeImage:
                    case DiscoverType_ThreeImage_2:
                    case DiscoverType_Coupon_2:
                    case DiscoverType_FindStore://FIND STORE
                        return 2;

                    case DiscoverType_Poupons:
                    case DiscoverType_image_2:
                    case DiscoverType_image_1:
                    case TenGridType:
                    case CategoryTitle:
                    case ItemType_5:
                    case ItemType_6:
                    case ItemType_7:
                    case ItemType_8:
                    case Bottom:
                    case DiscoverType_ScrollCard:
                    case DiscoverType_ItemType_List:
                    case DiscoverTypeGridType:
                    case GridType:// 宫格
                    case ScrollCard:
                    case ScrollBanner:
                        return 2;
                    default:
                        break;
                }
                // Reached only through default. For example, an unlisted floor type gets span 1,
                // so two of them in a row each take half the width.
                return 1;
            }
        });

    }

}
