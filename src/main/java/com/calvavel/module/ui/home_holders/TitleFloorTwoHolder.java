/*
 * Shows the first one or two floor items side by side from one inflated layout, each with a title,
 * a subtitle and an image. The constructor looks up both item views and their children once and
 * adds the layout to the content area. setData hides the content area when there are no items and
 * sets each item view's visibility from the item count. It then binds text, image and a click
 * callback for indexes 0 and 1 only. onRecycled clears both images through Glide.
 */
package com.calvavel.module.ui.home_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class TitleFloorTwoHolder extends BaseFloorWithTitleHolder {
    TextView tvTitle1;
    TextView tvSubTitle1;
    ImageView ivImage1;
    TextView tvTitle2;
    TextView tvSubTitle2;
    ImageView ivImage2;
    int width = RpxUtil.rpx2px(getContext(),81);

    private final View flItem1;
    private final View flItem2;

    public TitleFloorTwoHolder(View itemView) {
        super(itemView);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.home_item_floor_two, getClContent(), false);
        flItem1 = inflate.findViewById(R.id.fl_item_1);
        flItem2 = inflate.findViewById(R.id.fl_item_2);
        tvTitle1 = inflate.findViewById(R.id.title1);
        tvSubTitle1 = inflate.findViewById(R.id.subTitle1);
        ivImage1 = inflate.findViewById(R.id.imageView1);
        tvTitle2 = inflate.findViewById(R.id.title2);
        tvSubTitle2 = inflate.findViewById(R.id.subTitle2);
        ivImage2 = inflate.findViewById(R.id.imageView2);
        addView(inflate);
    }

    @Override
    public void onRecycled() {
        // Cancels any Glide load into these two views and frees their images when the holder is
        // recycled.
        Glide.clear(ivImage1);
        Glide.clear(ivImage2);
    }

    @Override
    public void setData(HomeFloor homeFloor) {
        super.setData(homeFloor);
        int dataSize = homeFloor.getDataList().size();
        // An empty list hides the whole content area, leaving only the floor's title part.
        getClContent().setVisibility(dataSize==0?View.GONE:View.VISIBLE);

        //根据数据个数控制两个条目的显示
        int dc = dataSize - 2;
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                // INVISIBLE, unlike GONE, keeps flItem2's space in the layout when only one item
                // is shown.
                flItem2.setVisibility(dc + i < 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                flItem1.setVisibility(dc + i < 0 ? View.GONE : View.VISIBLE);
            }
        }

        // Items after the second are looped over but match neither branch, so they are not shown.
        for (int i = 0; i < dataSize; i++) {
            HomeFloorDataItem item = homeFloor.getDataList().get(i);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width,
                    width);

            if (i==0){
                tvTitle1.setText(item.getTitle());
                tvSubTitle1.setText(item.getSubTitle1());
                ImageUtil.setGlideImg(ivImage1,item.getImageUrl());

                // The listener is replaced on every bind, so a click reports the item bound last.
                flItem1.setOnClickListener((v)->{
                    if (getEventListener() == null) return;
                    getEventListener().clickCallback(getContext(), data, "itemClick", item);
                });
            }else if (i==1){
                tvTitle2.setText(item.getTitle());
                tvSubTitle2.setText(item.getSubTitle1());
                ImageUtil.setGlideImg(ivImage2,item.getImageUrl());

                flItem2.setOnClickListener((v)->{
                    if (getEventListener() == null) return;
                    getEventListener().clickCallback(getContext(), data, "itemClick", item);
                });
            }
        }
    }
}
