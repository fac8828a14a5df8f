package com.calvavel.module.ui.adapter;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ecton.app.R;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;
import java.util.List;

/**
 * Adapter for a floor list where each BaseContentModel row picks its layout through its typeEnum.
 * Banner clicks are forwarded to iHomeFloorListener.
 */
public class RecyclerFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<BaseContentModel> list;
    FloorItemClickListener iHomeFloorListener;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions before data is set.
        return (list == null? 0: list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is the numeric value of its FloorTypeEnum, so a row's holder
        // follows its typeEnum. A null typeEnum throws here. This is only reached with a non-null
        // list, since getItemCount reports 0 otherwise.
        return list.get(position).typeEnum.value();
    }

    // 图片轮播
    private void addSlideViewWithEntity(BaseContentModel entity, SliderLayout mDemoSlider, PagerIndicator pagerIndicator) {
        // Does nothing unless the entity, slider, context and a non-empty subList are all present.
        // An empty subList leaves the slider untouched and not cycling.
        if (entity != null && mDemoSlider != null && context != null && entity.getSubList() != null && entity.getSubList().size() != 0) {
            for (int i = 0; i < entity.getSubList().size(); i++) {
                // Every subList element must be a BaseContentModel or this cast throws.
                final BaseContentModel model = (BaseContentModel) entity.getSubList().get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                // A slide gets an image and caption only when both image and title are non-empty.
                // Otherwise a blank slide is still added, still clickable, and still counted in
                // the index.
                if (!TextUtils.isEmpty(model.getImage()) && !TextUtils.isEmpty(model.getTitle())) {
                    textSliderView.description(model.getTitle()).image(model.getImage()).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                }
                // Position within subList, blank slides included, passed to the listener along
                // with the clicked model.
                final int finalI = i;
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // The clicked model is read back from the slide's bundle under "entity".
                        // That key must match the one stored below.
                        Bundle bundle = slider.getBundle();
                        if (bundle != null && bundle.getSerializable("entity") != null) {
                            BaseContentModel model = (BaseContentModel) bundle.getSerializable("entity");
                            // The listener is looked up at click time, so one set after binding
                            // still receives clicks.
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ScrollBanner, model, finalI);
                            }
                        }
                    }
                });
                // Attached after the click listener is set, but clicks only happen later, so the
                // bundle is in place by then.
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", model);
                textSliderView.bundle(bundle);
                // Slides are appended to whatever the slider already holds.
                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // setPresetIndicator and setCustomIndicator both replace the slider's indicator, so
            // this later call makes pagerIndicator the one used.
            mDemoSlider.setCustomIndicator(pagerIndicator);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // 4000 ms between pages. Unlike the discover banner, cycling starts even with a single
            // slide.
            mDemoSlider.setDuration(4000);
            mDemoSlider.startAutoCycle();
        }
    }

    // 发现 图片轮播 显示 标题 图片
    private void addSlideViewWithEntityForDiscover(BaseContentModel entity, SliderLayout mDemoSlider) {
        if (entity != null && mDemoSlider != null && context != null && entity.getSubList() != null && entity.getSubList().size() != 0) {
            for (int i = 0; i < entity.getSubList().size(); i++) {
                final BaseContentModel model = (BaseContentModel) entity.getSubList().get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                // Here only an image is required. A missing title becomes an empty caption instead
                // of leaving the slide without content.
                if (!TextUtils.isEmpty(model.getImage())) {
                    String description = "";
                    if (!TextUtils.isEmpty(model.getTitle())) {
                        description = model.getTitle();
                    }
                    // Fit scaling here, versus CenterCrop in the home banner.
                    textSliderView.description(description).image(model.getImage()).setScaleType(BaseSliderView.ScaleType.Fit);
                }
                final int finalI = i;
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        Bundle bundle = slider.getBundle();
                        if (bundle != null && bundle.getSerializable("entity") != null) {
                            BaseContentModel model = (BaseContentModel) bundle.getSerializable("entity");
                            if (iHomeFloorListener != null) {
                                // Reported as ScrollBanner, just like the home banner, so the
                                // listener cannot tell the two banners apart by type.
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ScrollBanner, model, finalI);
                            }
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", model);
                textSliderView.bundle(bundle);
                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // The indicator is hidden, which is why this variant takes no PagerIndicator.
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            // 3000 ms between pages.
            mDemoSlider.setDuration(3000);
            // 只有一张时不自动轮播
            if (entity.getSubList().size() > 1) {
                mDemoSlider.startAutoCycle();
            }
        }
    }

    /**
     * The layout must hold these three ids as ImageViews or the casts throw.
     */
    public class ViewHolderDiscoverType_ThreeImage_2 extends RecyclerView.ViewHolder {
        private ImageView imageOne, imageTwo, imageThree;
        public ViewHolderDiscoverType_ThreeImage_2(View itemView) {
            super(itemView);
            imageOne = (ImageView)itemView.findViewById(R.id.image_one);
            imageTwo = (ImageView)itemView.findViewById(R.id.image_two);
            imageThree = (ImageView)itemView.findViewById(R.id.image_three);
        }
    }

    /**
     * ViewHolder 首页 栏目
     */
    public class ViewHolderHomeType_OneBeltThree_2 extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView bigImage, smallImage1, smallImage2, smallImage3;
        TextView title1, title2, title3, subTitle1, subTitle2, subTitle3;
        /**
         * Same fields and ids as ViewHolderHomeType_OneBeltThree.
         */
        public ViewHolderHomeType_OneBeltThree_2(View itemView){
            super(itemView);
            rootView = (RelativeLayout)itemView.findViewById(R.id.rootView);
            bigImage = (ImageView)itemView.findViewById(R.id.big_image);
            smallImage1 = (ImageView)itemView.findViewById(R.id.small_image1);
            smallImage2 = (ImageView)itemView.findViewById(R.id.small_image2);
            smallImage3 = (ImageView)itemView.findViewById(R.id.small_image3);
            title1 = (TextView)itemView.findViewById(R.id.title1);
            title2 = (TextView)itemView.findViewById(R.id.title2);
            title3 = (TextView)itemView.findViewById(R.id.title3);
            subTitle1 = (TextView)itemView.findViewById(R.id.subTitle1);
            subTitle2 = (TextView)itemView.findViewById(R.id.subTitle2);
            subTitle3 = (TextView)itemView.findViewById(R.id.subTitle3);
        }
    }

    /**
     * ViewHolder 首页 无文本 栏目
     */
    public class ViewHolderHomeType_OneBeltThree_Notext extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView bigImage, smallImage1, smallImage2, smallImage3;
        /**
         * Same image ids as the OneBeltThree holders, with no text views.
         */
        public ViewHolderHomeType_OneBeltThree_Notext(View itemView){
            super(itemView);
            rootView = (RelativeLayout)itemView.findViewById(R.id.rootView);
            bigImage = (ImageView)itemView.findViewById(R.id.big_image);
            smallImage1 = (ImageView)itemView.findViewById(R.id.small_image1);
            smallImage2 = (ImageView)itemView.findViewById(R.id.small_image2);
            smallImage3 = (ImageView)itemView.findViewById(R.id.small_image3);
        }
    }

    /**
     * ViewHolder 栏目 TAG标题
     */
    public class ViewHolderTitleTagType extends RecyclerView.ViewHolder {
        LinearLayout scroll_content;
        public ViewHolderTitleTagType(View itemView){
            super(itemView);
            scroll_content = (LinearLayout)itemView.findViewById(R.id.scroll_content);
        }
    }

    /**
     * ViewHolder 首页 栏目
     */
    public class ViewHolderHomeType_OneBeltThree extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView bigImage, smallImage1, smallImage2, smallImage3;
        TextView title1, title2, title3, subTitle1, subTitle2, subTitle3;
        public ViewHolderHomeType_OneBeltThree(View itemView){
            super(itemView);
            rootView = (RelativeLayout)itemView.findViewById(R.id.rootView);
            bigImage = (ImageView)itemView.findViewById(R.id.big_image);
            smallImage1 = (ImageView)itemView.findViewById(R.id.small_image1);
            smallImage2 = (ImageView)itemView.findViewById(R.id.small_image2);
            smallImage3 = (ImageView)itemView.findViewById(R.id.small_image3);
            title1 = (TextView)itemView.findViewById(R.id.title1);
            title2 = (TextView)itemView.findViewById(R.id.title2);
            title3 = (TextView)itemView.findViewById(R.id.title3);
            subTitle1 = (TextView)itemView.findViewById(R.id.subTitle1);
            subTitle2 = (TextView)itemView.findViewById(R.id.subTitle2);
            subTitle3 = (TextView)itemView.findViewById(R.id.subTitle3);
        }
    }

    public class ViewHolderHomeType_FourGrid extends RecyclerView.ViewHolder {
        TextView textView, subTextView;
        ImageView imageView;
        RelativeLayout content_layout;

        public ViewHolderHomeType_FourGrid(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.textView);
            subTextView = (TextView)itemView.findViewById(R.id.subTextView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * ViewHolder 首页 横向滚动图片栏目
     */
    public class ViewHolderHomeType_ScrollImage extends RecyclerView.ViewHolder {
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;
        public ViewHolderHomeType_ScrollImage(View itemView){
            super(itemView);
            layoutHot = (LinearLayout)itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = (HorizontalScrollView)itemView.findViewById(R.id.h_scroll_hot_layout);
        }
    }

    /**
     * ViewHolder 首页 横向滚动商品栏目
     */
    public class ViewHolderHomeType_ScrollGoods extends RecyclerView.ViewHolder {
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;
        /**
         * Looks up the same ids as ViewHolderHomeType_ScrollImage.
         */
        public ViewHolderHomeType_ScrollGoods(View itemView){
            super(itemView);
            layoutHot = (LinearLayout)itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = (HorizontalScrollView)itemView.findViewById(R.id.h_scroll_hot_layout);
        }


    }

    /**
     * ViewHolder 首页 一带二 栏目
     */
    public class ViewHolderHomeType_OneBeltTwo extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        ImageView left_imageView, top_imageView, bottom_imageView;
        public ViewHolderHomeType_OneBeltTwo(View itemView){
            super(itemView);
            // rootView is cast to LinearLayout here, while the other home holders cast it to
            // RelativeLayout, so their layouts must differ in root type.
            rootView = (LinearLayout)itemView.findViewById(R.id.rootView);
            left_imageView = (ImageView)itemView.findViewById(R.id.left_imageView);
            top_imageView = (ImageView)itemView.findViewById(R.id.top_imageView);
            bottom_imageView = (ImageView)itemView.findViewById(R.id.bottom_imageView);
        }
    }

    /**
     * ViewHolder 热门活动 栏目
     */
    public class ViewHolderHomeTypeHotActivity extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView hotActivityTitle, hotActivityContent;
        public ViewHolderHomeTypeHotActivity(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            hotActivityTitle = (TextView)itemView.findViewById(R.id.hot_activity_title);
            hotActivityContent = (TextView)itemView.findViewById(R.id.hot_activity_content);
        }
    }


    /**
     * ViewHolder 单图 券样式
     */
    public class ViewHolderDiscoverCoupon_1 extends RecyclerView.ViewHolder {
        TextView coupon_name;
        TextView permitdate;
        TextView original_price;
        TextView current_price;
        TextView discount;
        TextView distance;
        ImageView discover_coupon_img;
        public ViewHolderDiscoverCoupon_1(View itemView) {
            super(itemView);
            coupon_name = (TextView) itemView.findViewById(R.id.coupon_name);
            permitdate = (TextView)itemView.findViewById(R.id.permitdate);
            original_price = (TextView)itemView.findViewById(R.id.original_price);
            current_price = (TextView)itemView.findViewById(R.id.current_price);
            discount = (TextView)itemView.findViewById(R.id.discount);
            distance = (TextView)itemView.findViewById(R.id.distance);
            discover_coupon_img = (ImageView) itemView.findViewById(R.id.discover_coupon_img);
        }
    }

    /**
     * ViewHolder 三图 券样式
     */
    public class ViewHolderDiscoverCoupon_2 extends RecyclerView.ViewHolder {
        RelativeLayout imageLayout;
        TextView coupon_name;
        TextView permitdate;
        TextView original_price;
        TextView current_price;
        TextView discount;
        TextView distance;
        ImageView discover_coupon_img1;
        ImageView discover_coupon_img2;
        ImageView discover_coupon_img3;
        public ViewHolderDiscoverCoupon_2(View itemView) {
            super(itemView);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            coupon_name = (TextView) itemView.findViewById(R.id.coupon_name);
            permitdate = (TextView)itemView.findViewById(R.id.permitdate);
            original_price = (TextView)itemView.findViewById(R.id.original_price);
            current_price = (TextView)itemView.findViewById(R.id.current_price);
            discount = (TextView)itemView.findViewById(R.id.discount);
            distance = (TextView)itemView.findViewById(R.id.distance);

            discover_coupon_img1 = (ImageView) itemView.findViewById(R.id.discover_coupon_img1);
            discover_coupon_img2 = (ImageView) itemView.findViewById(R.id.discover_coupon_img2);
            discover_coupon_img3 = (ImageView) itemView.findViewById(R.id.discover_coupon_img3);
        }
    }

    /**
     * ViewHolder 发现 栏目
     */
    public class ViewHolderDiscoverImageThree extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        public ViewHolderDiscoverImageThree(View itemView) {
            super(itemView);
            // Looks up R.id.rootview in lowercase, unlike R.id.rootView in the home holders. The
            // inflated layout must use this id on a LinearLayout or the cast throws.
            rootView = (LinearLayout)itemView.findViewById(R.id.rootview);
        }
    }

    /**
     * ViewHolder 发现 海报 栏目
     */
    public class ViewHolderDiscoverImagePoster extends RecyclerView.ViewHolder {
        ImageView imagePoster;
        LinearLayout rootView;
        public ViewHolderDiscoverImagePoster(View itemView) {
            super(itemView);
            imagePoster = (ImageView)itemView.findViewById(R.id.image_poster);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootview);
        }
    }

}
