/*
 * Floor view with one large cell on the left and two stacked cells on the right, filled from the
 * first three entries of a model's sub-list. setData stores the model and listener, hides all
 * three cells and re-shows only those whose entry is non-null through setChildData. setChildData
 * maps entry 0 to the left image, entry 1 to the top cell and entry 2 to the bottom cell. onClick
 * uses the same mapping to forward the tapped entry to the FloorItemClickListener with type
 * ItemType_6, and only when that entry has a URL.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

/**
 * 左一右二布局控件
 */
public class Left1Right2FloorItemView extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater mInflater = null;
    private ImageView top_imageView, bottom_imageView, left_imageView;
    private TextView top_title, bottom_title, top_subTitle, bottom_subTitle;
    private RelativeLayout top_layout, bottom_layout;
    private LinearLayout left_layout;
    private Context mContext;
    private FloorItemClickListener listener;
    /**
     * Model from the last setData call that passed its checks; it stays null until then, which
     * makes onClick a no-op.
     */
    private BaseContentModel bean;

    public Left1Right2FloorItemView(Context context) {
        super(context);
        this.mContext = context;
        initItem();
    }

    public Left1Right2FloorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem();
    }

    private View rootView;

    private void initItem() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.view_left1_right2_floor_item, this, true);
        top_imageView = rootView.findViewById(R.id.top_imageView);
        top_title = rootView.findViewById(R.id.top_title);
        top_subTitle = rootView.findViewById(R.id.top_subTitle);
        bottom_imageView = rootView.findViewById(R.id.bottom_imageView);
        bottom_title = rootView.findViewById(R.id.bottom_title);
        bottom_subTitle = rootView.findViewById(R.id.bottom_subTitle);

        left_imageView = rootView.findViewById(R.id.left_imageView);

        top_layout = rootView.findViewById(R.id.top_layout);
        bottom_layout = rootView.findViewById(R.id.bottom_layout);
        left_layout = rootView.findViewById(R.id.left_layout);

        top_layout.setOnClickListener(this);
        bottom_layout.setOnClickListener(this);
        left_layout.setOnClickListener(this);

        // 右边的两张图片高度设为与宽度相同
        ViewGroup.LayoutParams topParams = top_imageView.getLayoutParams();
        // The height copies the width from the inflated layout params, so the images are square
        // only when the XML gives a fixed width; MATCH_PARENT or WRAP_CONTENT is copied over as
        // the same constant.
        topParams.height = topParams.width;
        top_imageView.setLayoutParams(topParams);
        int height = topParams.height;
        // The bottom image takes the top image's resulting height, so both right-hand images are
        // the same size.
        ViewGroup.LayoutParams bottomParams = bottom_imageView.getLayoutParams();
        bottomParams.height = height;
        bottom_imageView.setLayoutParams(bottomParams);

    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        // listener is not null-checked, so a click on a cell with a URL requires that setData
        // received a non-null listener.
        switch (v.getId()) {
            case R.id.top_layout:
                // The size check guards get(1); an entry with null data or an empty URL is
                // ignored, and the entry's own subPosition is passed as the position.
                if (bean.getSubList() != null && bean.getSubList().size() >= 2) {
                    BaseContentModel data = bean.getSubList().get(1);
                    if (data == null || TextUtils.isEmpty(data.getUrl())) {
                        return;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_6, data, data.subPosition);
                }
                break;
            case R.id.left_layout:
                if (bean.getSubList() != null && bean.getSubList().size() >= 1) {
                    BaseContentModel data = bean.getSubList().get(0);
                    if (data == null || TextUtils.isEmpty(data.getUrl())) {
                        return;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_6, data, data.subPosition);
                }
                break;
            case R.id.bottom_layout:
                if (bean.getSubList() != null && bean.getSubList().size() >= 3) {
                    BaseContentModel data = bean.getSubList().get(2);
                    if (data == null || TextUtils.isEmpty(data.getUrl())) {
                        return;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_6, data, data.subPosition);
                }
                break;

        }
    }

    public void setData(BaseContentModel bean, FloorItemClickListener listener) {
        // A null model or a null or empty sub-list hides the whole view and leaves the previous
        // bean and listener in place.
        if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        this.bean = bean;
        this.listener = listener;

        // All cells start hidden, so cells left over from a previous, longer list do not stay
        // visible.
        top_layout.setVisibility(GONE);
        bottom_layout.setVisibility(GONE);
        left_layout.setVisibility(GONE);

        if (bean.getSubList().size() == 1) {
            setChildData(0, bean.getSubList().get(0));
        } else if (bean.getSubList().size() == 2) {
            setChildData(0, bean.getSubList().get(0));
            setChildData(1, bean.getSubList().get(1));
        } else {
            setChildData(0, bean.getSubList().get(0));
            setChildData(1, bean.getSubList().get(1));
            setChildData(2, bean.getSubList().get(2));
        }


    }

    /**
     * A null entry returns early, leaving the cell that setData hid still hidden; the left cell
     * shows only the image, while the right cells also show the title and first subtitle.
     */
    private void setChildData(int position, BaseContentModel data) {
        if (data == null) {
            return;
        }
        if (position == 0) {
            left_layout.setVisibility(VISIBLE);
            ImageUtil.setGlideImg(left_imageView, data.getImage());
        } else if (position == 1) {
            top_layout.setVisibility(VISIBLE);
            top_title.setText(data.getTitle());
            top_subTitle.setText(data.getSubTitle1());
            ImageUtil.setGlideImg(top_imageView, data.getImage());
        } else if (position == 2) {
            bottom_layout.setVisibility(VISIBLE);
            bottom_title.setText(data.getTitle());
            bottom_subTitle.setText(data.getSubTitle1());
            ImageUtil.setGlideImg(bottom_imageView, data.getImage());
        }

    }
}
