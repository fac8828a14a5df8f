/*
 * Runs a looping image carousel in a ViewPager, one full-size ImageView per page, each loaded from
 * a model's image. A tap reports the model and its real list index as a DiscoverTypeViewPager
 * click. A non-empty list reports Integer.MAX_VALUE pages, and getRealPosition folds any page
 * index back into the list. startUpdate moves the pager near the middle of that range whenever it
 * sits on either end.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

import java.util.List;

public class GalleryViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BaseContentModel> modelList;
    private FloorItemClickListener listener;

    public GalleryViewPagerAdapter(Context context, List<BaseContentModel> modelList, FloorItemClickListener listener) {
        this.context = context;
        this.modelList = modelList;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final int realPosition = getRealPosition(position);
        // Pages wrap around the list: with 3 models, page 7 shows model 7 % 3 = 1.
        BaseContentModel baseContentModel = modelList.get(realPosition);
        ImageUtil.setGlideImg(imageView, baseContentModel.getImage());
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.floorClicked(FloorTypeEnum.DiscoverTypeViewPager,baseContentModel,realPosition);
                }
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages. Any other list reports the full int range so paging
        // never runs out.
        return modelList == null || modelList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * 获取轮播图实际位置
     */
    private int getRealPosition(int position) {
        // Called only from instantiateItem, which the pager reaches only when getCount is
        // non-zero, so the list is non-empty and the modulo has a divisor.
        return position % getRealCount();
    }

    /**
     * 获取轮播图实际个数
     */
    private int getRealCount() {
        return modelList.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        ViewPager pager = (ViewPager) container;
        int currentItem = pager.getCurrentItem();
        // 到达两端时跳回中间，实现无限轮播
        if (currentItem == 0 && getCount() > 0) {
            // Reached only with a non-empty list, so getFirstItemPosition never divides by zero.
            currentItem = getFirstItemPosition();
        } else if (currentItem == getCount() - 1) {
            currentItem = getLastItemPosition();
        }
        // Passing false jumps without animation, so the move to the middle is not seen.
        pager.setCurrentItem(currentItem, false);
    }

    private int getFirstItemPosition() {
        // A multiple of the list size near half of Integer.MAX_VALUE, so it maps to model 0: with
        // 3 models, 2147483647 / 3 = 715827882, halved 357913941, times 3 = 1073741823, and
        // 1073741823 % 3 = 0.
        return (Integer.MAX_VALUE / getRealCount()) / 2 * getRealCount();
    }

    private int getLastItemPosition() {
        // One page before getFirstItemPosition, so it maps to the last model: with 3 models,
        // 1073741822 % 3 = 2.
        return (Integer.MAX_VALUE / getRealCount()) / 2 * getRealCount() - 1;
    }
}
