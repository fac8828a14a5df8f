/*
 * Shows a fixed, non-looping set of full-size images in a ViewPager, one page per model, where
 * pager positions equal list indexes. Each page is an ImageView added to the container when
 * created and removed when destroyed. If a listener is set, a tap reports the model and its
 * position as a DiscoverTypeViewPager click.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

import java.util.List;

public class GalleryViewUnEndlessPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BaseContentModel> modelList;
    private FloorItemClickListener listener;

    public GalleryViewUnEndlessPagerAdapter(Context context, List<BaseContentModel> modelList, FloorItemClickListener listener) {
        this.context = context;
        this.modelList = modelList;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pager position is the list index directly, and getCount keeps it within the list.
        final BaseContentModel model = modelList.get(position);
        ImageUtil.setGlideImg(imageView, model.getImage());
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.floorClicked(FloorTypeEnum.DiscoverTypeViewPager,
                            model,position);
                }
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so instantiateItem is never reached with one.
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
