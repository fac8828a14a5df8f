/*
 * Shows a floor of tool entries as a four-column grid over a background image. With more than four
 * items, the first four fill the grid, and the fifth item's image, if set, becomes a taller
 * clickable background. Otherwise setFloorBackground chooses the floor image or a bundled drawable
 * at a shorter height. A null or empty list hides the floor.
 */
package com.calvavel.module.ui.home_holders;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;
import com.calvavel.module.ui.adapter.HomeCommonToolsAdapter;

import java.util.List;

public class FloorCommonToolsHolder extends BaseFloorHolder {

    int screenWidth;
    FrameLayout rootView;
    ImageView ivBg;
    RecyclerView rvCommonTools;

    public FloorCommonToolsHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.ll_common_tools);
        ivBg = itemView.findViewById(R.id.iv_bg_common);
        rvCommonTools = itemView.findViewById(R.id.rv_common_tools);
        screenWidth = MainApplication.getIns().getScreenWidth();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        if (data.getDataList() == null || data.getDataList().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        List<HomeFloorDataItem> dataList = null;
        String isImg = data.getIsImg();
        // Example: with six items, items 0 to 3 go to the grid, item 4 drives the background, and
        // item 5 is not shown.
        if (data.getDataList().size() > 4) {
            dataList = data.getDataList().subList(0, 4);
            String imageUrl = data.getDataList().get(4).getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = Utils.dp2px(getContext(), 280);
                rootView.setLayoutParams(layoutParams);
                ImageUtil.setGlideImg(ivBg, imageUrl);
                // Re-enables the background, because setFloorBackground disables it and this
                // holder may have been bound that way before.
                ivBg.setEnabled(true);
                // The listener sends the fifth item as the clicked entry; it is set only on this
                // path, and once ivBg is disabled on a later bind the old listener gets no clicks.
                ivBg.setOnClickListener(v -> {
                    if (getEventListener() == null || this.data == null)
                        return;
                    getEventListener().clickCallback(getContext(), this.data, "itemClick", data.getDataList().get(4));
                });
            } else {
                setFloorBackground(isImg, ivBg);
            }
        } else {
            dataList = data.getDataList();
            setFloorBackground(isImg, ivBg);
        }
        // A new adapter and grid manager are built on every bind and replace the previous ones.
        HomeCommonToolsAdapter commonToolsAdapter = new HomeCommonToolsAdapter(getContext(), dataList, getEventListener());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvCommonTools.setLayoutManager(gridLayoutManager);
        rvCommonTools.setAdapter(commonToolsAdapter);
    }

    /**
     * Used when there is no fifth-item background: the floor shrinks to 143dp, clicks are disabled
     * so a listener from an earlier bind cannot fire, and the floor image is used only when isImg
     * equals "0" and an image URL exists; otherwise the bundled drawable is used.
     */
    private void setFloorBackground(String isImg, ImageView ivBg) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = Utils.dp2px(getContext(), 143);
        rootView.setLayoutParams(layoutParams);
        ivBg.setEnabled(false);
        if (!TextUtils.isEmpty(isImg) && isImg.equals("0") && !TextUtils.isEmpty(data.getFloorImage())) {
            ImageUtil.setGlideImg(ivBg, data.getFloorImage());
        } else {
            ivBg.setImageResource(R.drawable.bg_home_common_tools);
        }
    }

}
