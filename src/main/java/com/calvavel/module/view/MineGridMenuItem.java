/*
 * Renders one cell of a menu grid: an icon and a title, plus either a bracketed bottom caption or
 * a top-right badge depending on how many cells the grid has. Taps are forwarded to an adapter
 * item listener. setData stores the model, listener, cell position and grid total that onClick
 * later uses, and setChildRect can resize the icon. The grid total decides both what is shown and
 * which grid type a click reports: more than four means the eight-cell type, otherwise the
 * four-cell type.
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
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.module.MineFloorTypeEnum;
import com.calvavel.module.module.MineListModel;
import com.calvavel.module.ui.adapter.NewMineFloorAdapter;

public class MineGridMenuItem extends LinearLayout implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private ImageView icon;
    private ImageView topIcon;
    private TextView text;
    private TextView text_bottom;
    private View rootView;
    private MineListModel bean;
    private NewMineFloorAdapter.OnItemClickListener listener;
    /**
     * Cell position passed to setData; it stays -1 until then, and onClick reports taps only when
     * it is 0 or more.
     */
    private int subPosition = -1;
    /**
     * Cell count of the owning grid; it defaults to 4, so an item that has not received data is
     * treated as part of a four-cell grid.
     */
    private int total = 4;
    private TextView top_right_text;
    private LinearLayout top_right_layout;


    public MineGridMenuItem(Context context) {
        super(context);
        this.mContext = context;
        initItem();
    }

    public MineGridMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem();
    }


    private void initItem() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.mine_menu_gird_item, this, true);
        icon = rootView.findViewById(R.id.item_floor_grid_img);
        topIcon = rootView.findViewById(R.id.top_right_icon);
        text = rootView.findViewById(R.id.item_floor_grid_text);
        text_bottom = rootView.findViewById(R.id.item_floor_grid_text_bottom);
        top_right_layout = rootView.findViewById(R.id.top_right_layout);
        top_right_text = rootView.findViewById(R.id.top_right_text);
        // Listening on the inflated root covers taps anywhere in the cell, since after inflating
        // with attachToRoot the root is this layout.
        rootView.setOnClickListener(this);
    }


    public void setChildRect(Rect imageRect) {
        if (icon != null && text != null && topIcon != null) {
            // Non-positive sizes, such as the -1 defaults passed when no icon dimension is
            // configured, keep the icon's layout size. Floats are truncated, so 48.7 becomes 48.
            if (imageRect.imgH > 0 && imageRect.imgW > 0) {
                ViewGroup.LayoutParams params = icon.getLayoutParams();
                params.height = (int)imageRect.imgH;
                params.width = (int)imageRect.imgW;
                icon.setLayoutParams(params);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // A cell without a URL is not clickable, even when it shows a title and an icon.
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        if (listener != null && subPosition >= 0) {
            // e.g. a total of 8 reports GridType_Eight and a total of 4 reports GridType_Four; a
            // total of 5 also counts as the eight-cell type.
            if (total > 4) {
                listener.floorClicked(MineFloorTypeEnum.GridType_Eight, bean, subPosition);
            }else {
                listener.floorClicked(MineFloorTypeEnum.GridType_Four, bean, subPosition);
            }
        }
    }

    public void setData(MineListModel newModel, NewMineFloorAdapter.OnItemClickListener listener, int position, int total) {
        // A null model hides the cell; MineGridMenuLayout passes null for slots beyond the end of
        // its data.
        if(newModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.bean = newModel;
        this.listener = listener;
        this.subPosition = position;
        this.total = total;
        text.setText(newModel.title == null ? "" : newModel.title);
        ImageUtil.setGlideImg(icon, newModel.imageUrl != null ? newModel.imageUrl : "");
        // Wide grids show the bracketed bottom caption (textBottom "3" displays "(3)") and hide
        // the badge. INVISIBLE rather than GONE keeps each hidden view's space, so the cell layout
        // does not shift.
        if (total > 4) {
            top_right_layout.setVisibility(INVISIBLE);

            if (!TextUtils.isEmpty(newModel.textBottom)) {
                text_bottom.setText( "(" + newModel.textBottom + ")" );
                text_bottom.setVisibility(VISIBLE);
            }else {
                text_bottom.setVisibility(INVISIBLE);
            }
        }else {
            text_bottom.setVisibility(INVISIBLE);
            //来显示message
            if (!TextUtils.isEmpty(newModel.topText) && !newModel.topText.equals("0")) {
                top_right_text.setText(newModel.topText);
                top_right_text.setVisibility(VISIBLE);
                top_right_layout.setVisibility(VISIBLE);
            }else {
                top_right_text.setVisibility(INVISIBLE);
                top_right_layout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Mutable size holder built fluently, e.g. Rect.instance().image(96f, 96f). Its fields are
     * package-private, so setChildRect reads them directly.
     */
    public static class Rect {
        float imgW;
        float imgH;
        public static Rect instance() {
            return new Rect();
        }

        public Rect image(float width, float height) {
            imgW = width;
            imgH = height;
            return this;
        }
    }

}
