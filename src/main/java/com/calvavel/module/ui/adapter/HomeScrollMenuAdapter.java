/*
 * Shows home menu entries as cells, each holding an icon and a title from a HomeFloorDataItem.
 * Each cell's width is set so that five cells fill the screen width minus an 11 dp allowance. A
 * tap passes the item to the floor holder's listener with the "itemClick" tag.
 */
package com.calvavel.module.ui.adapter;

import com.calvavel.module.common.ImageUtil;
import android.content.Context;
import android.util.DisplayMetrics;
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
import com.calvavel.module.module.HomeFloorDataItem;
import com.calvavel.module.ui.home_holders.BaseFloorHolder;

import java.util.List;

public class HomeScrollMenuAdapter extends RecyclerView.Adapter{
    private Context mContext;
    LayoutInflater inflater;
    private List<HomeFloorDataItem> beanList;
    private BaseFloorHolder.HolderListener listener;

    /**
     * The caller's list is stored, not copied, so the owner must call a notify method after
     * changing it.
     */
    public HomeScrollMenuAdapter(Context context, List<HomeFloorDataItem> beanList,BaseFloorHolder.HolderListener listener) {
        mContext = context;
        this.beanList = beanList;
        this.listener=listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TViewHolder(inflater.inflate(R.layout.home_menu_new_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty or null list binds nothing, and a null item leaves the recycled holder's
        // content unchanged.
        if(beanList==null||beanList.size()==0){
            return;
        }
        HomeFloorDataItem bean = beanList.get(position);
        if (bean == null) return;
        TViewHolder tViewHolder = (TViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = tViewHolder.mView.getLayoutParams();
        // Width is (screen width − 11 dp) / 5 in whole pixels. For example, a 1080 px screen at
        // density 3 gives (1080 − 33) / 5 = 209 px.
        layoutParams.width=(MainApplication.getIns().getScreenWidth()-dp2px(mContext,11))/5;
        tViewHolder.mView.setLayoutParams(layoutParams);
        tViewHolder.title.setText(bean.getTitle());
            ImageUtil.setGlideImg(tViewHolder.iconImg, bean.getImageUrl());
         // The listener is called without a null check, so it must be non-null whenever cells can
         // be tapped.
         tViewHolder.mView.setOnClickListener(v -> listener.clickCallback(mContext,null,"itemClick",bean));
    }

    /**
     * Converts dp to pixels with the context's display density, truncating any fraction.
     */
    private int dp2px(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }


    class TViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImg,topIconImg;
        private TextView title;
        View mView;
        public TViewHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.home_menu_icon);
            topIconImg = itemView.findViewById(R.id.top_right_image);
            title = itemView.findViewById(R.id.home_menu_tv_title);
            mView = itemView.findViewById(R.id.new_menu_item);
        }
    }

}
