package com.calvavel.module.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.ecton.app.R;
import com.calvavel.module.view.GridMenuLayout;
import com.calvavel.module.view.Left1Right2FloorItemView;
import com.calvavel.module.view.Left2Right1FloorItemView;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

/**
 * Every holder below is a non-static inner class, so each one keeps a reference to this adapter
 * and can only be created through an adapter instance. Each caches its child views once in the
 * constructor so binding does not repeat the lookups. findViewById returns null when an id is
 * absent from the inflated layout, and a cast throws ClassCastException when the view under an id
 * has a different type.
 */
public class RecyclerFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The banner row. Its layout supplies the slider, a custom indicator and a root view under the
     * ids below.
     */
    public class ViewHolderBanner extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        PagerIndicator pagerIndicator;
        View rootView;

        public ViewHolderBanner(View itemView) {
            super(itemView);

            sliderLayout = (SliderLayout) itemView.findViewById(R.id.banner_slider);
            pagerIndicator = (PagerIndicator) itemView.findViewById(R.id.custom_indicator);
            rootView = itemView.findViewById(R.id.banner_rootView);
        }
    }

    /**
     *  首页10宫格的ViewHolder
     */
    public class ViewHolderGridMenu extends RecyclerView.ViewHolder{

        /**
         * The older grid row wraps a single GridMenuLayout rather than a nested list with a
         * SeekBar.
         */
        GridMenuLayout home_grid_menu;
        public ViewHolderGridMenu(View itemView) {
            super(itemView);
            home_grid_menu = (GridMenuLayout) itemView.findViewById(R.id.home_grid_menu);
        }
    }

    //多行标题
    public class ViewHolderTitle extends RecyclerView.ViewHolder{

        TextView textView;
        LinearLayout moreLayout;
        public ViewHolderTitle(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout);
        }
    }

    public class ViewHolder4ImagesSwitcher extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        public ViewHolder4ImagesSwitcher(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // The title id comes from com.lihang.R, not the app's R. The inflated layout must
            // contain a view under that exact id, or title stays null.
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
            subTitle1 = (TextView) itemView.findViewById(R.id.subTitle1);
            subTitle2 = (TextView) itemView.findViewById(R.id.subTitle2);
        }
    }

    //带滑动小卡片
    public class ViewHolderScrollCard extends RecyclerView.ViewHolder{

        LinearLayout container;

        public ViewHolderScrollCard(View itemView) {
            super(itemView);

            // The cards are held in this LinearLayout container. ViewHolderDiscoverScrollCard
            // looks up the same container id.
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    //类型1
    public class ViewHolderType1 extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView;
        RelativeLayout content_layout;

        public ViewHolderType1(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    //类型2
    public class ViewHolderType2 extends RecyclerView.ViewHolder {
        TextView textView;
        TextView subTextView;
        ImageView imageView;
        RelativeLayout content_layout;
        public ViewHolderType2(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            subTextView = (TextView) itemView.findViewById(R.id.subTextView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    //类型3
    public class ViewHolderType3 extends RecyclerView.ViewHolder {
        TextView textView;
        TextView subTextView,subTextView2;
        ImageView imageView;
        RelativeLayout content_layout;
        public ViewHolderType3(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            subTextView = (TextView) itemView.findViewById(R.id.subTextView);
            subTextView2 = (TextView) itemView.findViewById(R.id.subTextView2);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    //类型4
    public class ViewHolderType4 extends RecyclerView.ViewHolder {
        LinearLayout image_layout;
        ImageView imageView;
        public ViewHolderType4(View itemView) {
            super(itemView);
            image_layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    //类型5,展示判断
    public class ViewHolderType5 extends RecyclerView.ViewHolder {
        Left2Right1FloorItemView left2Right1FloorItemView;
        public ViewHolderType5(View itemView) {
            super(itemView);
            // R.id.item_view is shared with ViewHolderType6 but cast to a different class here.
            // The layout inflated for this type must hold a Left2Right1FloorItemView under that
            // id.
            left2Right1FloorItemView = (Left2Right1FloorItemView) itemView.findViewById(R.id.item_view);
        }
    }

    //类型6,展示判断
    public class ViewHolderType6 extends RecyclerView.ViewHolder {
        Left1Right2FloorItemView left1Right2FloorItemView;
        public ViewHolderType6(View itemView) {
            super(itemView);
            // Same id as ViewHolderType5, so this type needs its own layout whose item_view is a
            // Left1Right2FloorItemView.
            left1Right2FloorItemView = (Left1Right2FloorItemView) itemView.findViewById(R.id.item_view);
        }
    }

    //类型7，轮换的图片带指示点
    public class ViewHolderType7 extends RecyclerView.ViewHolder {
        ViewPager viewpager;
        FrameLayout pager_layout;
        public ViewHolderType7(View itemView) {
            super(itemView);
            // Any ViewPager subclass under this id passes the cast.
            viewpager = (ViewPager) itemView.findViewById(R.id.viewpager);
            pager_layout = (FrameLayout) itemView.findViewById(R.id.pager_layout);
        }
    }

    //类型8
    public class ViewHolderType8 extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ViewHolderType8(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

    }

    //类型10
    public class ViewHolderTypeBottom extends RecyclerView.ViewHolder {
        /**
         * This holder holds no child views. It only gives the bottom row its own view type.
         */
        public ViewHolderTypeBottom(View itemView) {
            super(itemView);
        }

    }

    //发现改版 类型 1/2 轮播条
    public class ViewHolderDiscoverTypeViewPager extends RecyclerView.ViewHolder{
        AutoScrollViewPager viewpager;
        FrameLayout pager_layout;
        public ViewHolderDiscoverTypeViewPager(View itemView) {
            super(itemView);
            // R.id.viewpager is also looked up in ViewHolderType7 as a plain ViewPager. This
            // holder's layout must place an AutoScrollViewPager under it, or the cast fails.
            viewpager = (AutoScrollViewPager) itemView.findViewById(R.id.viewpager);
            pager_layout = (FrameLayout) itemView.findViewById(R.id.pager_layout);
        }
    }

    //发现改版 类型3：列表
    public class ViewHolderDiscoverTypeList extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle,distance;
        TextView subTitle2;

        TextView storeNotice;
        TextView storeSlogan;
        TextView storeActiveName;

        //公告
        LinearLayout layoutNotice;
        LinearLayout mark_layout;
        //活动
        LinearLayout storeActiveLayout;
        LinearLayout activeName;
        //优惠
        TextView storeCoupon;
        TextView storeCombon;
        TextView storeCard;
        //符号
        TextView couponTitle;
        TextView cardTitle;
        TextView combomTitle;
        //more layout
        LinearLayout couponInfonewLayout;
        LinearLayout comboLayout;
        LinearLayout cardLayout;

        /**
         * Notice, activity, coupon, combo and card groups each have a container layout and text
         * views. The layout for this type has to provide all of the ids below, since no lookup
         * here is optional.
         */
        public ViewHolderDiscoverTypeList(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            distance = (TextView) itemView.findViewById(R.id.distance);
            // This lookup uses com.lihang.R like the other title fields. Every other id in this
            // holder comes from the app's own R.
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
            subTitle2 = (TextView) itemView.findViewById(R.id.subTitle2);

            storeNotice                 = (TextView)itemView.findViewById(R.id.storeNotice);
            storeSlogan                 = (TextView)itemView.findViewById(R.id.storeSlogan);
            storeActiveName             = (TextView)itemView.findViewById(R.id.storeActiveName);

            layoutNotice                = (LinearLayout)itemView.findViewById(R.id.layout_notice);
            mark_layout                 = (LinearLayout)itemView.findViewById(R.id.mark_layout);
            storeActiveLayout           = (LinearLayout)itemView.findViewById(R.id.store_active_layout);
            activeName                  = (LinearLayout)itemView.findViewById(R.id.activeName);

            storeCoupon                 = (TextView) itemView.findViewById(R.id.store_coupon);
            storeCombon                 = (TextView) itemView.findViewById(R.id.store_combon);
            storeCard                   = (TextView) itemView.findViewById(R.id.store_card);

            couponTitle                 = (TextView)itemView.findViewById(R.id.coupon_title);
            cardTitle                   = (TextView)itemView.findViewById(R.id.card_title);
            combomTitle                 = (TextView)itemView.findViewById(R.id.combom_title);

            couponInfonewLayout         = (LinearLayout)itemView.findViewById(R.id.couponInfonew_layout);
            comboLayout                 = (LinearLayout)itemView.findViewById(R.id.combo_layout);
            cardLayout                  = (LinearLayout)itemView.findViewById(R.id.card_layout);
        }
    }

    //发现改版 类型4：图标
    public class ViewHoderDiscovrCenterImage extends RecyclerView.ViewHolder{
        TextView textView;
        /**
         * Looks up the same two ids as ViewHolderTitle, so either layout can serve both holders as
         * long as those ids match in type.
         */
        LinearLayout moreLayout;
        public ViewHoderDiscovrCenterImage(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout);
        }

    }

    //发现改版 类型5：公告
    public class ViewHolderDiscoverTypeImage_1 extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        View rootView;

        public ViewHolderDiscoverTypeImage_1(View itemView) {
            super(itemView);

            // Same slider and root ids as ViewHolderBanner, but no indicator is looked up. A
            // layout without custom_indicator is enough for this type.
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.banner_slider);
            rootView = itemView.findViewById(R.id.banner_rootView);
        }

    }

    //发现改版 类型5:活动
    public class ViewHolderDiscoverTypeImage_2 extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        View rootView;

        public ViewHolderDiscoverTypeImage_2(View itemView) {
            super(itemView);

            // Identical lookups to ViewHolderDiscoverTypeImage_1. The two classes differ only in
            // type, so each can be told apart from the other as its own view type.
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.banner_slider);
            rootView = itemView.findViewById(R.id.banner_rootView);
        }

    }

    /**
     *  发现改版的9宫格的ViewHolder
     */
    public class ViewHolderDiscoverGridMenu extends RecyclerView.ViewHolder{

        View rootView;
        RecyclerView findRecycleView;
        SeekBar findSeekBar;

        public ViewHolderDiscoverGridMenu(View itemView) {
            super(itemView);
            // The root of this grid comes from find_grid_menu. ViewHolderTenGridMenu uses
            // different ids for its list and indicator, so the two layouts are not
            // interchangeable.
            rootView = itemView.findViewById(R.id.find_grid_menu);
            findRecycleView = (RecyclerView)itemView.findViewById(R.id.findrecycleview);
            findSeekBar = (SeekBar)itemView.findViewById(R.id.find_menu_new_slide_indicator_point);
        }
    }

    //十宫格
    public class ViewHolderTenGridMenu extends RecyclerView.ViewHolder{
        View rootView;
        RecyclerView homerecycleview;
        SeekBar homeSeekbar;
        public ViewHolderTenGridMenu(View itemView) {
            super(itemView);
            // A nested RecyclerView paired with a SeekBar indicator. The ids differ from the
            // discover grid's find_* ids.
            rootView = itemView.findViewById(R.id.home_grid_menu_new);
            homerecycleview = (RecyclerView)itemView.findViewById(R.id.homerecycleview);
            homeSeekbar = (SeekBar)itemView.findViewById(R.id.menu_new_slide_indicator_point);
        }
    }

    /**
     *   优惠券相关的banner
     */
    public class ViewHolderDiscoverCoupons extends RecyclerView.ViewHolder{
        /**
         * Although private, this field is still readable from the enclosing adapter, because Java
         * lets an outer class access the private members of its nested classes.
         */
        private LinearLayout layoutPouons;
        public ViewHolderDiscoverCoupons(View itemView) {
            super(itemView);

            layoutPouons = (LinearLayout)itemView.findViewById(R.id.layout_pouons);
        }
    }

    /**
     *  优惠券相关的品牌介绍banner
     */
    public class ViewHolderDiscoverActive extends RecyclerView.ViewHolder{

        LinearLayout layoutActive;
        HorizontalScrollView h_scroll_view;


        public ViewHolderDiscoverActive(View itemView) {
            super(itemView);

            // The row keeps both the inner LinearLayout and its HorizontalScrollView, so items and
            // the scroll position can be handled separately.
            layoutActive = (LinearLayout)itemView.findViewById(R.id.layoutactive);
            h_scroll_view = (HorizontalScrollView)itemView.findViewById(R.id.h_scroll_view);
        }
    }

    /**
     *  热门侧滑
     */
    public class ViewHolderDiscoverHot extends RecyclerView.ViewHolder{

        //侧滑部分
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;

        public ViewHolderDiscoverHot(View itemView) {
            super(itemView);

            // Same pattern as ViewHolderDiscoverActive, with a horizontally scrolling LinearLayout
            // kept next to its scroll view.
            layoutHot = (LinearLayout)itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = (HorizontalScrollView)itemView.findViewById(R.id.h_scroll_hot_layout);
        }
    }

    /**
     *  发现改版 带滑动小卡片
     */
    public class ViewHolderDiscoverScrollCard extends RecyclerView.ViewHolder{

        LinearLayout container;

        public ViewHolderDiscoverScrollCard(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     *  发现改版 优惠券相关的Header
     */
    public class ViewHolderDiscoverTitle extends RecyclerView.ViewHolder{
        TextView textView,moreText;
        LinearLayout moreLayout;
        public ViewHolderDiscoverTitle(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);
            // Unlike ViewHolderTitle, this header also exposes the text inside the more layout.
            moreText = (TextView)itemView.findViewById(R.id.moreText);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout);
        }
    }


    /**
     *  4图
     */
    public class ViewHolderCenterImage extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        public ViewHolderCenterImage(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Same lookups as ViewHolder4ImagesSwitcher and ViewHolderCenterImageMax, including
            // the com.lihang.R title id.
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
            subTitle1 = (TextView) itemView.findViewById(R.id.subTitle1);
            subTitle2 = (TextView) itemView.findViewById(R.id.subTitle2);
        }
    }

    /**
     *   首行最大图
     */
    public class ViewHolderCenterImageMax extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        public ViewHolderCenterImageMax(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Field set matches ViewHolderCenterImage. Only the view type and its layout separate
            // the first-row image from the others.
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
            subTitle1 = (TextView) itemView.findViewById(R.id.subTitle1);
            subTitle2 = (TextView) itemView.findViewById(R.id.subTitle2);
        }
    }

}
