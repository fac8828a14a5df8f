/*
 * Builds a home-screen grid of menu cells inside a wrapping, row-direction FlexboxLayout and fills
 * it from a BaseContentModel. Constructors that get XML attributes read the ratios, cell count,
 * item sizes and text color into fields through initItem. Then init inflates view_grid_menu, sizes
 * the flex container and creates one GridMenuItem per slot, tagged with its index. setData later
 * finds each cell by that tag and passes it a sub-model or null, the shared click listener, its
 * index and the text color.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ecton.app.R;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;

import java.util.List;

public class GridMenuLayout extends FrameLayout {

    /**
     * 默认子view个数
     */
    private final int defaultSubViewCount = 8;
    private LayoutInflater mInflater = null;
    private View rootView;
    private ImageView find_top_right_image,floor_menu_bg;
    private FlexboxLayout flex_layout;
    /**
     * 子View个数
     */
    private int subViewCount = defaultSubViewCount;
    /**
     * 宽度比例
     */
    private float widthRate = -1;
    /**
     * 高度比例
     */
    private float heightRate = -1;
    /**
     * itemView宽度
     */
    private float itemImageWidth = -1;
    /**
     * itemView高度
     */
    private float itemImageHeight = -1;
    /**
     * itemText margin_top = topMargin
     */
    private float itemTextMarginTop = -1;
    /**
     * itemtext颜色值
     */
    private int itemTextColor = -1;
    private static final int DEFAULT_ItemTextColor = 0xff232323;

    private Context mContext;

    /**
     * Without attributes initItem is skipped, so every field keeps its initializer: eight cells,
     * the default height, -1 image sizes and text margin, and itemTextColor -1 instead of
     * DEFAULT_ItemTextColor.
     */
    public GridMenuLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GridMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem(context, attrs, 0);
    }

    public GridMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initItem(context, attrs, defStyleAttr);
    }

    /**
     * Reads the fields that initItem fills, so it must run after them; every constructor calls it
     * exactly once.
     */
    private void init() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.view_grid_menu, this, true);
        floor_menu_bg = rootView.findViewById(R.id.floor_menu_bg);
        find_top_right_image = rootView.findViewById(R.id.find_top_right_image);
        flex_layout = rootView.findViewById(R.id.flex_layout);
        flex_layout.setFlexDirection(FlexDirection.ROW);
        flex_layout.setFlexWrap(FlexWrap.WRAP);
        flex_layout.setAlignContent(AlignContent.FLEX_START);
        int layoutHeight = (int) this.getResources().getDimension(R.dimen.default_grid_menu_height);
        // Both ratios must be positive to replace the default height, which then keeps that ratio
        // against the full screen width, e.g. heightRate 180 and widthRate 375 on a 1080 px screen
        // give 180 / 375 * 1080 = 518.
        if (widthRate > 0 && heightRate > 0) {
            layoutHeight = (int) (heightRate / widthRate * MainApplication.getIns().getScreenWidth());
        }
        ViewGroup.LayoutParams flexParams = flex_layout.getLayoutParams();
        flexParams.width = MainApplication.getIns().getScreenWidth();
        flexParams.height = layoutHeight;
        flex_layout.setLayoutParams(flexParams);
        // Columns are subViewCount / 2 with integer division, so 8 cells on 1080 px give 4 columns
        // of 270 px; 5 cells give 2 columns and wrap onto a third row, and a count below 2 makes
        // the divisor zero and throws ArithmeticException.
        int itemWidth = MainApplication.getIns().getScreenWidth() / (subViewCount / 2);
        // Each of the two rows gets half of the height left after a 15 dp gap, e.g. 518 px minus
        // 45 px at density 3 is 473, halved and truncated to 236.
        int itemHeight = (int) ((layoutHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this.getResources().getDisplayMetrics())) / 2);
        if (flex_layout.getChildCount() != subViewCount) {
            flex_layout.removeAllViews();
            for (int i = 0; i < subViewCount; i++) {
                GridMenuItem itemView = new GridMenuItem(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                // The Integer tag is the key setData looks up with findViewWithTag, so it must
                // equal the loop index.
                itemView.setTag(i);
                itemView.setLayoutParams(params);
                GridMenuItem.Rect rect = GridMenuItem.Rect.instance().
                        image(itemImageWidth, itemImageHeight)
                        .text(itemTextMarginTop);
                itemView.setChildRect(rect);
                flex_layout.addView(itemView);
            }
        }

    }


    /**
     * Absent float and dimension attributes fall back to -1, which for the ratios means init keeps
     * the default height; the count falls back to 8 and the color to DEFAULT_ItemTextColor.
     */
    private void initItem(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GridMenuLayout, defStyle, 0);
        widthRate = typedArray.getFloat(R.styleable.GridMenuLayout_gm_widthRate, -1);
        heightRate = typedArray.getFloat(R.styleable.GridMenuLayout_gm_heightRate, -1);
        subViewCount = typedArray.getInt(R.styleable.GridMenuLayout_gm_itemCount, defaultSubViewCount);
        itemImageWidth = typedArray.getDimension(R.styleable.GridMenuLayout_gm_itemImageWidth, -1);
        itemImageHeight = typedArray.getDimension(R.styleable.GridMenuLayout_gm_itemImageHeight, -1);
        itemTextMarginTop = typedArray.getDimension(R.styleable.GridMenuLayout_gm_itemTextMarginTop, -1);
        itemTextColor= typedArray.getColor(R.styleable.GridMenuLayout_gm_itemTextColor, DEFAULT_ItemTextColor);
        typedArray.recycle();
        init();
    }


    /**
     * A null model is ignored; otherwise the background shows the model's image or plain white,
     * and a null or empty sub-list hides the whole grid.
     */
    public void setData(BaseContentModel parentModel, FloorItemClickListener floorItemClickListener) {
        if(parentModel==null){
            return;
        }
        if (!TextUtils.isEmpty(parentModel.getImage())) {
            ImageUtil.setGlideBackground(floor_menu_bg, parentModel.getImage());
        }else{
            floor_menu_bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
        List<BaseContentModel> list = parentModel.getSubList();
        if (list == null || list.size() == 0) {
            flex_layout.setVisibility(GONE);
            return;
        }
        flex_layout.setVisibility(VISIBLE);

        // Walks every cell rather than the list: cells past the end of a shorter list receive null
        // data, and list entries beyond subViewCount are never shown.
        for (int i = 0; i < subViewCount; i++) {
            if (i <= subViewCount) {
                GridMenuItem itemView = flex_layout.findViewWithTag(i);
                if (list.size() < subViewCount && i >= list.size()) {
                    itemView.setData(null, floorItemClickListener, i,itemTextColor);
                } else {
                    itemView.setData(list.get(i), floorItemClickListener, i,itemTextColor);
                }
            }
        }

    }
}
