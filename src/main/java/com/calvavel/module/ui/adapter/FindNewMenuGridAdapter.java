/*
 * Binds a list of content models to menu cells, each one seventh of the screen width less a fixed
 * margin, showing a title, a main icon and a top-right icon. onCreateViewHolder inflates
 * find_menu_new_adapter_item into a TViewHolder that looks up its views once, and onBindViewHolder
 * fills those views from the model at that position. A tap on a cell is reported to the
 * FloorItemClickListener as a GridType click with the model and its position.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

import java.util.List;

public class FindNewMenuGridAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<? extends BaseContentModel> beanList;
    private FloorItemClickListener listener;
    LayoutInflater inflater;

    public FindNewMenuGridAdapter(Context mContext, List<? extends BaseContentModel> beanList, FloorItemClickListener listener) {
        this.mContext = mContext;
        this.beanList = beanList;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TViewHolder(inflater.inflate(R.layout.find_menu_new_adapter_item,parent,false));
    }

    /**
     * 对RecyclerView每个item的显示内容进行设置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, which matches getItemCount reporting zero in the
        // same cases.
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        BaseContentModel bean = beanList.get(position);

        if (bean != null) {
            TViewHolder viewHolder = (TViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = viewHolder.mView.getLayoutParams();
            // Seven cells share the screen width after an 11 dp margin, using integer division: on
            // a 1080 px screen at density 3, 11 dp is 33 px and each cell is (1080 - 33) / 7 = 149
            // px wide.
            layoutParams.width = (MainApplication.getIns().getScreenWidth() - dp2px(mContext, 11)) / 7;
            viewHolder.mView.setLayoutParams(layoutParams);
            String color = bean.getColor();
            // An empty color leaves the title's current color in place. A string Color.parseColor
            // rejects throws, is caught here and also leaves the color unchanged.
            if (!TextUtils.isEmpty(color)) {
                try {
                    int parseColor = Color.parseColor(color);
                    viewHolder.title.setTextColor(parseColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.title.setText(bean.getTitle());
            // A missing corner image is passed to ImageUtil as an empty string rather than null.
            ImageUtil.setGlideImg(viewHolder.topIconImg, bean.getTopImage() == null ? "" : bean.getTopImage());
            ImageUtil.setGlideImg(viewHolder.iconImg, bean.getImage());

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the cell was bound. The listener is
                    // called without a null check, so the adapter needs a non-null one.
                    listener.floorClicked(FloorTypeEnum.GridType, bean, position);
                }
            });
        }

    }

    /**
     * Converts dp to pixels with the display density of the given context; the cast drops any
     * fraction.
     */
    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 返回RecyclerView的Item条目个数
     */
    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    // 定义ViewHolder，持有控件
    class TViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImg;
        private ImageView topIconImg;
        private TextView title;
        View mView;

        public TViewHolder(View view) {
            super(view);
            iconImg = view.findViewById(R.id.find_menu_icon);
            topIconImg = view.findViewById(R.id.find_top_right_image);
            title = view.findViewById(R.id.find_menu_tv_title);
            mView = view.findViewById(R.id.find_new_menu_item);
        }
    }
}
