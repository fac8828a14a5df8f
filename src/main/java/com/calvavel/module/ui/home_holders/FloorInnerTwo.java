/*
 * Shows up to two items side by side in a fixed-height floor with an optional background image,
 * inflating any missing cells asynchronously. setData removes surplus cells at once and queues
 * inflation of the missing ones. It then waits on a background thread until the cell count reaches
 * the item count, and binds the cells on the main thread. Each bind disposes the previous wait, so
 * only the latest bind fills the cells. Clicking the background reports "backgroundClick" only
 * when hasLink equals "0" and a floor URL is set.
 */
package com.calvavel.module.ui.home_holders;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.ecton.app.R;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayout;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.locks.LockSupport;

public class FloorInnerTwo extends BaseFloorHolder {
    private final View rlBgImage;
    private Disposable disposable;
    FlexboxLayout flContent;
    /**
     * These sizes are computed in instance initializers, which run after super(itemView), so
     * getContext can reach itemView.
     */
    int imgWidth = RpxUtil.rpx2px(getContext(), 220);
    int imgHeight = RpxUtil.rpx2px(getContext(), 124);
    int height = RpxUtil.rpx2px(getContext(), 500);
    int titleTop = RpxUtil.rpx2px(getContext(), 18);
    int titleBottom = RpxUtil.rpx2px(getContext(), 12);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public FloorInnerTwo(@NonNull View itemView) {
        super(itemView);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);

        rlBgImage = itemView.findViewById(R.id.rl_bg_image);
        rlBgImage.setOnClickListener(v -> {
            if (getEventListener() == null || data == null) return;
            String hasLink = data.getHasLink();
            String floorUrl = data.getFloorUrl();
            if (TextUtils.isEmpty(hasLink) || !hasLink.equals("0") || TextUtils.isEmpty(floorUrl)) return;
            getEventListener().clickCallback(getContext(), data, "backgroundClick");
        });

        flContent = itemView.findViewById(R.id.fl_content);
        flContent.setPadding(
                RpxUtil.rpx2px(getContext(), 24),
                0,
                RpxUtil.rpx2px(getContext(), 24),
                RpxUtil.rpx2px(getContext(), 27));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        String isImg = data.getIsImg();
        if (TextUtils.isEmpty(isImg) || !isImg.equals("0")) {
            rlBgImage.setBackground(null);
        } else {
            ImageUtil.setGlideBackground(rlBgImage, data.getFloorImage());
        }
        // AsyncLayoutInflater inflates on a worker thread and delivers each view to its callback
        // on the main thread, where the callback adds it to flContent.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());

        int dataSize = Math.min(data.getDataList().size(), 2);
        // A positive sizeDiff means cells are missing and queues that many inflations; a negative
        // one means surplus, and that many cells are removed from the front right away. Example: 2
        // items and no cells give two queued inflations, while 1 item and 2 cells remove one cell.
        long sizeDiff = dataSize - flContent.getChildCount();
        FlexboxLayout.LayoutParams layoutParamsTitle = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.topMargin = titleTop;
        layoutParamsTitle.bottomMargin = titleBottom;
        for (long i = 0; i < Math.abs(sizeDiff); i++) {
            if (i + sizeDiff < 0) {
                flContent.removeViewAt(0);
                continue;
            }
            // The loop counter is copied to an int because the lambda needs an effectively final
            // value; it is used only for the view tag.
            int finalI = (int) i;
            asyncLayoutInflater.inflate(R.layout.home_item_floor_one_three, flContent, (view, resid, parent) -> {
                // A cell requested by an earlier bind is dropped once the latest bind has its cells.
                if (flContent.getChildCount() >= Math.min(this.data.getDataList().size(), 2)) return;
                // Image params are created for each cell, while all cells share the title params
                // built above.
                FlexboxLayout.LayoutParams layoutParamsImg = new FlexboxLayout.LayoutParams(imgWidth, imgHeight);
                view.setTag("two" + finalI);
                FlexboxLayout.LayoutParams inFrameLayout = new FlexboxLayout.LayoutParams(0, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                inFrameLayout.setFlexBasisPercent(0.5f);
                view.setLayoutParams(inFrameLayout);
                FlexboxLayout frameLayout = (FlexboxLayout) view;
                frameLayout.setAlignItems(AlignItems.CENTER);
                ImageView ivImage1 = view.findViewById(R.id.iv_image);
                View tvTitle1 = view.findViewById(R.id.tv_title);
                ivImage1.setLayoutParams(layoutParamsImg);
                tvTitle1.setLayoutParams(layoutParamsTitle);
                // Inserting at index 0 reverses the order of arrival, which has no effect because
                // the cells are bound by position afterwards.
                flContent.addView(view, 0);
            });
        }

        // 等待异步加载的子视图全部添加完成
        if (disposable != null) disposable.dispose();
        // Disposing the old wait first stops its loop and its subscriber, so an earlier, slower
        // bind cannot write stale items into the cells.
        disposable = Observable.create(emitter -> {
            // Polls the child count on a new thread, parking about 10 ns each time, until it
            // equals dataSize or a later bind disposes this wait. Binding then happens on the
            // main thread.
            while (!emitter.isDisposed() && flContent.getChildCount() != dataSize) {
                LockSupport.parkNanos(10);
            }
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // 子视图数量已对齐，可直接设置数据
            for (int i = 0; i < dataSize; i++) {
                // The data captured here is this bind's parameter, which matches this.data as long
                // as a later bind has not disposed this wait.
                HomeFloorDataItem homeFloorDataItem = data.getDataList().get(i);
                View childAt = flContent.getChildAt(i);
                ImageView ivImage = childAt.findViewById(R.id.iv_image);
                TextView tvTitle = childAt.findViewById(R.id.tv_title);
                TextView tvSubTitle = childAt.findViewById(R.id.tv_sub_title);
                ImageUtil.loadRoundImage(getContext(), ivImage, homeFloorDataItem.getImageUrl(), 4);
                tvTitle.setText(homeFloorDataItem.getTitle());
                tvSubTitle.setText(homeFloorDataItem.getSubTitle1());
                // 点击事件
                childAt.setOnClickListener(v -> {
                    if (getEventListener() == null) return;
                    getEventListener().clickCallback(getContext(), this.data, "itemClick", homeFloorDataItem);
                });
            }
        }, throwable -> {
            // On error the subscription is disposed, and the cells stay inflated but unbound.
            disposable.dispose();
        });
    }

}
