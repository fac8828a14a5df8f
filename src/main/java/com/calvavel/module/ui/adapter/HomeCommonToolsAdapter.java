/*
 * Binds HomeFloorDataItem entries to tool cells that each show an icon and a name, and forwards a
 * tap on a cell to a BaseFloorHolder.HolderListener. Each cell is inflated from
 * home_item_common_tools_sub into a MyViewHolder, which looks up its views once.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.module.HomeFloorDataItem;
import com.calvavel.module.ui.home_holders.BaseFloorHolder;

import java.util.List;

public class HomeCommonToolsAdapter extends RecyclerView.Adapter<HomeCommonToolsAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeFloorDataItem> beanList;
    private BaseFloorHolder.HolderListener listener;

    public HomeCommonToolsAdapter(Context mContext, List<HomeFloorDataItem> beanList, BaseFloorHolder.HolderListener listener) {
        this.mContext = mContext;
        this.beanList = beanList;
        this.listener = listener;
    }

    /**
     * 作用：加载每个item的布局
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_common_tools_sub, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 对RecyclerView每个item的显示内容进行设置
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null or empty list binds nothing; getItemCount reports zero for the same cases.
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        final HomeFloorDataItem item = beanList.get(position);
        // A null entry is skipped without touching the cell's views.
        if (item != null) {
            ImageUtil.setGlideImg(holder.icon, item.getImageUrl());
            holder.name.setText(item.getTitle());
            holder.mView.setOnClickListener(view -> {
                // The callback gets a null floor entity and the type "itemClick", so a listener
                // handling it can rely only on the item passed as its last argument. The listener
                // is called without a null check.
                listener.clickCallback(mContext, null, "itemClick", item);
            });
        }

    }

    /**
     * 返回RecyclerView的Item条目个数
     */
    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private LinearLayout mView;

        public MyViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.ll_common_tools);
            icon = view.findViewById(R.id.iv_tools_icon);
            name = view.findViewById(R.id.tv_tools_name);
        }
    }
}
