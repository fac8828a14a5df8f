/*
 * Builds a wrapping row grid of MineGridMenuItem cells, each a quarter of the screen wide, and
 * spreads a model's sub-list across them. The cell count and icon size come from styled attributes
 * in the XML constructors. init then creates that many cells and tags each with its index. setData
 * later finds each cell by that tag and hands it its entry, or null for slots past the end of the
 * data. The cell total passed to each item is the configured count, not the data size.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ecton.app.R;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.MainApplication;
import com.calvavel.module.module.MineListModel;
import com.calvavel.module.ui.adapter.NewMineFloorAdapter;

import java.util.List;

public class MineGridMenuLayout extends FrameLayout {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private View rootView;
    private FlexboxLayout flex_layout;

    private final int defaultSubViewCount = 4;
    /**
     * Number of cells built and filled; it is read from gm_itemCount in the attribute constructors
     * and is otherwise 4.
     */
    private int subViewCount = 4;

    /**
     * Icon size in pixels from the attributes; -1 means unset, which setChildRect treats as
     * keeping the item's own layout size.
     */
    private float itemImageWidth = -1;
    private float itemImageHeight = -1;

    public MineGridMenuLayout(Context context) {
        super(context);
        this.mContext = context;
        // Instances created in code skip attribute parsing, so they get 4 cells and the default
        // icon size.
        init();
    }

    public MineGridMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem(context, attrs, 0);
    }

    public MineGridMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initItem(context, attrs, defStyleAttr);
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.mine_view_grid_menu, this, true);
        flex_layout = rootView.findViewById(R.id.flex_layout);
        flex_layout.setFlexDirection(FlexDirection.ROW);
        flex_layout.setFlexWrap(FlexWrap.WRAP);
        flex_layout.setAlignContent(AlignContent.FLEX_START);

        ViewGroup.LayoutParams paramsNew = flex_layout.getLayoutParams();
        // Sets the flex container to the full screen width to match the quarter-width cells below,
        // e.g. a 1080 px screen gives 270 px wide cells.
        paramsNew.width = MainApplication.getIns().getScreenWidth();
        flex_layout.setLayoutParams(paramsNew);

        int width = MainApplication.getIns().getScreenWidth()/4;
        // Any mismatch clears the existing children first, so tags 0 to subViewCount-1 are unique
        // and findViewWithTag in setData finds exactly these cells.
        if(flex_layout.getChildCount() != subViewCount) {
            flex_layout.removeAllViews();
            for (int index = 0; index < subViewCount; index++) {
                MineGridMenuItem stickItemView = new MineGridMenuItem(mContext);
                // Each cell is a quarter of the screen wide with a fixed 270 px height, so 8 cells
                // wrap into two rows of four.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, 270);
                // This Integer tag is what setData looks up; findViewWithTag compares with equals,
                // so the same boxed index matches.
                stickItemView.setTag(index);
                stickItemView.setLayoutParams(params);
                stickItemView.setChildRect(MineGridMenuItem.Rect.instance()
                        .image(itemImageWidth, itemImageHeight));
                flex_layout.addView(stickItemView);
            }
        }
    }


    private void initItem(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme attribute supply defaults; the TypedArray must be recycled
        // only after the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineGridMenuLayout, defStyleAttr, 0);

        subViewCount = ta.getInt(R.styleable.MineGridMenuLayout_gm_itemCount, defaultSubViewCount);


        itemImageWidth = ta.getDimension(R.styleable.MineGridMenuLayout_gm_itemImageWidth, -1);
        itemImageHeight = ta.getDimension(R.styleable.MineGridMenuLayout_gm_itemImageHeight, -1);
        ta.recycle();//注意回收

        init();
    }


    public void setData(MineListModel mineListModel, NewMineFloorAdapter.OnItemClickListener listener) {
        // A null model leaves the cells as they were, while an empty sub-list hides the whole
        // grid.
        if (mineListModel == null) {
            return;
        }

        List<? extends MineListModel> datas = mineListModel.subList;

        if (datas == null || datas.size() == 0) {
            flex_layout.setVisibility(GONE);
            return;
        }
        flex_layout.setVisibility(VISIBLE);
        for (int index = 0; index < subViewCount; index++) {
            if (index > subViewCount) {
                break;
            }
            MineGridMenuItem stickItemView
                    = flex_layout.findViewWithTag(index);

            // Slots beyond the data get null, which hides that item, e.g. 3 entries in a 4-cell
            // grid fill cells 0 to 2 and hide cell 3. Entries beyond subViewCount are never shown.
            if(datas.size() < subViewCount){
                if(index >= datas.size()){
                    stickItemView.setData(null,listener,index,subViewCount);
                    continue;
                }
            }
            // Each item receives subViewCount as its total, so its four- or eight-cell mode
            // follows the configured grid, not the number of entries.
            stickItemView.setData(datas.get(index), listener, index,subViewCount);

        }
    }


}
