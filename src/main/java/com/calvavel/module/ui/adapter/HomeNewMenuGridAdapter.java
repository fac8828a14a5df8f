/*
 * Binds a list of content models to home menu cells, each one seventh of the screen width less a
 * fixed margin, with a title, a main icon and a top-right icon. It works like
 * FindNewMenuGridAdapter but inflates home_menu_new_adapter_item and reads that layout's view ids.
 * onCreateViewHolder builds a TViewHolder that caches the views, onBindViewHolder fills them from
 * the model, and a tap reports a GridType click with the model and position.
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

public class HomeNewMenuGridAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<? extends BaseContentModel> beanList;
    private FloorItemClickListener listener;
    LayoutInflater inflater;

    public HomeNewMenuGridAdapter(Context mContext, List<? extends BaseContentModel> beanList, FloorItemClickListener listener) {
        this.mContext = mContext;
        this.beanList = beanList;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TViewHolder(inflater.inflate(R.layout.home_menu_new_adapter_item,parent,false));
    }

    /**
     * 对RecyclerView每个item的显示内容进行设置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, the same cases in which getItemCount returns
        // zero.
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        BaseContentModel bean = beanList.get(position);

        if (bean != null) {
            TViewHolder viewHolder = (TViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = viewHolder.mView.getLayoutParams();
            // The width left after an 11 dp margin is split into seven with integer division: at
            // density 2 on a 720 px screen, 11 dp is 22 px and each cell is (720 - 22) / 7 = 99
            // px.
            layoutParams.width = (MainApplication.getIns().getScreenWidth() - dp2px(mContext, 11)) / 7;
            viewHolder.mView.setLayoutParams(layoutParams);
            String color = bean.getColor();
            // With no color string the title keeps its current color. A malformed string makes
            // Color.parseColor throw, which is caught, so the color stays as it was.
            if (!TextUtils.isEmpty(color)) {
                try {
                    int parseColor = Color.parseColor(color);
                    viewHolder.title.setTextColor(parseColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.title.setText(bean.getTitle());
            // A null corner image becomes an empty string before it reaches ImageUtil.
            ImageUtil.setGlideImg(viewHolder.topIconImg, bean.getTopImage() == null ? "" : bean.getTopImage());
            ImageUtil.setGlideImg(viewHolder.iconImg, bean.getImage());

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. There is no null check on the
                    // listener, so one must be supplied.
                    listener.floorClicked(FloorTypeEnum.GridType,bean,position);
                }
            });
        }

    }

    /**
     * Scales a dp value by the context's display density into pixels, truncated by the int cast.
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
            iconImg = view.findViewById(R.id.home_menu_icon);
            topIconImg = view.findViewById(R.id.top_right_image);
            title = view.findViewById(R.id.home_menu_tv_title);
            mView = view.findViewById(R.id.new_menu_item);
        }
    }
}
