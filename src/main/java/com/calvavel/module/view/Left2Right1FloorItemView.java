/*
 * Shows up to three content tiles, two stacked on the left (top and bottom) and one on the right,
 * filled from the first three entries of a model's sub-list, and reports taps on them to a floor
 * click listener. setData stores the model and listener, hides all three tiles, then calls
 * setChildData once per present entry to reveal and fill its tile. onClick later reads the same
 * stored model to pick the entry that matches the tapped tile. The view hides itself when the
 * model has no entries, and taps are ignored until setData has stored a model.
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

public class Left2Right1FloorItemView extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private View rootView;

    private ImageView top_imageView;
    private TextView top_title;
    private TextView top_subTitle;

    private ImageView bottom_imageView;
    private TextView bottom_title;
    private TextView bottom_subTitle;

    private ImageView right_imageView;
    private TextView right_title;
    private TextView right_subTitle;

    private RelativeLayout top_layout;
    private RelativeLayout bottom_layout;
    private LinearLayout right_layout;


    /**
     * Last model passed to setData with a non-empty sub-list; onClick indexes into its sub-list,
     * so taps do nothing while this is still null.
     */
    private BaseContentModel bean;

    /**
     * Receiver of tile taps, stored together with bean; onClick calls it directly, so it must be
     * non-null whenever a tile whose entry has a URL can be tapped.
     */
    private FloorItemClickListener listener;

    public Left2Right1FloorItemView(Context context) {
        super(context);
        this.mContext = context;
        initItem();
    }

    public Left2Right1FloorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem();
    }


    private void initItem() {
        mInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the layout's views become children of this RelativeLayout and
        // inflate returns this view, so the lookups below search those new children.
        rootView = mInflater.inflate(R.layout.view_left2_right1_floor_item, this, true);
        top_imageView = rootView.findViewById(R.id.top_imageView);
        top_title = rootView.findViewById(R.id.top_title);
        top_subTitle = rootView.findViewById(R.id.top_subTitle);

        bottom_imageView = rootView.findViewById(R.id.bottom_imageView);
        bottom_title = rootView.findViewById(R.id.bottom_title);
        bottom_subTitle = rootView.findViewById(R.id.bottom_subTitle);

        right_imageView = rootView.findViewById(R.id.right_imageView);
        right_title = rootView.findViewById(R.id.right_title);
        right_subTitle = rootView.findViewById(R.id.right_subTitle);

        top_layout = rootView.findViewById(R.id.top_layout);
        bottom_layout = rootView.findViewById(R.id.bottom_layout);
        right_layout = rootView.findViewById(R.id.right_layout);

        // The three tile containers, not their inner image or text views, are the click targets,
        // which is why onClick switches on the container ids.
        top_layout.setOnClickListener(this);
        bottom_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);

        // Square images: height follows the top image's width
        ViewGroup.LayoutParams params = top_imageView.getLayoutParams();
        params.height = params.width;
        top_imageView.setLayoutParams(params);

        ViewGroup.LayoutParams paramsNew = bottom_imageView.getLayoutParams();
        // Copies the top image's width rather than the bottom image's own, so both images end up
        // with the same height.
        paramsNew.height = params.width;
        bottom_imageView.setLayoutParams(paramsNew);

    }


    @Override
    public void onClick(View src) {
        if (bean == null) {
            return;
        }
        // Each tile maps to a fixed sub-list index: top 0, bottom 1, right 2. The size check keeps
        // get() in range, e.g. tapping the right tile when there are only two entries does
        // nothing.
        switch (src.getId()) {
            case R.id.top_layout:
                if (bean.getSubList() != null && bean.getSubList().size() >= 1) {
                    BaseContentModel baseContentModel = bean.getSubList().get(0);
                    // An entry with no URL has nothing to open, so the tap is dropped; all three
                    // tiles report ItemType_5 together with the entry's own subPosition.
                    if(baseContentModel == null || TextUtils.isEmpty(baseContentModel.getUrl())) {
                        break;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_5, baseContentModel, baseContentModel.subPosition);
                }
                break;
            case R.id.bottom_layout:
                if (bean.getSubList() != null && bean.getSubList().size() >= 2) {
                    BaseContentModel baseContentModel = bean.getSubList().get(1);
                    if(baseContentModel == null || TextUtils.isEmpty(baseContentModel.getUrl())) {
                        break;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_5, baseContentModel, baseContentModel.subPosition);
                }
                break;
            case R.id.right_layout:
                if (bean.getSubList() != null && bean.getSubList().size() >= 3) {
                    BaseContentModel baseContentModel = bean.getSubList().get(2);
                    if(baseContentModel == null || TextUtils.isEmpty(baseContentModel.getUrl())) {
                        break;
                    }
                    listener.floorClicked(FloorTypeEnum.ItemType_5, baseContentModel, baseContentModel.subPosition);
                }
                break;
            default:
                break;
        }

    }

    public void setData(BaseContentModel newModel, FloorItemClickListener listener) {
        // A null model, a null sub-list or an empty sub-list hides the whole view and leaves the
        // previously stored model and listener in place.
        if(newModel == null || newModel.getSubList() == null || newModel.getSubList().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.bean = newModel;
        this.listener = listener;
        // Resetting all tiles first matters when the view is reused: a view that showed three
        // entries and now gets one must not keep its old bottom and right tiles visible.
        top_layout.setVisibility(GONE);
        bottom_layout.setVisibility(GONE);
        right_layout.setVisibility(GONE);

        // Sizes 1 and 2 fill that many tiles; any size of 3 or more fills all three and ignores
        // the rest, e.g. five entries show only indexes 0 to 2.
        if(newModel.getSubList().size() == 1) {
            setChildData(0,newModel.getSubList().get(0));
        }else if(newModel.getSubList().size() == 2) {
            setChildData(0,newModel.getSubList().get(0));
            setChildData(1,newModel.getSubList().get(1));
        }else {
            setChildData(0,newModel.getSubList().get(0));
            setChildData(1,newModel.getSubList().get(1));
            setChildData(2,newModel.getSubList().get(2));
        }
    }


    private void setChildData(int index,BaseContentModel model) {
        // A null entry leaves its tile hidden by the reset in setData, so a sub-list like [a,
        // null, c] shows only the top and right tiles.
        if(model == null) {
            return;
        }
        // Index values other than 0, 1 and 2 change nothing.
        if(index == 0) {
            top_layout.setVisibility(VISIBLE);
            top_title.setText(model.getTitle());
            top_subTitle.setText(model.getSubTitle1());
            ImageUtil.setGlideImg(top_imageView,model.getImage());
        }else if(index == 1) {
            bottom_layout.setVisibility(VISIBLE);
            bottom_title.setText(model.getTitle());
            bottom_subTitle.setText(model.getSubTitle1());
            ImageUtil.setGlideImg(bottom_imageView,model.getImage());
        } else if(index == 2) {
            right_layout.setVisibility(VISIBLE);
            right_title.setText(model.getTitle());
            right_subTitle.setText(model.getSubTitle1());
            ImageUtil.setGlideImg(right_imageView,model.getImage());
        }


    }

}
