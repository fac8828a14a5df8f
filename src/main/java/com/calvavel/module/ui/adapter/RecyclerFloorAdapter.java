/*
 * Binds a list of content rows to a RecyclerView, where each row's typeEnum selects both a layout
 * and the way that layout is filled, and every tap handler defined here reports through
 * FloorItemClickListener.floorClicked. getItemViewType gives RecyclerView the enum's int value,
 * onCreateViewHolder maps that int back with FloorTypeEnum.valueOf to inflate one of the inner
 * holder classes, and onBindViewHolder switches on the same enum to cast the holder, size views
 * from the cached screen width, load text and images, and attach click listeners. setData swaps
 * the list and recounts ImageSwitcher_4 rows into ads4imageCount, which the four-image branches
 * read to choose padding, so that count reflects the last non-empty list passed there. Two private
 * helpers fill SliderLayout banners, and many branches build child views inside recycled
 * containers, emptying those containers before adding new children.
 */
package com.calvavel.module.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;
import java.util.List;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import androidx.viewpager.widget.ViewPager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.calvavel.module.view.GridMenuLayout;
import com.calvavel.module.view.Left1Right2FloorItemView;
import com.calvavel.module.view.Left2Right1FloorItemView;
import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;
import android.os.Bundle;
import android.text.TextUtils;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.view.DiscoverPouons;
import com.calvavel.module.view.DiscoverScrollCardItemView;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;
import java.util.ArrayList;

/**
 * 首页楼层 adapter
 */
public class RecyclerFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Number of ImageSwitcher_4 rows in the current list. It starts at 4 and is recounted by
     * setData only when that call gets a non-empty list. The ImageSwitcher_4,
     * DiscoverType_Center_image and DiscoverType_Center_imagemax branches read it when padding the
     * cells at subPosition % 4 of 0 or 1: a count of exactly 2 gives those cells UD_padding at the
     * bottom instead of cUD_padding.
     */
    private int ads4imageCount = 4;
    /**
     * Used for inflation, resource lookups and creating child views at bind time. The constructor
     * also casts it to Activity, so callers must pass an Activity and not an application or other
     * context.
     */
    private Context context;
    /**
     * Created once from context and reused by onCreateViewHolder and by the branches that inflate
     * a child layout per sub item.
     */
    private LayoutInflater inflater;
    /**
     * The floor rows, one model per adapter position. The adapter keeps the caller's list object
     * itself, not a copy, so edits made to that list by the caller reach the screen only after a
     * notify call such as the one in setData.
     */
    private List<BaseContentModel> list;
    /**
     * Receives every click this adapter forwards, including those from the slider helpers, and is
     * also handed to the child views and grid adapters built here. The type and position passed
     * along vary by branch, so the listener must switch on the type it receives.
     */
    FloorItemClickListener iHomeFloorListener;
    /**
     * Screen width in pixels, read once in the constructor and never reassigned by any method
     * here. Most floor sizes are derived from it; with 1000 px, for example, the ScrollBanner root
     * becomes 1000 by 500 px.
     */
    private int screenWidth;
    /**
     * The same object as context, cast to Activity; the two horizontal grid branches give it to
     * GridLayoutManager and to their menu grid adapters.
     */
    private Activity mActivity;

    /**
     * Stores the list and listener and caches the screen width. Precondition: context must be an
     * Activity, or the cast on the last line throws ClassCastException. ads4imageCount keeps its
     * starting value of 4 until setData recounts it, so a list handed only to this constructor is
     * padded as if four ImageSwitcher_4 rows were present.
     */
    public RecyclerFloorAdapter(Context context, List<BaseContentModel> list, FloorItemClickListener
            iHomeFloorListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.iHomeFloorListener = iHomeFloorListener;
        this.list = list;
        screenWidth= MainApplication.getIns().getScreenWidth();
        mActivity=(Activity)context;
    }


    /**
     * Click handler for views that carry their model as a tag keyed by their own id, as in
     * setTag(v.getId(), model). A null listener, a missing tag or a tag of another class makes the
     * click a no-op. Otherwise the model's own typeEnum and subPosition are forwarded, so a tagged
     * model must have both filled in.
     */
    @Override
    public void onClick(View v) {
        if (iHomeFloorListener != null) {
            Object dataBean = v.getTag(v.getId());
            if (dataBean != null && dataBean instanceof BaseContentModel) {
                BaseContentModel model = (BaseContentModel) dataBean;
                // Unlike the per-branch listeners in onBindViewHolder, the reported type here
                // comes from the model, not from the branch that built the view.
                iHomeFloorListener.floorClicked(model.typeEnum, model, model.subPosition);
            }

        }
    }


    /**
     * Replaces the rows and recounts ImageSwitcher_4 entries. A null or empty argument keeps the
     * previous list and count but still triggers a full rebind. Example: a list whose types are
     * ScrollBanner, ImageSwitcher_4, ImageSwitcher_4, Bottom sets ads4imageCount to 2, which
     * switches the four-image cells to the padding used when only one pair of cells exists.
     */
    public void setData(List<BaseContentModel> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            // Reset before counting so a count from an earlier list does not carry over into the
            // new one.
            ads4imageCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).typeEnum == FloorTypeEnum.ImageSwitcher_4)
                    ads4imageCount++;
            }
        }
        // Runs even when the list was rejected above. notifyDataSetChanged invalidates every
        // position, so all floors are rebound and the slider and scrolling branches rebuild their
        // content from scratch.
        notifyDataSetChanged();
    }

    /**
     * 发现楼层-三张图片
     */
    public class ViewHolderDiscoverType_ThreeImage_2 extends RecyclerView.ViewHolder {

        /**
         * Holder for DiscoverType_ThreeImage_2: three fixed image slots that the binder fills from
         * the first three sub items, clearing the slots that have no item.
         */
        public ViewHolderDiscoverType_ThreeImage_2(View itemView) {
            super(itemView);
            imageOne = itemView.findViewById(R.id.image_one);
            imageTwo = itemView.findViewById(R.id.image_two);
            imageThree = itemView.findViewById(R.id.image_three);
        }

        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
    }

    /**
     * Holder for HomeType_OneBeltThree_Notext_WithTag: one large and three small images and no
     * text views; the binder fills the images and attaches their click listeners.
     */
    public class ViewHolderHomeType_OneBeltThree_Notext extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_OneBeltThree_Notext(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            bigImage = itemView.findViewById(R.id.big_image);
            smallImage1 = itemView.findViewById(R.id.small_image1);
            smallImage2 = itemView.findViewById(R.id.small_image2);
            smallImage3 = itemView.findViewById(R.id.small_image3);
        }

        RelativeLayout rootView;
        ImageView bigImage;
        ImageView smallImage1;
        ImageView smallImage2;
        ImageView smallImage3;
    }

    /**
     * Holder shared by OneBeltThree_Notext_TitleTag, OneBeltThree_TitleTag and
     * ScrollGoods_TitleTag. scroll_content is emptied and refilled with one inflated tag view per
     * sub item on each bind of those types.
     */
    public class ViewHolderTitleTagType extends RecyclerView.ViewHolder {
        public ViewHolderTitleTagType(View itemView) {
            super(itemView);
            scroll_content=itemView.findViewById(R.id.scroll_content);
        }

        LinearLayout scroll_content;
    }

    /**
     * Holder for HomeType_HotActivity: one image plus title and content text, all bound straight
     * from the row's own model rather than from sub items.
     */
    public class ViewHolderHomeTypeHotActivity extends RecyclerView.ViewHolder {
        public ViewHolderHomeTypeHotActivity(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            hotActivityTitle = itemView.findViewById(R.id.hot_activity_title);
            hotActivityContent=itemView.findViewById(R.id.hot_activity_content);
        }
        ImageView imageView;
        TextView hotActivityTitle;
        TextView hotActivityContent;
    }

    /**
     * Holder for HomeType_OneBeltTwo. The binder changes rootView's height and fills the left, top
     * and bottom images from sub items 0, 1 and 2.
     */
    public class ViewHolderHomeType_OneBeltTwo extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_OneBeltTwo(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            left_imageView = itemView.findViewById(R.id.left_imageView);
            top_imageView = itemView.findViewById(R.id.top_imageView);
            bottom_imageView = itemView.findViewById(R.id.bottom_imageView);
        }

        LinearLayout rootView;
        ImageView left_imageView;
        ImageView top_imageView;
        ImageView bottom_imageView;
    }

    /**
     * Holder shared by HomeType_ScrollGoods and HomeType_ScrollGoods_WithTag. layoutHot receives
     * one inflated goods view per sub item, plus a trailing more tile when the row has a url.
     */
    public class ViewHolderHomeType_ScrollGoods extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_ScrollGoods(View itemView) {
            super(itemView);
            layoutHot = itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = itemView.findViewById(R.id.h_scroll_hot_layout);
        }

        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;
    }

    public class ViewHolderHomeType_FourGrid extends RecyclerView.ViewHolder {

        /**
         * Holder for HomeType_FourGrid. The binder casts content_layout's params to
         * MarginLayoutParams without a check, so the layout must place content_layout in a parent
         * that gives margin-capable params.
         */
        public ViewHolderHomeType_FourGrid(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            subTextView = itemView.findViewById(R.id.subTextView);
            imageView = itemView.findViewById(R.id.imageView);
            content_layout=itemView.findViewById(R.id.content_layout);
        }

        TextView textView;
        TextView subTextView;
        ImageView imageView;
        RelativeLayout content_layout;
    }

    /**
     * 首页 - 横向滚动图片
     */
    public class ViewHolderHomeType_ScrollImage extends RecyclerView.ViewHolder {
        /**
         * Holder for HomeType_ScrollImage. It is built from the same layout as
         * DiscoverType_Image_text, so both types depend on hot_layout existing in that layout;
         * layoutHot gets one inflated child per sub item.
         */
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;

        public ViewHolderHomeType_ScrollImage(View itemView) {
            super(itemView);
            layoutHot = itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = itemView.findViewById(R.id.h_scroll_hot_layout);
        }
    }

    /**
     * 发现楼层-图片海报
     */
    public class ViewHolderDiscoverImagePoster extends RecyclerView.ViewHolder {
        /**
         * Holder for DiscoverType_OneImage. rootView is hidden for a null model, and imagePoster
         * receives a new width and height chosen by the row's floor name.
         */
        public ViewHolderDiscoverImagePoster(View itemView) {
            super(itemView);
            imagePoster = itemView.findViewById(R.id.image_poster);
            rootView = itemView.findViewById(R.id.rootview);

        }

        LinearLayout rootView;
        ImageView imagePoster;
    }

    /**
     * 发现 - 3个坑
     */
    public class ViewHolderDiscoverImageThree extends RecyclerView.ViewHolder {
        /**
         * Holder for DiscoverType_ThreeImage. Only the container is looked up; the binder adds one
         * image per sub item into it, each sized to a third of the usable width.
         */
        public ViewHolderDiscoverImageThree(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootview);

        }

        LinearLayout rootView;
    }

    /**
     * Inverse of getItemViewType: FloorTypeEnum.valueOf turns the int back into the enum, which
     * picks the holder and layout. The holder class chosen here must match the cast in the same
     * type's branch of onBindViewHolder, or binding throws ClassCastException. Each inflate passes
     * parent with attachToRoot false, so the root gets params suited to the RecyclerView while
     * RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FloorTypeEnum type = FloorTypeEnum.valueOf(viewType);
        switch (type) {
            case ScrollBanner:
                return new ViewHolderBanner(inflater.inflate(R.layout.recycler_item_type_scroll_banner,
                        parent, false));
            case GridType:
                return new ViewHolderGridMenu(inflater.inflate(R.layout.recycler_item_type_home_custom_grid_menu,
                        parent, false));
            case TenGridType:
                return new ViewHolderTenGridMenu(inflater.inflate(R.layout.recycler_item_type_custom_grid_menu,
                        parent, false));
            case ImageSwitcher_4:
                return new ViewHolder4ImagesSwitcher(inflater.inflate(R.layout.recycler_item_type_4images_switcher,
                        parent, false));
            case CategoryTitle:
                return new ViewHolderTitle(inflater.inflate(R.layout.recycler_item_type_title, parent,
                        false));
            // ImageAdsType gets the same holder and layout as ScrollBanner; onBindViewHolder has
            // no ImageAdsType case, so binding for it falls to the default branch.
            case ImageAdsType:
                return new ViewHolderBanner(inflater.inflate(R.layout.recycler_item_type_scroll_banner,
                        parent, false));
            case ItemType_1:
                return new ViewHolderType1(inflater.inflate(R.layout.recycler_item_type_item_1,
                        parent, false));
            case ItemType_2:
                return new ViewHolderType2(inflater.inflate(R.layout.recycler_item_type_item_2,
                        parent, false));
            case ItemType_3:
                return new ViewHolderType3(inflater.inflate(R.layout.recycler_item_type_item_3,
                        parent, false));
            case ItemType_4:
                return new ViewHolderType4(inflater.inflate(R.layout.recycler_item_type_item_4,
                        parent, false));
            case ItemType_5:
                return new ViewHolderType5(inflater.inflate(R.layout.recycler_item_type_item_5,
                        parent, false));
            case ItemType_6:
                return new ViewHolderType6(inflater.inflate(R.layout.recycler_item_type_item_6,
                        parent, false));
            case ItemType_7:
                return new ViewHolderType7(inflater.inflate(R.layout.recycler_item_type_item_7,
                        parent, false));
            case ItemType_8:
                return new ViewHolderType8(inflater.inflate(R.layout.recycler_item_type_item_8,
                        parent, false));
            case ScrollCard:
                return new ViewHolderScrollCard(inflater.inflate(R.layout.recycler_item_type_scroll_card, parent, false));
            case DiscoverTypeViewPager:
                return new ViewHolderDiscoverTypeViewPager(inflater.inflate(R.layout.recycler_item_type_discover_type_view_pager,
                        parent, false));
            case DiscoverTypeGridType:
                return new ViewHolderDiscoverGridMenu(inflater.inflate(R.layout.recycler_item_type_discover_custom_grid_menu,
                        parent, false));
            // DiscoverType_image_1 and _2 inflate the same slider layout into separate holder
            // classes; their binders differ only in banner height.
            case DiscoverType_image_1:
                return new ViewHolderDiscoverTypeImage_1(inflater.inflate(R.layout.recycler_item_type_scroll_image,
                        parent, false));
            case DiscoverType_image_2:
                return new ViewHolderDiscoverTypeImage_2(inflater.inflate(R.layout.recycler_item_type_scroll_image,
                        parent, false));
            case DiscoverType_ScrollCard:
                return new ViewHolderDiscoverScrollCard(inflater.inflate(R.layout.recycler_item_type_discover_scroll_card,
                        parent, false));
            case DiscoverTypeCategoryTitle:
                return new ViewHolderDiscoverTitle(inflater.inflate(R.layout.recycler_item_discover_type_title, parent,
                        false));
            case DiscoverType_ItemType_List:
                return new ViewHolderDiscoverTypeList(inflater.inflate(R.layout.recycler_item_discover_type_list, parent,
                        false));
            // Both center-image types inflate the same four-image layout as ImageSwitcher_4, each
            // into its own holder class with identical lookups.
            case DiscoverType_Center_image:
                return new ViewHolderCenterImage(inflater.inflate(R.layout.recycler_item_type_4images_switcher,
                        parent, false));
            case DiscoverType_Center_imagemax:
                return new ViewHolderCenterImageMax(inflater.inflate(R.layout.recycler_item_type_4images_switcher,
                        parent, false));
            case DiscoverType_Poupons:
                return new ViewHolderDiscoverCoupons(inflater.inflate(R.layout.recycler_item_good_pouons,
                        parent, false));
            case DiscoverType_active:
                return new ViewHolderDiscoverActive(inflater.inflate(R.layout.recycler_item_discover_active, parent, false));
            case DiscoverType_Image_text:
                return new ViewHolderDiscoverHot(inflater.inflate(R.layout.recycler_item_discover_image_text, parent,
                        false));
            case DiscoverType_Coupon_1:
                return new ViewHolderDiscoverCoupon_1(inflater.inflate(R.layout.recycler_item_discover_type_coupon_1, parent, false));
            case DiscoverType_Coupon_2:
                return new ViewHolderDiscoverCoupon_2(inflater.inflate(R.layout.recycler_item_discover_type_coupon_2, parent, false));
            case DiscoverType_ThreeImage:
                return new ViewHolderDiscoverImageThree(inflater.inflate(R.layout.recycler_item_discover_three_image, parent, false));
            case DiscoverType_ThreeImage_2:
                return new ViewHolderDiscoverType_ThreeImage_2(inflater.inflate(R.layout.recycler_item_discover_three_image_2, parent, false));
            case DiscoverType_OneImage:
                return new ViewHolderDiscoverImagePoster(inflater.inflate(R.layout.recycler_item_discover_one_image, parent, false));
            // HomeType_ScrollImage reuses the DiscoverType_Image_text layout with a different
            // holder class, so a change to that layout affects both floors.
            case HomeType_ScrollImage:
                return new ViewHolderHomeType_ScrollImage(inflater.inflate(R.layout.recycler_item_discover_image_text, parent, false));
            case HomeType_FourGrid:
                return new ViewHolderHomeType_FourGrid(inflater.inflate(R.layout.recycler_item_hometype_fourgrid, parent, false));
            case HomeType_OneBeltThree:
                return new ViewHolderHomeType_OneBeltThree(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree, parent, false));
            case HomeType_OneBeltTwo:
                return new ViewHolderHomeType_OneBeltTwo(inflater.inflate(R.layout.recycler_item_hometype_onebelttwo, parent, false));
            case HomeType_ScrollGoods:
                return new ViewHolderHomeType_ScrollGoods(inflater.inflate(R.layout.recycler_item_home_scroll_goods, parent, false));
            case HomeType_HotActivity:
                return new ViewHolderHomeTypeHotActivity(inflater.inflate(R.layout.recycler_item_home_hot_activity, parent, false));
            // The three title-tag types share one layout and holder class; in the binder they
            // differ only in the enum passed on click.
            case OneBeltThree_Notext_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            case OneBeltThree_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            case ScrollGoods_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            case HomeType_OneBeltThree_Notext_WithTag:
                return new ViewHolderHomeType_OneBeltThree_Notext(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree_notext, parent, false));
            case HomeType_OneBeltThree_2:
                return new ViewHolderHomeType_OneBeltThree_2(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree_2, parent, false));
            // The _WithTag variants of OneBeltThree and ScrollGoods reuse the plain variants'
            // layouts and holder classes.
            case HomeType_OneBeltThree_WithTag:
                return new ViewHolderHomeType_OneBeltThree(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree, parent, false));
            case HomeType_ScrollGoods_WithTag:
                return new ViewHolderHomeType_ScrollGoods(inflater.inflate(R.layout.recycler_item_home_scroll_goods, parent, false));
            case Bottom:
                return new ViewHolderTypeBottom(inflater.inflate(R.layout.recycler_item_type_bottom, parent,
                        false));
            // Any type not listed still gets a holder, so RecyclerView never receives null from
            // this method.
            default:
                return new ViewHolderBanner(inflater.inflate(R.layout.recycler_item_type_scroll_banner,
                        parent, false));
        }
    }

    /**
     * Holder for ScrollBanner, for ImageAdsType and for any unlisted type. The ScrollBanner binder
     * stops and empties sliderLayout before refilling it, passes pagerIndicator to the slider as
     * its custom indicator, and sizes rootView.
     */
    public class ViewHolderBanner extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        PagerIndicator pagerIndicator;
        View rootView;

        public ViewHolderBanner(View itemView) {
            super(itemView);

            sliderLayout = itemView.findViewById(R.id.banner_slider);
            pagerIndicator = itemView.findViewById(R.id.custom_indicator);
            rootView = itemView.findViewById(R.id.banner_rootView);
        }
    }

    /**
     *  首页10宫格的ViewHolder
     */
    public class ViewHolderGridMenu extends RecyclerView.ViewHolder{

        GridMenuLayout home_grid_menu;
        /**
         * Holder for GridType; all layout of the menu entries is delegated to GridMenuLayout,
         * which receives the whole row model.
         */
        public ViewHolderGridMenu(View itemView) {
            super(itemView);
            home_grid_menu = itemView.findViewById(R.id.home_grid_menu);
        }
    }

    //多行标题
    public class ViewHolderTitle extends RecyclerView.ViewHolder{

        TextView textView;
        LinearLayout moreLayout;
        /**
         * Holder for CategoryTitle: textView shows the floor title, and moreLayout is shown only
         * when the row has a url.
         */
        public ViewHolderTitle(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            moreLayout = itemView.findViewById(R.id.more_layout);
        }
    }

    public class ViewHolder4ImagesSwitcher extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        /**
         * Holder for ImageSwitcher_4, one cell of a four-image block. The binder sizes itemView
         * itself, so cell height, margin and padding depend on the cell's place in the block.
         */
        public ViewHolder4ImagesSwitcher(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            subTitle1 = itemView.findViewById(R.id.subTitle1);
            subTitle2 = itemView.findViewById(R.id.subTitle2);
        }
    }

    //带滑动小卡片
    public class ViewHolderScrollCard extends RecyclerView.ViewHolder{

        LinearLayout container;

        /**
         * Holder for ScrollCard; container is emptied and refilled with one
         * DiscoverScrollCardItemView per sub item on each bind.
         */
        public ViewHolderScrollCard(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
        }
    }

    //类型1
    public class ViewHolderType1 extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView;
        RelativeLayout content_layout;

        /**
         * Holder for ItemType_1; the binder casts content_layout's params to MarginLayoutParams
         * without a check.
         */
        public ViewHolderType1(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            content_layout = itemView.findViewById(R.id.content_layout);
        }
    }

    //类型2
    public class ViewHolderType2 extends RecyclerView.ViewHolder {
        TextView textView;
        TextView subTextView;
        ImageView imageView;
        RelativeLayout content_layout;
        /**
         * Holder for ItemType_2; the same fields as ViewHolderType1 plus a sub text view.
         */
        public ViewHolderType2(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            subTextView = itemView.findViewById(R.id.subTextView);
            imageView = itemView.findViewById(R.id.imageView);
            content_layout = itemView.findViewById(R.id.content_layout);
        }
    }

    //类型3
    public class ViewHolderType3 extends RecyclerView.ViewHolder {
        TextView textView;
        TextView subTextView,subTextView2;
        ImageView imageView;
        RelativeLayout content_layout;
        /**
         * Holder for ItemType_3; the binder draws subTextView2 with a strike-through.
         */
        public ViewHolderType3(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            subTextView = itemView.findViewById(R.id.subTextView);
            subTextView2 = itemView.findViewById(R.id.subTextView2);
            imageView = itemView.findViewById(R.id.imageView);
            content_layout = itemView.findViewById(R.id.content_layout);
        }
    }

    //类型4
    public class ViewHolderType4 extends RecyclerView.ViewHolder {
        LinearLayout image_layout;
        ImageView imageView;
        /**
         * Holder for ItemType_4; the binder puts padding on image_layout and the height on
         * itemView.
         */
        public ViewHolderType4(View itemView) {
            super(itemView);
            image_layout = itemView.findViewById(R.id.image_layout);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    //类型5,展示判断
    public class ViewHolderType5 extends RecyclerView.ViewHolder {
        Left2Right1FloorItemView left2Right1FloorItemView;
        /**
         * Holder for ItemType_5; the whole row model is passed on to Left2Right1FloorItemView.
         */
        public ViewHolderType5(View itemView) {
            super(itemView);
            left2Right1FloorItemView = itemView.findViewById(R.id.item_view);
        }
    }

    //类型6,展示判断
    public class ViewHolderType6 extends RecyclerView.ViewHolder {
        Left1Right2FloorItemView left1Right2FloorItemView;
        /**
         * Holder for ItemType_6; the row model goes to Left1Right2FloorItemView.
         */
        public ViewHolderType6(View itemView) {
            super(itemView);
            left1Right2FloorItemView = itemView.findViewById(R.id.item_view);
        }
    }

    //类型7，轮换的图片带指示点
    public class ViewHolderType7 extends RecyclerView.ViewHolder {
        ViewPager viewpager;
        FrameLayout pager_layout;
        /**
         * Holder for ItemType_7: a plain ViewPager whose adapter is replaced on each bind, inside
         * pager_layout, which carries the floor size.
         */
        public ViewHolderType7(View itemView) {
            super(itemView);
            viewpager = itemView.findViewById(R.id.viewpager);
            pager_layout = itemView.findViewById(R.id.pager_layout);
        }
    }

    //类型8
    public class ViewHolderType8 extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Holder for ItemType_8: a single image whose item view is sized to the screen width.
         */
        public ViewHolderType8(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

    }

    //类型10
    public class ViewHolderTypeBottom extends RecyclerView.ViewHolder {
        /**
         * Holder for Bottom; it looks up nothing and its binder only toggles visibility.
         */
        public ViewHolderTypeBottom(View itemView) {
            super(itemView);
        }

    }

    //发现改版 类型 1/2 轮播条
    public class ViewHolderDiscoverTypeViewPager extends RecyclerView.ViewHolder{
        AutoScrollViewPager viewpager;
        FrameLayout pager_layout;
        /**
         * Holder for DiscoverTypeViewPager: an AutoScrollViewPager inside pager_layout, which the
         * binder sizes to the screen width.
         */
        public ViewHolderDiscoverTypeViewPager(View itemView) {
            super(itemView);
            viewpager = itemView.findViewById(R.id.viewpager);
            pager_layout = itemView.findViewById(R.id.pager_layout);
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
         * Holder for DiscoverType_ItemType_List. storeActiveLayout and mark_layout are filled with
         * TextViews built at bind time, after being emptied; the coupon, card and combo layouts
         * are shown only when the model has the matching info object.
         */
        public ViewHolderDiscoverTypeList(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            distance = itemView.findViewById(R.id.distance);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            subTitle2 = itemView.findViewById(R.id.subTitle2);

            storeNotice                 = itemView.findViewById(R.id.storeNotice);
            storeSlogan                 = itemView.findViewById(R.id.storeSlogan);
            storeActiveName             = itemView.findViewById(R.id.storeActiveName);

            layoutNotice                = itemView.findViewById(R.id.layout_notice);
            mark_layout                 = itemView.findViewById(R.id.mark_layout);
            storeActiveLayout           = itemView.findViewById(R.id.store_active_layout);
            activeName                  = itemView.findViewById(R.id.activeName);

            storeCoupon                 = itemView.findViewById(R.id.store_coupon);
            storeCombon                 = itemView.findViewById(R.id.store_combon);
            storeCard                   = itemView.findViewById(R.id.store_card);

            couponTitle                 = itemView.findViewById(R.id.coupon_title);
            cardTitle                   = itemView.findViewById(R.id.card_title);
            combomTitle                 = itemView.findViewById(R.id.combom_title);

            couponInfonewLayout         = itemView.findViewById(R.id.couponInfonew_layout);
            comboLayout                 = itemView.findViewById(R.id.combo_layout);
            cardLayout                  = itemView.findViewById(R.id.card_layout);
        }
    }

    //发现改版 类型4：图标
    public class ViewHoderDiscovrCenterImage extends RecyclerView.ViewHolder{
        TextView textView;
        LinearLayout moreLayout;
        public ViewHoderDiscovrCenterImage(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
            moreLayout = itemView.findViewById(R.id.more_layout);
        }

    }

    //发现改版 类型5：公告
    public class ViewHolderDiscoverTypeImage_1 extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        View rootView;

        /**
         * Holder for DiscoverType_image_1: a SliderLayout filled by
         * addSlideViewWithEntityForDiscover, inside rootView, which the binder sizes.
         */
        public ViewHolderDiscoverTypeImage_1(View itemView) {
            super(itemView);

            sliderLayout = itemView.findViewById(R.id.banner_slider);
            rootView = itemView.findViewById(R.id.banner_rootView);
        }

    }

    //发现改版 类型5:活动
    public class ViewHolderDiscoverTypeImage_2 extends RecyclerView.ViewHolder{
        SliderLayout sliderLayout;
        View rootView;

        /**
         * Holder for DiscoverType_image_2; the same lookups as the _1 holder, bound with a taller
         * banner.
         */
        public ViewHolderDiscoverTypeImage_2(View itemView) {
            super(itemView);

            sliderLayout = itemView.findViewById(R.id.banner_slider);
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

        /**
         * Holder for DiscoverTypeGridType: a horizontal RecyclerView of menu entries and a SeekBar
         * that mirrors its scroll position. The binder casts the SeekBar's thumb, background and
         * progress drawables to GradientDrawable.
         */
        public ViewHolderDiscoverGridMenu(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.find_grid_menu);
            findRecycleView = itemView.findViewById(R.id.findrecycleview);
            findSeekBar = itemView.findViewById(R.id.find_menu_new_slide_indicator_point);
        }
    }

    //十宫格
    public class ViewHolderTenGridMenu extends RecyclerView.ViewHolder{
        View rootView;
        RecyclerView homerecycleview;
        SeekBar homeSeekbar;
        /**
         * Holder for TenGridType; homeSeekbar mirrors the scroll position of homerecycleview and
         * is hidden when there are ten entries or fewer.
         */
        public ViewHolderTenGridMenu(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.home_grid_menu_new);
            homerecycleview = itemView.findViewById(R.id.homerecycleview);
            homeSeekbar = itemView.findViewById(R.id.menu_new_slide_indicator_point);
        }
    }

    /**
     *   优惠券相关的banner
     */
    public class ViewHolderDiscoverCoupons extends RecyclerView.ViewHolder{
        private LinearLayout layoutPouons;
        /**
         * Holder for DiscoverType_Poupons; layoutPouons is emptied and refilled with one
         * DiscoverPouons view per sub item.
         */
        public ViewHolderDiscoverCoupons(View itemView) {
            super(itemView);

            layoutPouons = itemView.findViewById(R.id.layout_pouons);
        }
    }

    /**
     *  优惠券相关的品牌介绍banner
     */
    public class ViewHolderDiscoverActive extends RecyclerView.ViewHolder{

        LinearLayout layoutActive;
        HorizontalScrollView h_scroll_view;


        /**
         * Holder for DiscoverType_active; layoutActive receives one ImageView per sub item,
         * created at bind time.
         */
        public ViewHolderDiscoverActive(View itemView) {
            super(itemView);

            layoutActive = itemView.findViewById(R.id.layoutactive);
            h_scroll_view = itemView.findViewById(R.id.h_scroll_view);
        }
    }

    /**
     *  热门侧滑
     */
    public class ViewHolderDiscoverHot extends RecyclerView.ViewHolder{

        //侧滑部分
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;

        /**
         * Holder for DiscoverType_Image_text; layoutHot receives one inflated view_find_item_hot
         * per sub item.
         */
        public ViewHolderDiscoverHot(View itemView) {
            super(itemView);

            layoutHot = itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = itemView.findViewById(R.id.h_scroll_hot_layout);
        }
    }

    /**
     *  发现改版 带滑动小卡片
     */
    public class ViewHolderDiscoverScrollCard extends RecyclerView.ViewHolder{

        LinearLayout container;

        /**
         * Holder for DiscoverType_ScrollCard; the same container lookup as ViewHolderScrollCard,
         * bound with an added top margin.
         */
        public ViewHolderDiscoverScrollCard(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     *  发现改版 优惠券相关的Header
     */
    public class ViewHolderDiscoverTitle extends RecyclerView.ViewHolder{
        TextView textView,moreText;
        LinearLayout moreLayout;
        /**
         * Holder for DiscoverTypeCategoryTitle; the binder picks moreText's label and moreLayout's
         * visibility from the row's url, title and floor name.
         */
        public ViewHolderDiscoverTitle(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
            moreText = itemView.findViewById(R.id.moreText);
            moreLayout = itemView.findViewById(R.id.more_layout);
        }
    }


    /**
     *  4图
     */
    public class ViewHolderCenterImage extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        /**
         * Holder for DiscoverType_Center_image, one cell of a four-image block; of these fields
         * the binder sets only imageView.
         */
        public ViewHolderCenterImage(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            // Same lookups as ViewHolder4ImagesSwitcher and ViewHolderCenterImageMax.
            title = itemView.findViewById(R.id.title);
            subTitle1 = itemView.findViewById(R.id.subTitle1);
            subTitle2 = itemView.findViewById(R.id.subTitle2);
        }
    }

    /**
     *   首行最大图
     */
    public class ViewHolderCenterImageMax extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,subTitle1,subTitle2;

        /**
         * Holder for DiscoverType_Center_imagemax; the same lookups as ViewHolderCenterImage,
         * bound with a taller cell.
         */
        public ViewHolderCenterImageMax(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            subTitle1 = itemView.findViewById(R.id.subTitle1);
            subTitle2 = itemView.findViewById(R.id.subTitle2);
        }
    }


    /**
     * A null list counts as empty, so RecyclerView requests no holders when the adapter was given
     * no list.
     */
    @Override
    public int getItemCount() {
        return (list == null? 0: list.size());
    }

    /**
     * The enum's int value becomes the RecyclerView view type, which also keys holder recycling.
     * Each row needs a non-null typeEnum, and value() must be distinct per enum constant and
     * accepted back by FloorTypeEnum.valueOf in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).typeEnum.value();
    }

    // 图片轮播
    private void addSlideViewWithEntity(BaseContentModel entity, SliderLayout mDemoSlider, PagerIndicator pagerIndicator) {
        if (entity != null && mDemoSlider != null && context != null && entity.getSubList() != null && entity.getSubList().size() != 0) {
            for (int i = 0; i < entity.getSubList().size(); i++) {
                // Every subList element must be a BaseContentModel, or reading it here throws.
                final BaseContentModel model = entity.getSubList().get(i);
                // One new slider view per sub item on every call; views from an earlier call are
                // only gone if the caller removed them.
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                // Image and description are set only when both image and title are non-empty; a
                // slide missing either is still added and still clickable, but has no image.
                if (!TextUtils.isEmpty(model.getImage()) && !TextUtils.isEmpty(model.getTitle())) {
                    textSliderView.description(model.getTitle()).image(model.getImage()).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                }
                // A copy of the loop index, because the anonymous listener can only capture an
                // effectively final variable; with three slides, tapping the second reports index
                // 1.
                final int finalI = i;
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // The model is read back from the slider's own bundle rather than
                        // captured, so the bundle attached below is what makes a tap report
                        // anything; a slide whose bundle lacks the entry is ignored.
                        Bundle bundle = slider.getBundle();
                        if (bundle != null && bundle.getSerializable("entity") != null) {
                            BaseContentModel model = (BaseContentModel) bundle.getSerializable("entity");
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ScrollBanner, model, finalI);
                            }
                        }
                    }
                });
                // putSerializable accepts the model only because BaseContentModel is Serializable;
                // the listener above reads this entry back under the same key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", model);
                textSliderView.bundle(bundle);
                mDemoSlider.addSlider(textSliderView);
            }
            // Presentation settings are applied once, after all slides exist: the default
            // transformer, the center-bottom preset followed by the holder's custom indicator, a
            // description animation, and 4000 ms per slide before auto cycling starts.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomIndicator(pagerIndicator);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(4000);
            mDemoSlider.startAutoCycle();
        }
    }

    // 发现 图片轮播 显示 标题 图片
    private void addSlideViewWithEntityForDiscover(BaseContentModel entity, SliderLayout mDemoSlider) {
        if (entity != null && mDemoSlider != null && context != null && entity.getSubList() != null && entity.getSubList().size() != 0) {
            for (int i = 0; i < entity.getSubList().size(); i++) {
                final BaseContentModel model = entity.getSubList().get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                // Without an image the slide is added blank, yet it still gets the click listener
                // and the bundle.
                if (!TextUtils.isEmpty(model.getImage())) {
                    String description = "";
                    if (!TextUtils.isEmpty(model.getTitle())) {
                        description = model.getTitle();
                    }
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
            // No pager indicator is passed in for discover banners, so the built-in one is hidden
            // instead of being replaced.
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            mDemoSlider.setDuration(3000);
            // 只有一张时不自动轮播
            if (entity.getSubList().size() > 1) {
                mDemoSlider.startAutoCycle();
            }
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
         * Holder for HomeType_OneBeltThree_2: one large image and three small ones, each small one
         * with a title and sub title fed from sub items 1 to 3.
         */
        public ViewHolderHomeType_OneBeltThree_2(View itemView){
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            bigImage = itemView.findViewById(R.id.big_image);
            smallImage1 = itemView.findViewById(R.id.small_image1);
            smallImage2 = itemView.findViewById(R.id.small_image2);
            smallImage3 = itemView.findViewById(R.id.small_image3);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            title3 = itemView.findViewById(R.id.title3);
            subTitle1 = itemView.findViewById(R.id.subTitle1);
            subTitle2 = itemView.findViewById(R.id.subTitle2);
            subTitle3 = itemView.findViewById(R.id.subTitle3);
        }
    }

    /**
     * ViewHolder 首页 栏目
     */
    public class ViewHolderHomeType_OneBeltThree extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView bigImage, smallImage1, smallImage2, smallImage3;
        TextView title1, title2, title3, subTitle1, subTitle2, subTitle3;
        /**
         * Holder for HomeType_OneBeltThree and HomeType_OneBeltThree_WithTag; the same lookups as
         * the _2 holder, over its own layout.
         */
        public ViewHolderHomeType_OneBeltThree(View itemView){
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            bigImage = itemView.findViewById(R.id.big_image);
            smallImage1 = itemView.findViewById(R.id.small_image1);
            smallImage2 = itemView.findViewById(R.id.small_image2);
            smallImage3 = itemView.findViewById(R.id.small_image3);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            title3 = itemView.findViewById(R.id.title3);
            subTitle1 = itemView.findViewById(R.id.subTitle1);
            subTitle2 = itemView.findViewById(R.id.subTitle2);
            subTitle3 = itemView.findViewById(R.id.subTitle3);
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
        /**
         * Holder for DiscoverType_Coupon_1: coupon text fields plus one image taken from the first
         * entry of the model's image url array.
         */
        public ViewHolderDiscoverCoupon_1(View itemView) {
            super(itemView);
            coupon_name = itemView.findViewById(R.id.coupon_name);
            permitdate = itemView.findViewById(R.id.permitdate);
            original_price = itemView.findViewById(R.id.original_price);
            current_price = itemView.findViewById(R.id.current_price);
            discount = itemView.findViewById(R.id.discount);
            distance = itemView.findViewById(R.id.distance);
            discover_coupon_img = itemView.findViewById(R.id.discover_coupon_img);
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
        /**
         * Holder for DiscoverType_Coupon_2: the same text fields plus three image slots filled
         * from up to three image urls.
         */
        public ViewHolderDiscoverCoupon_2(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_layout);
            coupon_name = itemView.findViewById(R.id.coupon_name);
            permitdate = itemView.findViewById(R.id.permitdate);
            original_price = itemView.findViewById(R.id.original_price);
            current_price = itemView.findViewById(R.id.current_price);
            discount = itemView.findViewById(R.id.discount);
            distance = itemView.findViewById(R.id.distance);

            discover_coupon_img1 = itemView.findViewById(R.id.discover_coupon_img1);
            discover_coupon_img2 = itemView.findViewById(R.id.discover_coupon_img2);
            discover_coupon_img3 = itemView.findViewById(R.id.discover_coupon_img3);
        }
    }

    /**
     * Fills a holder for one row. The type is derived again from the row, and each case casts the
     * holder to the class onCreateViewHolder built for that type. Holders are recycled across rows
     * of the same type, which is why many cases set both sides of a visibility choice, empty
     * containers before adding children, and replace click listeners on each bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns without binding when position equals the list size; any other position must be
        // in range for list.get.
        if (list.size() == position) return;
        final BaseContentModel bean = list.get(position);
        // Deriving the type through getItemViewType keeps the chosen case in step with the holder
        // that was created for this position's view type.
        switch (FloorTypeEnum.valueOf(getItemViewType(position))) {

            case ScrollCard: {
                //杂志广告栏
                ViewHolderScrollCard scrollHolder = (ViewHolderScrollCard) holder;
                // Shown only with a non-empty sub list. The container is emptied first, since a
                // recycled holder still has its previous row's cards; each sub item then gets a
                // new DiscoverScrollCardItemView that receives its model and the listener.
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    scrollHolder.itemView.setVisibility(View.VISIBLE);
                    scrollHolder.container.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        BaseContentModel model = bean.getSubList().get(index);
                        DiscoverScrollCardItemView cardImageTextView = new DiscoverScrollCardItemView(context);
                        scrollHolder.container.addView(cardImageTextView);
                        cardImageTextView.setData(model, iHomeFloorListener);
                    }
                } else {
                    // GONE drops the floor's content and its space inside the item view.
                    scrollHolder.itemView.setVisibility(View.GONE);
                }
                break;
            }
            case ScrollBanner: {
                //轮播图
                ViewHolderBanner banner = (ViewHolderBanner) holder;
                // Stop and empty the slider before looking at the new row, even if that row turns
                // out empty, because addSlideViewWithEntity only appends; without this a rebind
                // would keep the old slides alongside the new ones and keep the old cycle running.
                if (banner.sliderLayout != null) {
                    banner.sliderLayout.stopAutoCycle();
                    banner.sliderLayout.removeAllSliders();
                }
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    // The root is made visible again because a recycled holder may have been
                    // hidden for an earlier empty row.
                    banner.rootView.setVisibility(View.VISIBLE);
                    addSlideViewWithEntity(bean, banner.sliderLayout, banner.pagerIndicator);
                    //广告位填充
                    ViewGroup.LayoutParams params = banner.rootView.getLayoutParams();
                    // The banner spans the screen width at half that height: with screenWidth 1000
                    // the root becomes 1000 by 500 px.
                    params.width = screenWidth;
                    params.height = (int) (screenWidth * 0.5f);
                    banner.rootView.setLayoutParams(params);
                } else {
                    banner.rootView.setVisibility(View.GONE);
                }
                break;
            }
            case TenGridType: {
                //七彩十大分类
                final ViewHolderTenGridMenu vHolder = (ViewHolderTenGridMenu) holder;
                // Shown only with a non-empty sub list. A two-row horizontal GridLayoutManager
                // places entries column by column, so ten entries fill five columns; the menu
                // adapter receives the row's own sub list and the listener.
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    vHolder.rootView.setVisibility(View.VISIBLE);
                    BaseContentModel model = new BaseContentModel();
                    List<BaseContentModel> list = new ArrayList<>();
                    list.addAll(bean.getSubList());
                    model.setSubList(list);

                    // A new layout manager and a new adapter on each bind, so nothing from a
                    // recycled row's grid survives.
                    GridLayoutManager mgr = new GridLayoutManager(mActivity, 2, LinearLayoutManager.HORIZONTAL, false);
                    vHolder.homerecycleview.setLayoutManager(mgr);
                    HomeNewMenuGridAdapter adapter = new HomeNewMenuGridAdapter(mActivity, bean.getSubList(), iHomeFloorListener);
                    vHolder.homerecycleview.setAdapter(adapter);

                    String colorSelectd = "#0075FF";

                    if (!TextUtils.isEmpty(bean.getColorSelect())) {
                        int color1 = Color.parseColor(colorSelectd);
                    }

                    // The SeekBar's background and progress drawables must both be
                    // GradientDrawable instances in the layout, or these casts throw
                    // ClassCastException.
                    GradientDrawable mExpGradientDrawable = (GradientDrawable) vHolder.homeSeekbar.getBackground();
                    GradientDrawable mProGradientDrawable = (GradientDrawable) vHolder.homeSeekbar.getProgressDrawable();

                    String color = "#D9D9D9";
                    if (!TextUtils.isEmpty(bean.getColor())) {
                        int pressedColor = Color.parseColor(color);
                        mExpGradientDrawable.setColor(pressedColor);
                        mProGradientDrawable.setColor(pressedColor);
                    }

                    // The scroll indicator is shown only for more than ten entries; with exactly
                    // ten it stays GONE.
                    if (bean.getSubList().size() <= 10) {
                        vHolder.homeSeekbar.setVisibility(View.GONE);
                    } else {
                        vHolder.homeSeekbar.setVisibility(View.VISIBLE);
                        // Posted so the thumb is built after the SeekBar has been laid out; before
                        // layout getWidth returns 0 and the thumb would have no width. The thumb
                        // is a rounded rectangle half the bar's width and 10 px tall, so a 120 px
                        // bar gets a 60 by 10 px thumb.
                        vHolder.homeSeekbar.post(new Runnable() {
                            @Override
                            public void run() {
                                int containWidth = vHolder.homeSeekbar.getWidth();
                                GradientDrawable myGrad2 = new GradientDrawable();
                                myGrad2.setShape(GradientDrawable.RECTANGLE);
                                myGrad2.setCornerRadius(15f);
                                myGrad2.setColor(context.getResources().getColor(R.color.color_0075FF));
                                myGrad2.setSize(containWidth / 2, 10);
                                vHolder.homeSeekbar.setThumb(myGrad2);
                                // Zero padding and zero thumb offset let the thumb run from one
                                // end of the bar to the other, matching the progress range the
                                // scroll listener sets.
                                vHolder.homeSeekbar.setPadding(0, 0, 0, 0);
                                vHolder.homeSeekbar.setThumbOffset(0);
                            }
                        });
                    }

                    MainApplication.getIns().getScreenWidth();

                    // Keeps the SeekBar in step with the grid's horizontal scroll: max is the
                    // scrollable distance, range minus extent, and progress is the current offset.
                    // Example: range 2000, extent 1000 and offset 500 give max 1000 and progress
                    // 500, so the thumb sits halfway.
                    vHolder.homerecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int extent = vHolder.homerecycleview.computeHorizontalScrollExtent();//当前RecyclerView显示区域的宽度
                            int range = vHolder.homerecycleview.computeHorizontalScrollRange();//整个 RecyclerView 的宽度
                            int offset = vHolder.homerecycleview.computeHorizontalScrollOffset();//当前 RecyclerView 的滑动偏移
                            vHolder.homeSeekbar.setMax(range - extent);
                            vHolder.homeSeekbar.setProgress(offset);
                        }

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });

                } else {
                    vHolder.rootView.setVisibility(View.GONE);
                }
                break;
            }
            case GridType: {
                //首页一行四个分类
                ViewHolderGridMenu menuHolder = (ViewHolderGridMenu) holder;
                // GridMenuLayout receives the whole row and lays out its sub items itself; a
                // missing or empty sub list hides the floor.
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    menuHolder.itemView.setVisibility(View.VISIBLE);
                    menuHolder.home_grid_menu.setData(bean, iHomeFloorListener);
                } else {
                    menuHolder.itemView.setVisibility(View.GONE);
                }
                break;
            }
            case ImageSwitcher_4: {
                //四块图片
                ViewHolder4ImagesSwitcher imagesSwitcher = (ViewHolder4ImagesSwitcher) holder;
                // This branch reads only the row's own fields, not sub items; a null row hides the
                // cell.
                if (bean == null) {
                    imagesSwitcher.itemView.setVisibility(View.GONE);
                } else {
                    imagesSwitcher.itemView.setVisibility(View.VISIBLE);
                    // Each cell is half the screen wide and 0.672222222 of that tall: with
                    // screenWidth 1000 the cell is 500 by 336 px. screenWidth / 2 is integer
                    // division, so an odd width drops its last pixel.
                    ViewGroup.LayoutParams params = imagesSwitcher.itemView.getLayoutParams();
                    params.width = screenWidth / 2;
                    params.height = (int) (screenWidth / 2 * 0.672222222f);

                    // Cells at subPosition 0 and 1 get the default top margin and all later cells
                    // get zero. The explicit zero matters because a recycled cell may still carry
                    // a first-row margin; the change applies only when the params support margins.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                        if (bean.subPosition == 0 || bean.subPosition == 1) {
                            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top);
                        } else {
                            lp.topMargin = 0;
                        }
                    }

                    // setLayoutParams after the edits so the new size and margin take effect on
                    // the next layout pass.
                    imagesSwitcher.itemView.setLayoutParams(params);

                    // Title and both sub titles are set from the row directly, with no emptiness
                    // check.
                    imagesSwitcher.title.setText(bean.getTitle());
                    imagesSwitcher.subTitle1.setText(bean.getSubTitle1());
                    imagesSwitcher.subTitle2.setText(bean.getSubTitle2());

                    //布局位置判断
                    int itemLoca = bean.subPosition % 4;
                    // subPosition % 4 places the cell in its block of four. Cells 0 and 2 take
                    // LR_padding on the left and cLR_padding on the right, cells 1 and 3 the
                    // reverse; cells 0 and 1 take UD_padding on top, cells 2 and 3 cUD_padding on
                    // top and UD_padding at the bottom. Example: subPosition 6 gives 2, so padding
                    // is LR, cUD, cLR, UD. A negative subPosition gives a negative remainder,
                    // matches no case and leaves padding as it was.
                    int UD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_ud_padding);
                    int LR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_lr_padding);
                    int cUD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_cud_padding);
                    int cLR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_clr_padding);

                    //按在四格中的位置设置内边距
                    switch (itemLoca) {
                        case 0:
                            // With exactly two ImageSwitcher_4 rows in the list, no third or
                            // fourth cell exists, so cells 0 and 1 also get UD_padding at the
                            // bottom; otherwise their bottom padding is cUD_padding.
                            if (ads4imageCount == 2) {
                                imagesSwitcher.itemView.setPadding(LR_padding, UD_padding, cLR_padding, UD_padding);
                            } else {
                                imagesSwitcher.itemView.setPadding(LR_padding, UD_padding, cLR_padding, cUD_padding);
                            }
                            break;
                        case 1:
                            if (ads4imageCount == 2) {
                                imagesSwitcher.itemView.setPadding(cLR_padding, UD_padding, LR_padding, UD_padding);
                            } else {
                                imagesSwitcher.itemView.setPadding(cLR_padding, UD_padding, LR_padding, cUD_padding);
                            }
                            break;
                        case 2:
                            imagesSwitcher.itemView.setPadding(LR_padding, cUD_padding, cLR_padding, UD_padding);
                            break;
                        case 3:
                            imagesSwitcher.itemView.setPadding(cLR_padding, cUD_padding, LR_padding, UD_padding);
                            break;
                    }

                    // setOnClickListener replaces the listener of the recycled view, so a tap
                    // reports only this row: ImageSwitcher_4 with the row and its subPosition.
                    imagesSwitcher.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ImageSwitcher_4, bean, bean.subPosition);
                            }
                        }
                    });
                    ImageUtil.setGlideImg(imagesSwitcher.imageView, bean.getImage());
                }
                break;
            }
            case CategoryTitle: {
                //首页类别名列表
                ViewHolderTitle titleHolder = (ViewHolderTitle) holder;

                // Unlike most branches this one reads bean without a null check, so CategoryTitle
                // rows must carry a model.
                titleHolder.textView.setText(bean.getFloorTitle());
                // The default top margin is applied only when the item view's params support
                // margins; the params are set back either way.
                ViewGroup.LayoutParams layoutParams = titleHolder.itemView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top);
                }
                titleHolder.itemView.setLayoutParams(layoutParams);
                // The more link appears only when the row has a url, and its tap reports
                // CategoryTitle with position 0 rather than the row's subPosition.
                if (TextUtils.isEmpty(bean.getUrl())) {
                    titleHolder.moreLayout.setVisibility(View.GONE);
                } else {
                    titleHolder.moreLayout.setVisibility(View.VISIBLE);
                    titleHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.CategoryTitle, bean, 0);
                            }
                        }
                    });
                }
                break;
            }
            case ItemType_1: {
                //品牌街楼层
                ViewHolderType1 type1Holder = (ViewHolderType1) holder;
                // A row without a url is hidden entirely, so ItemType_1 only shows items that have
                // a target.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                    type1Holder.itemView.setVisibility(View.GONE);
                } else {
                    type1Holder.itemView.setVisibility(View.VISIBLE);

                    type1Holder.textView.setText(bean.getTitle());
                    // Title and image come from the row itself; ImageUtil receives the image
                    // string as stored.
                    ImageUtil.setGlideImg(type1Holder.imageView, bean.getImage());

                    // content_layout's params are cast without a check, so its parent must give it
                    // MarginLayoutParams. An even subPosition such as 4 gets R.dimen.half_dp on
                    // the right.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) type1Holder.content_layout.getLayoutParams();
                    if (bean.subPosition % 2 == 0) {
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    } else {
                        params.leftMargin = 0;
                    }
                    type1Holder.content_layout.setLayoutParams(params);

                    // Taps report ItemType_1 with the row and its subPosition.
                    type1Holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_1, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case ItemType_2: {
                //品牌街楼层
                ViewHolderType2 type2Holder = (ViewHolderType2) holder;
                // ItemType_2 is shown for any non-null row, but its tap is forwarded only when the
                // url is non-empty, so an item without a url is visible yet does nothing when
                // tapped.
                if (bean == null) {
                    type2Holder.itemView.setVisibility(View.GONE);
                } else {
                    type2Holder.itemView.setVisibility(View.VISIBLE);

                    type2Holder.textView.setText(bean.getTitle());
                    type2Holder.subTextView.setText(bean.getSubTitle1());
                    ImageUtil.setGlideImg(type2Holder.imageView, bean.getImage());

                    // Same even-position right margin as ItemType_1, with the same unchecked cast.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) type2Holder.content_layout.getLayoutParams();
                    if (bean.subPosition % 2 == 0) {
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    } else {
                        params.leftMargin = 0;
                    }
                    // Every ItemType_2 cell gets the same half_dp top margin, whatever its
                    // position.
                    params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    type2Holder.content_layout.setLayoutParams(params);

                    type2Holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null && !TextUtils.isEmpty(bean.getUrl())) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_2, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case ItemType_3: {
                //一元购窄条
                ViewHolderType3 type3Holder = (ViewHolderType3) holder;
                // As with ItemType_1, a row without a url is hidden.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                    type3Holder.itemView.setVisibility(View.GONE);
                } else {
                    type3Holder.itemView.setVisibility(View.VISIBLE);

                    type3Holder.textView.setText(bean.getTitle());
                    type3Holder.subTextView.setText(bean.getSubTitle1());
                    type3Holder.subTextView2.setText(bean.getSubTitle2());
                    // setFlags replaces the whole flag set of this text view's paint with
                    // strike-through alone.
                    type3Holder.subTextView2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ImageUtil.setGlideImg(type3Holder.imageView, bean.getImage());

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) type3Holder.content_layout.getLayoutParams();
                    if (bean.subPosition % 2 == 0) {
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    } else {
                        params.leftMargin = 0;
                    }
                    type3Holder.content_layout.setLayoutParams(params);

                    // Taps report ItemType_3 with the row and its subPosition; the url was already
                    // required for the item to be visible.
                    type3Holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_3, bean, bean.subPosition);
                            }
                        }
                    });
                }

                break;
            }
            case ItemType_4: {
                //底部广告楼层
                ViewHolderType4 type4Holder = (ViewHolderType4) holder;
                if (bean == null) {
                    type4Holder.itemView.setVisibility(View.GONE);
                } else {
                    type4Holder.itemView.setVisibility(View.VISIBLE);
                    ImageUtil.setGlideImg(type4Holder.imageView, bean.getImage());
                    // Only the height changes: 0.375 of the screen width, 375 px on a 1000 px
                    // screen, while the width stays as inflated.
                    ViewGroup.LayoutParams layoutParams1 = type4Holder.itemView.getLayoutParams();
                    layoutParams1.height = (int) (screenWidth * 0.375f);

                    type4Holder.itemView.setLayoutParams(layoutParams1);

                    // Padding splits the gap between two neighbouring cells. An even subPosition
                    // gets the full margin on three sides and half on the right, an odd one half
                    // on the left. With a 20 px margin, even cells pad 20, 20, 10, 20 and odd
                    // cells 10, 20, 20, 20, so two adjacent cells are 20 px apart.
                    int margin = context.getResources().getDimensionPixelSize(R.dimen.default_scrollcard_img_margin);
                    int margin_2 = margin / 2;
                    if (bean.subPosition % 2 == 0) {
                        type4Holder.image_layout.setPadding(margin, margin, margin_2, margin);
                    } else {
                        type4Holder.image_layout.setPadding(margin_2, margin, margin, margin);
                    }

                    // Taps report ItemType_4 with the row and its subPosition.
                    type4Holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_4, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case ItemType_5: {
                //品牌街楼层
                ViewHolderType5 type5Holder = (ViewHolderType5) holder;
                // ItemType_5 needs a non-empty sub list, since the custom view lays out the sub
                // items. Height is 0.430555556 of the screen width, 430 px on a 1000 px screen.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    type5Holder.itemView.setVisibility(View.GONE);
                } else {
                    type5Holder.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams1 = type5Holder.itemView.getLayoutParams();
                    layoutParams1.height = (int) (screenWidth * 0.430555556f);
                    type5Holder.itemView.setLayoutParams(layoutParams1);

                    // The custom view receives the whole row and the listener, so it handles its
                    // own taps.
                    type5Holder.left2Right1FloorItemView.setData(bean, iHomeFloorListener);
                }
                break;
            }
            case ItemType_6: {
                //品牌街楼层
                ViewHolderType6 type6Holder = (ViewHolderType6) holder;
                // The same visibility rule and height as ItemType_5, with the mirrored custom
                // view.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    type6Holder.itemView.setVisibility(View.GONE);
                } else {
                    type6Holder.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams1 = type6Holder.itemView.getLayoutParams();
                    layoutParams1.height = (int) (screenWidth * 0.430555556f);
                    type6Holder.itemView.setLayoutParams(layoutParams1);

                    type6Holder.left1Right2FloorItemView.setData(bean, iHomeFloorListener);
                }
                break;
            }
            case ItemType_7: {
                //品牌街楼层
                ViewHolderType7 type7Holder = (ViewHolderType7) holder;
                // Requires a non-empty sub list. pager_layout, not itemView, carries the floor
                // size: the screen width by 0.347222222 of it, 1000 by 347 px on a 1000 px screen.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    type7Holder.itemView.setVisibility(View.GONE);
                } else {
                    type7Holder.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams1 = type7Holder.pager_layout.getLayoutParams();
                    layoutParams1.width = screenWidth;
                    layoutParams1.height = (int) (screenWidth * 0.347222222f);
                    type7Holder.pager_layout.setLayoutParams(layoutParams1);

                    // Page margin comes from a dimension resource; a new
                    // GalleryViewUnEndlessPagerAdapter on each bind replaces the pages a recycled
                    // row showed.
                    type7Holder.viewpager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.default_recycler_discorver_type_viewPager_item_margin));
                    type7Holder.viewpager.setAdapter(new GalleryViewUnEndlessPagerAdapter(context, bean.getSubList(), iHomeFloorListener));
                    // Passing true asks ViewPager to draw pages from last to first; the alpha
                    // transformer wraps the scale-in one.
                    type7Holder.viewpager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));
                }
                break;
            }
            case ItemType_8: {
                //品牌街楼层
                ViewHolderType8 type8Holder = (ViewHolderType8) holder;
                if (bean == null) {
                    type8Holder.itemView.setVisibility(View.GONE);
                } else {
                    type8Holder.itemView.setVisibility(View.VISIBLE);
                    // ItemType_8 spans the screen width at 0.266666667 of it, 266 px tall on a
                    // 1000 px screen, with the same dimension as top and bottom margin when
                    // margins are supported.
                    ViewGroup.LayoutParams layoutParams1 = type8Holder.itemView.getLayoutParams();
                    layoutParams1.width = screenWidth;
                    layoutParams1.height = (int) (screenWidth * 0.266666667f);

                    if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams1;
                        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top);
                        lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top);
                    }
                    type8Holder.itemView.setLayoutParams(layoutParams1);

                    // The image is loaded after sizing; taps report ItemType_8 with the row and
                    // its subPosition.
                    ImageUtil.setGlideImg(type8Holder.imageView, bean.getImage());

                    type8Holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_8, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case DiscoverTypeViewPager: {
                //发现页轮播图
                ViewHolderDiscoverTypeViewPager pagerHolder = (ViewHolderDiscoverTypeViewPager) holder;
                // Hidden without sub items, since the pages come from the sub list.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    pagerHolder.itemView.setVisibility(View.GONE);
                } else {
                    pagerHolder.itemView.setVisibility(View.VISIBLE);
                    // Sized on pager_layout: the full width and 0.438888889 of it, 1000 by 438 px
                    // on a 1000 px screen.
                    ViewGroup.LayoutParams layoutParams1 = pagerHolder.pager_layout.getLayoutParams();
                    layoutParams1.width = screenWidth;
                    layoutParams1.height = (int) (screenWidth * 0.438888889f);
                    pagerHolder.pager_layout.setLayoutParams(layoutParams1);

                    pagerHolder.viewpager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.default_recycler_discorver_type_viewPager_item_margin));
                    // A new GalleryViewPagerAdapter per bind, then auto scrolling is configured:
                    // 5000 is passed to both startAutoScroll and setInterval, a touch stops the
                    // scrolling, and the scroll duration factor is set to 2.
                    pagerHolder.viewpager.setAdapter(new GalleryViewPagerAdapter(context, bean.getSubList(), iHomeFloorListener));
                    pagerHolder.viewpager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));
                    pagerHolder.viewpager.startAutoScroll(5000);
                    pagerHolder.viewpager.setStopScrollWhenTouch(true);
                    pagerHolder.viewpager.setInterval(5000);
                    pagerHolder.viewpager.setScrollDurationFactor(2);
                }
                break;
            }
            case DiscoverTypeGridType: {
                //发现页分类菜单
                final ViewHolderDiscoverGridMenu vdHolder = (ViewHolderDiscoverGridMenu) holder;
                // Shown only with a non-empty sub list. As in TenGridType the grid is a two-row
                // horizontal GridLayoutManager with a new adapter on each bind, here
                // FindNewMenuGridAdapter over the row's sub list.
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    vdHolder.rootView.setVisibility(View.VISIBLE);
                    BaseContentModel model = new BaseContentModel();
                    final List<BaseContentModel> list = new ArrayList<>();
                    List<BaseContentModel> tmpList = bean.getSubList();
                    list.addAll(tmpList);
                    list.addAll(tmpList);
                    model.setSubList(list);
                    GridLayoutManager mgr = new GridLayoutManager(mActivity, 2, LinearLayoutManager.HORIZONTAL, false);

                    vdHolder.findRecycleView.setLayoutManager(mgr);
                    FindNewMenuGridAdapter adapter = new FindNewMenuGridAdapter(mActivity, bean.getSubList(), iHomeFloorListener);
                    vdHolder.findRecycleView.setAdapter(adapter);
                    // Thumb, background and progress drawables are all cast to GradientDrawable,
                    // so the SeekBar's layout must use that drawable type for each. The thumb
                    // color comes from colorSelect and the track colors from color when those
                    // strings are non-empty; Color.parseColor throws IllegalArgumentException for
                    // a string it cannot parse.
                    final GradientDrawable gradientDrawable = (GradientDrawable) vdHolder.findSeekBar.getThumb();
                    String colorSelectd = bean.getColorSelect();
                    if (!TextUtils.isEmpty(colorSelectd)) {
                        gradientDrawable.setColor(Color.parseColor(colorSelectd));
                    }

                    GradientDrawable mExpGradientDrawable = (GradientDrawable) vdHolder.findSeekBar.getBackground();
                    GradientDrawable mProGradientDrawable = (GradientDrawable) vdHolder.findSeekBar.getProgressDrawable();
                    int pressedColor;
                    String color = bean.getColor();
                    if (!TextUtils.isEmpty(color)) {
                        pressedColor = Color.parseColor(color);
                        mExpGradientDrawable.setColor(pressedColor);
                        mProGradientDrawable.setColor(pressedColor);
                    }
                    // The indicator is shown only above ten entries, with zero padding and thumb
                    // offset so the thumb can cover the whole track.
                    if (bean.getSubList().size() <= 10) {
                        vdHolder.findSeekBar.setVisibility(View.GONE);
                    } else {
                        vdHolder.findSeekBar.setVisibility(View.VISIBLE);
                        vdHolder.findSeekBar.setPadding(0, 0, 0, 0);
                        vdHolder.findSeekBar.setThumbOffset(0);
                    }

                    // A local copy of the screen width that shadows the field, read again from
                    // MainApplication; it only decides whether the thumb is sized now or from the
                    // scroll listener.
                    int screenWidth = MainApplication.getIns().getScreenWidth();
                    // The SeekBar's declared layout width, not its measured width, so it is a
                    // pixel size only when the layout fixes one; MATCH_PARENT would give -1. The
                    // thumb is half that by 10 px, so a declared 60 px bar gets a 30 by 10 px
                    // thumb.
                    final int containWidth = vdHolder.findSeekBar.getLayoutParams().width;

                    if (screenWidth > 0) {
                        gradientDrawable.setSize(containWidth / 2, 10);
                    }

                    // Same max and progress mapping as the TenGridType listener, with one addition
                    // below.
                    vdHolder.findRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int extent = vdHolder.findRecycleView.computeHorizontalScrollExtent();//当前RecyclerView显示区域的宽度
                            int range = vdHolder.findRecycleView.computeHorizontalScrollRange();//整个 RecyclerView 的宽度
                            int offset = vdHolder.findRecycleView.computeHorizontalScrollOffset();//当前 RecyclerView 的滑动偏移
                            vdHolder.findSeekBar.setMax(range - extent);
                            // RecyclerView calls onScrolled with dx 0 after a layout pass rather
                            // than for a user scroll; that resets progress to 0 and sizes the
                            // thumb if the screen width was still unknown at bind time.
                            if (dx == 0) {
                                vdHolder.findSeekBar.setProgress(0);
                                if (MainApplication.getIns().getScreenWidth() <= 0) {
                                    gradientDrawable.setSize(containWidth / 2, 10);
                                }
                            } else {
                                vdHolder.findSeekBar.setProgress(offset);
                            }
                        }

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });

                } else {
                    vdHolder.rootView.setVisibility(View.GONE);
                }
                break;
            }
            case DiscoverType_ScrollCard: {
                //发现页杂志广告栏
                ViewHolderDiscoverScrollCard discoverScrollHolder = (ViewHolderDiscoverScrollCard) holder;
                // The same card strip as ScrollCard plus the default top margin.
                // getDimensionPixelOffset truncates the dimension to an int, and the params are
                // cast to MarginLayoutParams without a check.
                if (bean != null && bean.getSubList() != null && bean.getSubList().size() != 0) {
                    discoverScrollHolder.itemView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) discoverScrollHolder.itemView.getLayoutParams();
                    params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.default_recycler_item_margin_top);
                    discoverScrollHolder.itemView.setLayoutParams(params);

                    // Emptied before refilling so a recycled holder does not keep the previous
                    // row's cards.
                    discoverScrollHolder.container.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        BaseContentModel model = bean.getSubList().get(index);
                        DiscoverScrollCardItemView cardImageTextView = new DiscoverScrollCardItemView(context);
                        discoverScrollHolder.container.addView(cardImageTextView);
                        cardImageTextView.setData(model, iHomeFloorListener);
                    }
                } else {
                    discoverScrollHolder.itemView.setVisibility(View.GONE);
                }
                break;
            }
            case DiscoverType_image_1: {
                //发现页单个图片广告
                ViewHolderDiscoverTypeImage_1 image_1 = (ViewHolderDiscoverTypeImage_1) holder;
                // Stop and empty before checking the new row, for the same reason as ScrollBanner:
                // the fill helper only appends slides.
                if (image_1.sliderLayout != null) {
                    image_1.sliderLayout.stopAutoCycle();
                    image_1.sliderLayout.removeAllSliders();
                }
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    image_1.rootView.setVisibility(View.GONE);
                } else {
                    image_1.rootView.setVisibility(View.VISIBLE);
                    // The discover helper starts auto cycling only for two or more slides and
                    // hides the page indicator.
                    addSlideViewWithEntityForDiscover(bean, image_1.sliderLayout);
                    //广告位填充
                    ViewGroup.LayoutParams params = image_1.rootView.getLayoutParams();
                    // Full width at 0.327777778 of it: 1000 by 327 px on a 1000 px screen.
                    params.width = screenWidth;
                    params.height = (int) (screenWidth * 0.327777778f);
                    image_1.rootView.setLayoutParams(params);
                }
                break;
            }
            case DiscoverType_image_2: {
                //发现轮播广告
                ViewHolderDiscoverTypeImage_2 image_2 = (ViewHolderDiscoverTypeImage_2) holder;
                // The same reset as DiscoverType_image_1, needed for the same reason.
                if (image_2.sliderLayout != null) {
                    image_2.sliderLayout.stopAutoCycle();
                    image_2.sliderLayout.removeAllSliders();
                }
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    image_2.rootView.setVisibility(View.GONE);
                } else {
                    image_2.rootView.setVisibility(View.VISIBLE);
                    addSlideViewWithEntityForDiscover(bean, image_2.sliderLayout);
                    //广告位填充
                    ViewGroup.LayoutParams params = image_2.rootView.getLayoutParams();
                    // Only the height ratio differs from image_1: 0.427777778, so 1000 by 427 px
                    // on a 1000 px screen.
                    params.width = screenWidth;
                    params.height = (int) (screenWidth * 0.427777778f);
                    image_2.rootView.setLayoutParams(params);
                }
                break;
            }
            case DiscoverTypeCategoryTitle: {
                //类别名列表
                ViewHolderDiscoverTitle titleHolder2 = (ViewHolderDiscoverTitle) holder;
                // Reads bean without a null check, so these title rows must carry a model; the top
                // margin is handled as in CategoryTitle.
                titleHolder2.textView.setText(bean.getFloorTitle());
                ViewGroup.LayoutParams layoutParams2 = titleHolder2.itemView.getLayoutParams();
                if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
                    marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top);
                }
                titleHolder2.itemView.setLayoutParams(layoutParams2);

                // Without a url the more link is hidden. With one, a fixed title literal or the
                // DiscoverType_Goods_List floor name still hides it; a Large_Y_Banner floor
                // relabels it and makes the whole row clickable; any other floor relabels it and
                // shows it.
                if (TextUtils.isEmpty(bean.getUrl())) {
                    titleHolder2.moreLayout.setVisibility(View.GONE);
                } else {
                    if ("商圈".equals(bean.getFloorTitle()) || "DiscoverType_Goods_List".equals(bean.getFloorName())) {
                        titleHolder2.moreLayout.setVisibility(View.GONE);

                    } else if ("Large_Y_Banner".equals(bean.getFloorName())) {
                        titleHolder2.moreText.setText("全部卡片");

                        titleHolder2.moreLayout.setVisibility(View.VISIBLE);
                        // Only this branch puts a listener on the whole row; it reports
                        // DiscoverTypeCategoryTitle with the row and its subPosition.
                        titleHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverTypeCategoryTitle, bean, bean.subPosition);
                                }
                            }
                        });

                    } else {
                        titleHolder2.moreText.setText("更多");

                        titleHolder2.moreLayout.setVisibility(View.VISIBLE);
                    }
                }

                // moreText's listener is set on every bind, even when the more layout is hidden,
                // and forwards only when the url is not blank after trimming, so a url made of
                // spaces never reaches the listener.
                titleHolder2.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iHomeFloorListener != null && !TextUtils.isEmpty(bean.getUrl()) && !"".equals(bean.getUrl().trim())) {
                            iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverTypeCategoryTitle, bean, bean.subPosition);
                        }
                    }
                });
                break;
            }
            case DiscoverType_ItemType_List: {
                ViewHolderDiscoverTypeList typeList = (ViewHolderDiscoverTypeList) holder;
                if (bean == null) {
                    typeList.itemView.setVisibility(View.GONE);
                } else {
                    typeList.itemView.setVisibility(View.VISIBLE);
                    // Image and title are set unconditionally; subTitle is hidden rather than left
                    // showing a previous row's text when the new row has none.
                    ImageUtil.setGlideImg(typeList.imageView, bean.getImage());
                    typeList.title.setText(bean.getTitle());

                    if (TextUtils.isEmpty(bean.getSubTitle1())) {
                        typeList.subTitle.setVisibility(View.GONE);
                    } else {
                        typeList.subTitle.setVisibility(View.VISIBLE);
                        typeList.subTitle.setText(bean.getSubTitle1());
                    }

                    // The slogan gives way to coupon info or an active name: if either exists the
                    // slogan is hidden, otherwise it is shown only when non-empty. activeName is
                    // emptied on both paths.
                    if (bean.getCouponInfo() != null || !TextUtils.isEmpty(bean.getStoreActiveName())) {
                        typeList.activeName.removeAllViews();
                        typeList.storeSlogan.setVisibility(View.GONE);
                    } else {
                        typeList.activeName.removeAllViews();
                        if (!TextUtils.isEmpty(bean.getStoreSlogan())) {
                            typeList.storeSlogan.setVisibility(View.VISIBLE);
                            typeList.storeSlogan.setText(bean.getStoreSlogan());
                        } else {
                            typeList.storeSlogan.setVisibility(View.GONE);
                        }
                    }

                    // subTitle2 and distance are set with no emptiness check; distance shows the
                    // model's subTitle3.
                    typeList.subTitle2.setText(bean.getSubTitle2());
                    typeList.distance.setText(bean.getSubTitle3());

                    // The active-name block and the notice block are each shown only when their
                    // own text is non-empty.
                    if (!TextUtils.isEmpty(bean.getStoreActiveName())) {
                        typeList.activeName.setVisibility(View.VISIBLE);
                        typeList.storeActiveName.setText(bean.getStoreActiveName());
                    } else {
                        typeList.activeName.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(bean.getStoreNotice())) {
                        typeList.layoutNotice.setVisibility(View.GONE);
                    } else {
                        typeList.layoutNotice.setVisibility(View.VISIBLE);
                        typeList.storeNotice.setText(bean.getStoreNotice());
                    }

                    // A tap anywhere on the row reports DiscoverType_ItemType_List with the row
                    // and its subPosition.
                    typeList.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_ItemType_List, bean, bean.subPosition);
                            }
                        }
                    });

                    // One chip per store active string, rebuilt after emptying the layout, or the
                    // layout is emptied and hidden when there are none.
                    if (bean.getStoreActive() != null && bean.getStoreActive().size() != 0) {
                        typeList.storeActiveLayout.setVisibility(View.VISIBLE);
                        //商家活动
                        typeList.storeActiveLayout.removeAllViews();
                        // Each chip is added before its params are read, because addView without
                        // params gives it the LinearLayout's default params, which support
                        // margins. Chips after the first get 12 dp of left margin, 36 px at
                        // density 3, and the first gets 0.
                        for (int i = 0; i < bean.getStoreActive().size(); i++) {
                            TextView textView = new TextView(context);
                            textView.setBackgroundResource(R.drawable.discover_youhui_btn);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_fb4e44));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            textView.setText(bean.getStoreActive().get(i));
                            typeList.storeActiveLayout.addView(textView);
                            ViewGroup.LayoutParams chipLayoutParams = textView.getLayoutParams();
                            if (chipLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chipLayoutParams;
                                if (i != 0) {
                                    marginLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                                } else {
                                    marginLayoutParams.leftMargin = 0;
                                }
                                textView.setLayoutParams(marginLayoutParams);
                            }
                        }
                    } else {
                        typeList.storeActiveLayout.removeAllViews();
                        typeList.storeActiveLayout.setVisibility(View.GONE);
                    }

                    //最新活动
                    if (bean.getMarkList() != null && bean.getMarkList().size() != 0) {
                        // Each mark adds two views, a fixed label in the highlight color followed
                        // by the mark text, and both share one MarginLayoutParams object, so both
                        // get the same left margin. Example: two marks give four views, the first
                        // pair with margin 0 and the second pair with 12 dp each.
                        typeList.mark_layout.removeAllViews();
                        for (int i = 0; i < bean.getMarkList().size(); i++) {
                            TextView textView = new TextView(context);
                            TextView name_textView = new TextView(context);
                            final ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            if (i != 0) {
                                marginLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                            } else {
                                marginLayoutParams.leftMargin = 0;
                            }

                            name_textView.setTextColor(ContextCompat.getColor(context, R.color.color_fb4e44));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            name_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            name_textView.setText("最新活动：");
                            textView.setText(bean.getMarkList().get(i));
                            textView.setLayoutParams(marginLayoutParams);
                            name_textView.setLayoutParams(marginLayoutParams);
                            typeList.mark_layout.addView(name_textView);
                            typeList.mark_layout.addView(textView);
                        }
                    } else {
                        typeList.mark_layout.removeAllViews();
                    }
                    // Coupon, balance card and package sections are each hidden when their info
                    // object is null; otherwise its title and subTitle strings are read by key
                    // into the matching pair of text views.
                    if (bean.getCouponInfoNew() == null) {
                        typeList.couponInfonewLayout.setVisibility(View.GONE);
                    } else {
                        typeList.couponInfonewLayout.setVisibility(View.VISIBLE);
                        typeList.couponTitle.setText(bean.getCouponInfoNew().getString("title"));
                        typeList.storeCoupon.setText(bean.getCouponInfoNew().getString("subTitle"));
                    }
                    //余额卡
                    if (bean.getCardInfo() == null) {
                        // Card info fills cardTitle and storeCard.
                        typeList.cardLayout.setVisibility(View.GONE);
                    } else {
                        typeList.cardLayout.setVisibility(View.VISIBLE);
                        typeList.cardTitle.setText(bean.getCardInfo().getString("title"));
                        typeList.storeCard.setText(bean.getCardInfo().getString("subTitle"));
                    }
                    //团购
                    if (bean.getPackageInfo() == null) {
                        // Package info fills combomTitle and storeCombon inside comboLayout.
                        typeList.comboLayout.setVisibility(View.GONE);
                    } else {
                        typeList.comboLayout.setVisibility(View.VISIBLE);
                        typeList.combomTitle.setText(bean.getPackageInfo().getString("title"));
                        typeList.storeCombon.setText(bean.getPackageInfo().getString("subTitle"));
                    }
                }
                break;
            }
            case DiscoverType_Center_image: {
                //发现页单个图片广告
                ViewHolderCenterImage centerimage = (ViewHolderCenterImage) holder;
                // A null row hides the cell; other rows are laid out like ImageSwitcher_4 cells.
                if (bean == null) {
                    centerimage.itemView.setVisibility(View.GONE);
                } else {
                    centerimage.itemView.setVisibility(View.VISIBLE);

                    // Half the screen wide and 0.672222222 of that tall, 500 by 336 px on a 1000
                    // px screen. The first two cells take the title variant of the top margin
                    // instead of the default one.
                    ViewGroup.LayoutParams params = centerimage.itemView.getLayoutParams();

                    params.width = screenWidth / 2;
                    params.height = (int) (screenWidth / 2 * 0.672222222f);

                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                        if (bean.subPosition == 0 || bean.subPosition == 1) {
                            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top_title);
                        } else {
                            lp.topMargin = 0;
                        }
                    }

                    //布局位置判断
                    int itemLoca = bean.subPosition % 4;
                    // Padding by place in the block of four follows the same table as
                    // ImageSwitcher_4, including the two-cell case, and reads the same
                    // ads4imageCount, which counts ImageSwitcher_4 rows only.
                    int UD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_ud_padding);
                    int LR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_lr_padding);
                    int cUD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_cud_padding);
                    int cLR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_clr_padding);

                    //按在四格中的位置设置内边距
                    switch (itemLoca) {
                        case 0:
                            if (ads4imageCount == 2) {
                                centerimage.itemView.setPadding(LR_padding, UD_padding, cLR_padding, UD_padding);
                            } else {
                                centerimage.itemView.setPadding(LR_padding, UD_padding, cLR_padding, cUD_padding);
                            }
                            break;
                        case 1:
                            if (ads4imageCount == 2) {
                                centerimage.itemView.setPadding(cLR_padding, UD_padding, LR_padding, UD_padding);
                            } else {
                                centerimage.itemView.setPadding(cLR_padding, UD_padding, LR_padding, cUD_padding);
                            }
                            break;
                        case 2:
                            centerimage.itemView.setPadding(LR_padding, cUD_padding, cLR_padding, UD_padding);
                            break;
                        case 3:
                            centerimage.itemView.setPadding(cLR_padding, cUD_padding, LR_padding, UD_padding);
                            break;
                    }
                    // Taps report DiscoverType_Center_image with the row and its subPosition.
                    centerimage.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Center_image, bean, bean.subPosition);
                            }
                        }
                    });
                    ImageUtil.setGlideImg(centerimage.imageView, bean.getImage());
                }
                break;
            }
            case DiscoverType_Center_imagemax: {
                ViewHolderCenterImageMax centerimagemax = (ViewHolderCenterImageMax) holder;
                // A null row hides the cell; other rows follow the center-image layout with a
                // taller height.
                if (bean == null) {
                    centerimagemax.itemView.setVisibility(View.GONE);
                } else {
                    centerimagemax.itemView.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = centerimagemax.itemView.getLayoutParams();

                    // Half the screen wide and 0.833333333 of that tall: 500 by 416 px on a 1000
                    // px screen.
                    params.width = screenWidth / 2;
                    params.height = (int) (screenWidth / 2 * 0.833333333f);
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                        if (bean.subPosition == 0 || bean.subPosition == 1) {
                            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_margin_top_title);
                        } else {
                            lp.topMargin = 0;
                        }
                    }
                    //布局位置判断
                    int itemLoca = bean.subPosition % 4;
                    // The same padding table and ads4imageCount rule as the other four-image
                    // branches.
                    int UD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_ud_padding);
                    int LR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_lr_padding);
                    int cUD_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_cud_padding);
                    int cLR_padding = context.getResources().getDimensionPixelSize(R.dimen.default_recycler_item_4images_clr_padding);

                    //按在四格中的位置设置内边距
                    switch (itemLoca) {
                        case 0:
                            if (ads4imageCount == 2) {
                                centerimagemax.itemView.setPadding(LR_padding, UD_padding, cLR_padding, UD_padding);
                            } else {
                                centerimagemax.itemView.setPadding(LR_padding, UD_padding, cLR_padding, cUD_padding);
                            }
                            break;
                        case 1:
                            if (ads4imageCount == 2) {
                                centerimagemax.itemView.setPadding(cLR_padding, UD_padding, LR_padding, UD_padding);
                            } else {
                                centerimagemax.itemView.setPadding(cLR_padding, UD_padding, LR_padding, cUD_padding);
                            }
                            break;
                        case 2:
                            centerimagemax.itemView.setPadding(LR_padding, cUD_padding, cLR_padding, UD_padding);
                            break;
                        case 3:
                            centerimagemax.itemView.setPadding(cLR_padding, cUD_padding, LR_padding, UD_padding);
                            break;
                    }
                    centerimagemax.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Center_image, bean, bean.subPosition);
                            }
                        }
                    });
                    ImageUtil.setGlideImg(centerimagemax.imageView, bean.getImage());
                }
                break;
            }
            case DiscoverType_Poupons: {
                //发现页优惠券
                ViewHolderDiscoverCoupons poupons = (ViewHolderDiscoverCoupons) holder;
                // Hidden without sub items, since each coupon view comes from one sub item.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    poupons.itemView.setVisibility(View.GONE);
                } else {
                    poupons.itemView.setVisibility(View.VISIBLE);
                    // The row spans the screen width at 0.329896907 of it, 1000 by 329 px on a
                    // 1000 px screen. Each coupon view is 0.810810811 of the width, 810 px there,
                    // and as tall as the row, so two or more coupons overrun the screen width.
                    ViewGroup.LayoutParams layoutParams1 = poupons.itemView.getLayoutParams();
                    layoutParams1.width = screenWidth;
                    layoutParams1.height = (int) (screenWidth * 0.329896907f);
                    poupons.itemView.setLayoutParams(layoutParams1);

                    // Emptied first so a recycled row does not keep the previous coupons.
                    poupons.layoutPouons.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        DiscoverPouons pouons = new DiscoverPouons(context);
                        poupons.layoutPouons.addView(pouons);
                        // The params are read after addView, which gave the child its container's
                        // default params; the same object is then resized in place.
                        ViewGroup.LayoutParams layoutParams = pouons.getLayoutParams();
                        pouons.setData(model, iHomeFloorListener);
                        pouons.setLayoutParams(layoutParams);
                        layoutParams.width = (int) (screenWidth * 0.810810811f);
                        layoutParams.height = layoutParams1.height;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        }

                        // Each coupon reports DiscoverType_Poupons with its own model but the
                        // row's subPosition.
                        pouons.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Poupons, model, bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case DiscoverType_active: {
                //发现页动态图
                ViewHolderDiscoverActive active = (ViewHolderDiscoverActive) holder;
                // Hidden without sub items, since each image comes from one sub item.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    active.itemView.setVisibility(View.GONE);
                } else {
                    active.itemView.setVisibility(View.VISIBLE);
                    // Row height is 0.358333332 of the screen width, 358 px on a 1000 px screen.
                    // Each image is 0.833333333 of the width, 833 px there, and as tall as the
                    // row.
                    ViewGroup.LayoutParams layoutParams1 = active.itemView.getLayoutParams();
                    layoutParams1.width = screenWidth;
                    layoutParams1.height = (int) (screenWidth * 0.358333332f);
                    active.itemView.setLayoutParams(layoutParams1);

                    // Emptied before rebuilding so a recycled row does not keep old images.
                    active.layoutActive.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        ImageView active_imageview = new ImageView(context);
                        active.layoutActive.addView(active_imageview);
                        ViewGroup.LayoutParams layoutParams = active_imageview.getLayoutParams();
                        layoutParams.width = (int) (screenWidth * 0.833333333f);
                        layoutParams.height = layoutParams1.height;
                        // Every image, the first included, gets the same left margin; the check
                        // passes because the LinearLayout's default params support margins.
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.default_scrollcard_img_margin);
                        }
                        active_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtil.setGlideImg(active_imageview, model.getImage());
                        active_imageview.setLayoutParams(layoutParams);

                        // Taps report DiscoverType_active with the image's own model and the row's
                        // subPosition.
                        active_imageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_active, model, bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case DiscoverType_Image_text: {
                //图片加文字广告
                ViewHolderDiscoverHot hot = (ViewHolderDiscoverHot) holder;
                // Hidden only for a null row or sub list; an empty sub list leaves the floor
                // visible with no children.
                if (bean == null || bean.getSubList() == null) {
                    hot.itemView.setVisibility(View.GONE);
                } else {
                    hot.itemView.setVisibility(View.VISIBLE);
                    hot.layoutHot.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_find_item_hot, null);

                        //图片
                        ImageView horizImgV = horizRootView.findViewById(R.id.horiz_scroll_view_picture_img);

                        //右上角的文字提示
                        TextView horizTopRightTextV = horizRootView.findViewById(R.id.horiz_scroll_top_right_text);

                        // Each child is inflated with a null root, so the root's own layout_
                        // attributes from the XML are dropped and the LinearLayout supplies
                        // default params on addView.
                        TextView findsubtitle = horizRootView.findViewById(R.id.find_subtitle);
                        // layoutParams belongs to the layoutHot container, not the child, and is
                        // given the same width on each pass.
                        ViewGroup.LayoutParams layoutParams = hot.layoutHot.getLayoutParams();

                        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) horizImgV.getLayoutParams();
                        //不超过三项时宽度三等分,否则按3.7份计算
                        if (bean.getSubList().size() <= 3) {
                            // On a 1000 px screen this gives 333 px for up to three items and 1000
                            // / 3.7 = 270 px beyond that; the image's left margin comes from the
                            // matching one of two dimensions.
                            layoutParams.width = screenWidth / 3;
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_3item_left_margin);
                        } else {
                            layoutParams.width = (int) (screenWidth / 3.7f);
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        horizImgV.setLayoutParams(mLayoutParams);

                        // Missing image, sub title and title become empty strings before reaching
                        // ImageUtil and the text views.
                        ImageUtil.loadVideoImage(context, horizImgV, model.getImage() == null ? "" : model.getImage(), 0.5f);
                        horizTopRightTextV.setText(model.getSubTitle1() == null ? "" : model.getSubTitle1());

                        findsubtitle.setText(model.getTitle() == null ? "" : model.getTitle());

                        hot.layoutHot.setLayoutParams(layoutParams);
                        hot.layoutHot.addView(horizRootView);

                        // Taps report DiscoverType_Image_text with the item's model and the row's
                        // subPosition.
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Image_text, model, bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case DiscoverType_Coupon_1: {
                ViewHolderDiscoverCoupon_1 coupon_1 = (ViewHolderDiscoverCoupon_1) holder;
                if (bean == null) {
                    coupon_1.itemView.setVisibility(View.GONE);
                } else {
                    coupon_1.itemView.setVisibility(View.VISIBLE);
                    // The name joins store and ticket names with a space; Java string
                    // concatenation prints a null part as the text null.
                    coupon_1.coupon_name.setText(bean.getStoreName() + " " + bean.getTicketName());
                    coupon_1.permitdate.setText(bean.getPermitdate());
                    coupon_1.current_price.setText(bean.getVoucherFaceValue());
                    coupon_1.original_price.setText(bean.getVoucherCashValue());
                    // Reads the first entry of the image url array with no size check, so Coupon_1
                    // rows must carry at least one image url.
                    ImageUtil.setGlideImg(coupon_1.discover_coupon_img, bean.getImageUrlArray().get(0).toString());
                    coupon_1.distance.setText(bean.getDistance());
                    coupon_1.discount.setText(bean.getDiscount());
                    // setFlags replaces the paint's whole flag set, so anti-aliasing is passed
                    // together with strike-through for the original price.
                    coupon_1.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    // Taps are forwarded only when the row has a url.
                    coupon_1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null && !TextUtils.isEmpty(bean.getUrl())) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Coupon_1, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case DiscoverType_Coupon_2: {
                ViewHolderDiscoverCoupon_2 coupon_2 = (ViewHolderDiscoverCoupon_2) holder;
                if (bean == null) {
                    coupon_2.itemView.setVisibility(View.GONE);
                } else {
                    coupon_2.itemView.setVisibility(View.VISIBLE);
                    coupon_2.coupon_name.setText(bean.getStoreName() + " " + bean.getTicketName());
                    coupon_2.permitdate.setText(bean.getPermitdate());
                    coupon_2.current_price.setText(bean.getVoucherFaceValue());
                    coupon_2.original_price.setText(bean.getVoucherCashValue());
                    // Images are filled according to how many urls exist, up to three; with none
                    // the whole item is hidden after its text has been set.
                    if (bean.getImageUrlArray().size() >= 3) {
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img1, bean.getImageUrlArray().get(0).toString());
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img2, bean.getImageUrlArray().get(1).toString());
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img3, bean.getImageUrlArray().get(2).toString());
                    }
                    else if (bean.getImageUrlArray().size() == 2) {
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img1, bean.getImageUrlArray().get(0).toString());
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img2, bean.getImageUrlArray().get(1).toString());
                    }
                    else if (bean.getImageUrlArray().size() == 1) {
                        ImageUtil.setGlideImg(coupon_2.discover_coupon_img1, bean.getImageUrlArray().get(0).toString());
                    }
                    else {
                        coupon_2.itemView.setVisibility(View.GONE);
                    }
                    coupon_2.distance.setText(bean.getDistance());
                    coupon_2.discount.setText(bean.getDiscount());
                    // The same strike-through and anti-alias flags as Coupon_1.
                    coupon_2.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    // As with Coupon_1, taps are forwarded only when the row has a url.
                    coupon_2.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null && !TextUtils.isEmpty(bean.getUrl())) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_Coupon_2, bean, bean.subPosition);
                            }
                        }
                    });

                }
                break;
            }
            case DiscoverType_ThreeImage: {
                ViewHolderDiscoverImageThree threeImageHolder = (ViewHolderDiscoverImageThree) holder;
                if (bean == null) {
                    threeImageHolder.itemView.setVisibility(View.GONE);
                } else {
                    threeImageHolder.itemView.setVisibility(View.VISIBLE);
                    // Three images share the screen width minus 36 dp, at a 108 to 72 width to
                    // height proportion in integer math. Example: a 1080 px screen at density 3
                    // reserves 108 px, so each image is 324 px wide and 324 * 72 / 108 = 216 px
                    // tall.
                    final int edgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
                    final int innerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                    final int reservedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
                    int width = (screenWidth - reservedWidth) / 3;
                    int height = width * 72 / 108;
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        //每项视图
                        View threeRootView = inflater.inflate(R.layout.view_image_three, null);

                        //图片
                        ImageView threeImg = threeRootView.findViewById(R.id.image_three);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

                        // The first image gets the 14 dp edge margin on the left and 4 dp on the
                        // right; the last gets 4 dp on both sides; images in between keep the zero
                        // margins of new params.
                        if (index == 0) {
                            layoutParams.leftMargin = edgeMargin;
                            layoutParams.rightMargin = innerMargin;
                        } else if (index == bean.getSubList().size() - 1) {
                            layoutParams.leftMargin = innerMargin;
                            layoutParams.rightMargin = innerMargin;
                        } else if (index == bean.getSubList().size()) {
                            layoutParams.leftMargin = innerMargin;
                            layoutParams.rightMargin = edgeMargin;
                        }
                        threeImg.setLayoutParams(layoutParams);

                        // A missing image becomes an empty string before loading.
                        ImageUtil.loadVideoImage(context, threeImg, model.getImage() == null ? "" : model.getImage(), 1.0f);

                        threeImageHolder.rootView.addView(threeImg);

                        threeRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_ThreeImage, model, model.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case DiscoverType_ThreeImage_2: {
                ViewHolderDiscoverType_ThreeImage_2 threeImageHolder = (ViewHolderDiscoverType_ThreeImage_2) holder;
                if (bean == null) {
                    threeImageHolder.itemView.setVisibility(View.GONE);
                } else {
                    threeImageHolder.itemView.setVisibility(View.VISIBLE);
                    // Images fill slots in sub-list order; slots without an item are cleared
                    // through setBgGlideImg with null so a recycled row shows nothing stale, and
                    // items past the third are ignored.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.setGlideImg(threeImageHolder.imageOne, bean.getSubList().get(0).getImage());
                            ImageUtil.setBgGlideImg(threeImageHolder.imageTwo, null);
                            ImageUtil.setBgGlideImg(threeImageHolder.imageThree, null);
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.setGlideImg(threeImageHolder.imageOne, bean.getSubList().get(0).getImage());
                            ImageUtil.setGlideImg(threeImageHolder.imageTwo, bean.getSubList().get(1).getImage());
                            ImageUtil.setBgGlideImg(threeImageHolder.imageThree, null);
                        } else {
                            ImageUtil.setGlideImg(threeImageHolder.imageOne, bean.getSubList().get(0).getImage());
                            ImageUtil.setGlideImg(threeImageHolder.imageTwo, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(threeImageHolder.imageThree, bean.getSubList().get(2).getImage());
                        }
                        // Each listener re-checks the sub list size at tap time and forwards only
                        // an item with a non-empty url, so empty slots do nothing when tapped.
                        threeImageHolder.imageOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel modelItem1 = bean.getSubList().get(0);
                                if (modelItem1 != null && !TextUtils.isEmpty(modelItem1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, modelItem1, modelItem1.subPosition);
                                }
                            }
                        });
                        threeImageHolder.imageTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel modelItem2 = bean.getSubList().get(1);
                                if (modelItem2 != null && !TextUtils.isEmpty(modelItem2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, modelItem2, modelItem2.subPosition);
                                }
                            }
                        });
                        threeImageHolder.imageThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel modelItem3 = bean.getSubList().get(2);
                                if (modelItem3 != null && !TextUtils.isEmpty(modelItem3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, modelItem3, modelItem3.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case DiscoverType_OneImage: {
                ViewHolderDiscoverImagePoster poster = (ViewHolderDiscoverImagePoster) holder;
                // A null row hides the poster and leaves the case early.
                if (bean == null) {
                    poster.rootView.setVisibility(View.GONE);
                    break;
                }
                poster.rootView.setVisibility(View.VISIBLE);

                // The floor name picks the poster height as integer math on the screen width: the
                // empty-string name gives width * 100 / 360, Big_Ad_Y 150 / 360 and Big_Ad_Z 180 /
                // 360, which on a 1080 px screen is 300, 450 and 540 px. Any other name leaves
                // size, image and listener as they were.
                if ("".equals(bean.getFloorName())) {
                    int wt = screenWidth;
                    int ht = wt * 100 / 360;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wt, ht);
                    poster.imagePoster.setLayoutParams(layoutParams);

                    ImageUtil.loadVideoImage(context, poster.imagePoster, bean.getImage() != null ? bean.getImage() : "", 1.0f);
                    // Taps on the poster report DiscoverType_OneImage with the row and its
                    // subPosition; the Big_Ad_Y and Big_Ad_Z branches attach the same listener.
                    poster.imagePoster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_OneImage, bean, bean.subPosition);
                            }
                        }
                    });
                } else if ("".equals(bean.getFloorName())) {
                    int wt = screenWidth;
                    int ht = wt * 100 / 360;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wt, ht);
                    poster.imagePoster.setLayoutParams(layoutParams);
                    ImageUtil.setGlideImg(poster.imagePoster, bean.getImage() != null ? bean.getImage() : "");
                    poster.imagePoster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_OneImage, bean, bean.subPosition);
                            }
                        }
                    });
                } else if ("Big_Ad_Y".equals(bean.getFloorName())) {
                    //屏幕宽
                    int wt = screenWidth;
                    int ht = wt * 150 / 360;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wt, ht);
                    poster.imagePoster.setLayoutParams(layoutParams);

                    ImageUtil.loadVideoImage(context, poster.imagePoster, bean.getImage() != null ? bean.getImage() : "", 1.0f);
                    poster.imagePoster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_OneImage, bean, bean.subPosition);
                            }
                        }
                    });

                } else if ("Big_Ad_Z".equals(bean.getFloorName())) {
                    //屏幕宽
                    int wt = screenWidth;
                    int ht = wt * 180 / 360;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wt, ht);
                    poster.imagePoster.setLayoutParams(layoutParams);

                    // Big_Ad_Z loads through setGlideImg, whereas the empty-name and Big_Ad_Y
                    // branches use loadVideoImage.
                    ImageUtil.setGlideImg(poster.imagePoster, bean.getImage() != null ? bean.getImage() : "");
                    poster.imagePoster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.DiscoverType_OneImage, bean, bean.subPosition);
                            }
                        }
                    });
                }

                break;
            }
            case HomeType_ScrollImage: {
                //首页水平滑动图片文字广告
                ViewHolderHomeType_ScrollImage hot_home = (ViewHolderHomeType_ScrollImage) holder;
                // Hidden only when the row or its sub list is null.
                if (bean == null || bean.getSubList() == null) {
                    hot_home.itemView.setVisibility(View.GONE);
                } else {
                    hot_home.itemView.setVisibility(View.VISIBLE);
                    hot_home.layoutHot.removeAllViews();
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_home_item, null);

                        //图片
                        ImageView horizImgV = horizRootView.findViewById(R.id.horiz_scroll_view_picture_img);

                        // Each item is inflated with a null root and takes default params when it
                        // is added to layoutHot.
                        TextView findsubtitle = horizRootView.findViewById(R.id.find_subtitle);
                        ViewGroup.LayoutParams layoutParams = hot_home.layoutHot.getLayoutParams();

                        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) horizImgV.getLayoutParams();
                        // A single item makes the container full width with the three-item margin;
                        // two or more make it screenWidth / 1.2, 833 px on a 1000 px screen, with
                        // the four-item margin.
                        if (bean.getSubList().size() <= 1) {
                            layoutParams.width = screenWidth;
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_3item_left_margin);
                        } else {
                            layoutParams.width = (int) (screenWidth / 1.2f);
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        horizImgV.setLayoutParams(mLayoutParams);

                        ImageUtil.loadVideoImage(context, horizImgV, model.getImage() == null ? "" : model.getImage(), 0.5f);
                        findsubtitle.setText(model.getTitle() == null ? "" : model.getTitle());

                        hot_home.layoutHot.setLayoutParams(layoutParams);
                        hot_home.layoutHot.addView(horizRootView);

                        // Taps report HomeType_ScrollImage with the item's model and the row's
                        // subPosition.
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_ScrollImage, model, bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case HomeType_FourGrid: {
                //首页四格商品图片及文字
                ViewHolderHomeType_FourGrid four_home = (ViewHolderHomeType_FourGrid) holder;
                if (bean == null) {
                    four_home.itemView.setVisibility(View.GONE);
                } else {
                    four_home.itemView.setVisibility(View.VISIBLE);

                    four_home.textView.setText(bean.getTitle());
                    four_home.subTextView.setText(bean.getSubTitle1());
                    ImageUtil.setGlideImg(four_home.imageView, bean.getImage());

                    // An even subPosition gets a half_dp right margin and subPositions 0 and 1 a
                    // half_dp bottom margin; the params are cast without a check. Example:
                    // subPosition 1 gets the bottom margin only, subPosition 2 gets the right
                    // margin and no new bottom margin.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) four_home.content_layout.getLayoutParams();
                    if (bean.subPosition % 2 == 0) {
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    } else {
                        params.leftMargin = 0;
                    }
                    if (bean.subPosition == 0 || bean.subPosition == 1) {
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.half_dp);
                    }
                    four_home.content_layout.setLayoutParams(params);

                    // Taps are forwarded only when the row has a url.
                    four_home.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null && !TextUtils.isEmpty(bean.getUrl())) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ItemType_2, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case HomeType_OneBeltThree: {
                //首页一根三
                final ViewHolderHomeType_OneBeltThree three_home = (ViewHolderHomeType_OneBeltThree) holder;
                if (bean == null) {
                    three_home.itemView.setVisibility(View.GONE);
                } else {
                    three_home.itemView.setVisibility(View.VISIBLE);
                    // Sub item 0 feeds the big image; sub items 1 to 3 feed the three small images
                    // with their title and subTitle1. With fewer than four items the unused small
                    // slots are cleared and their texts emptied, so a recycled row shows nothing
                    // stale, and items past the fourth are ignored. Example: three items fill the
                    // big image and small slots 1 and 2 and clear slot 3.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.loadVideoImage(context, three_home.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(three_home.smallImage1, "");
                            ImageUtil.setBgGlideImg(three_home.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_home.smallImage3, "");
                            three_home.title1.setText("");
                            three_home.title2.setText("");
                            three_home.title3.setText("");
                            three_home.subTitle1.setText("");
                            three_home.subTitle2.setText("");
                            three_home.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.loadVideoImage(context, three_home.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home.smallImage1, bean.getSubList().get(1).getImage());

                            three_home.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_home.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_home.smallImage3, "");
                            three_home.title2.setText("");
                            three_home.title3.setText("");
                            three_home.subTitle2.setText("");
                            three_home.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 3) {
                            ImageUtil.loadVideoImage(context, three_home.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_home.smallImage2, bean.getSubList().get(2).getImage());

                            three_home.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_home.title2.setText(bean.getSubList().get(2).getTitle());
                            three_home.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_home.smallImage3, "");
                            three_home.title3.setText("");
                            three_home.subTitle3.setText("");
                        } else {
                            ImageUtil.loadVideoImage(context, three_home.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_home.smallImage2, bean.getSubList().get(2).getImage());
                            ImageUtil.setGlideImg(three_home.smallImage3, bean.getSubList().get(3).getImage());

                            three_home.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home.title2.setText(bean.getSubList().get(2).getTitle());
                            three_home.title3.setText(bean.getSubList().get(3).getTitle());

                            three_home.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_home.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());
                            three_home.subTitle3.setText(bean.getSubList().get(3).getSubTitle1());
                        }

                        // The listeners capture the row and re-check the sub list size at tap
                        // time, forwarding only an item that has a url; each reports that item's
                        // own subPosition, not the row's.
                        three_home.bigImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel modelBig = bean.getSubList().get(0);
                                if (modelBig != null && !TextUtils.isEmpty(modelBig.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree, modelBig, modelBig.subPosition);
                                }
                            }
                        });
                        three_home.smallImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel model1 = bean.getSubList().get(1);
                                if (model1 != null && !TextUtils.isEmpty(model1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree, model1, model1.subPosition);
                                }
                            }
                        });
                        three_home.smallImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel model2 = bean.getSubList().get(2);
                                if (model2 != null && !TextUtils.isEmpty(model2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree, model2, model2.subPosition);
                                }
                            }
                        });
                        three_home.smallImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 4)
                                    return;
                                BaseContentModel model3 = bean.getSubList().get(3);
                                if (model3 != null && !TextUtils.isEmpty(model3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree, model3, model3.subPosition);
                                }
                            }
                        });
                    } else {
                        // A row with a null or empty sub list is hidden rather than shown with
                        // empty slots.
                        three_home.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case HomeType_OneBeltThree_WithTag: {
                //首页一根三
                ViewHolderHomeType_OneBeltThree three_home1 = (ViewHolderHomeType_OneBeltThree) holder;
                if (bean == null) {
                    three_home1.itemView.setVisibility(View.GONE);
                } else {
                    three_home1.itemView.setVisibility(View.VISIBLE);
                    // The same slot filling as HomeType_OneBeltThree on the shared holder; only
                    // the enum reported on tap differs.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.loadVideoImage(context, three_home1.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(three_home1.smallImage1, "");
                            ImageUtil.setBgGlideImg(three_home1.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_home1.smallImage3, "");
                            three_home1.title1.setText("");
                            three_home1.title2.setText("");
                            three_home1.title3.setText("");
                            three_home1.subTitle1.setText("");
                            three_home1.subTitle2.setText("");
                            three_home1.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.loadVideoImage(context, three_home1.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home1.smallImage1, bean.getSubList().get(1).getImage());

                            three_home1.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home1.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_home1.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_home1.smallImage3, "");
                            three_home1.title2.setText("");
                            three_home1.title3.setText("");
                            three_home1.subTitle2.setText("");
                            three_home1.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 3) {
                            ImageUtil.loadVideoImage(context, three_home1.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home1.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_home1.smallImage2, bean.getSubList().get(2).getImage());

                            three_home1.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home1.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_home1.title2.setText(bean.getSubList().get(2).getTitle());
                            three_home1.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_home1.smallImage3, "");
                            three_home1.title3.setText("");
                            three_home1.subTitle3.setText("");
                        } else {
                            ImageUtil.loadVideoImage(context, three_home1.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_home1.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_home1.smallImage2, bean.getSubList().get(2).getImage());
                            ImageUtil.setGlideImg(three_home1.smallImage3, bean.getSubList().get(3).getImage());

                            three_home1.title1.setText(bean.getSubList().get(1).getTitle());
                            three_home1.title2.setText(bean.getSubList().get(2).getTitle());
                            three_home1.title3.setText(bean.getSubList().get(3).getTitle());

                            three_home1.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_home1.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());
                            three_home1.subTitle3.setText(bean.getSubList().get(3).getSubTitle1());
                        }

                        // Each slot reports HomeType_OneBeltThree_WithTag with its own item, and
                        // only when that item has a url.
                        three_home1.bigImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel modelBig = bean.getSubList().get(0);
                                if (modelBig != null && !TextUtils.isEmpty(modelBig.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_WithTag, modelBig, modelBig.subPosition);
                                }
                            }
                        });
                        three_home1.smallImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel model1 = bean.getSubList().get(1);
                                if (model1 != null && !TextUtils.isEmpty(model1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_WithTag, model1, model1.subPosition);
                                }
                            }
                        });
                        three_home1.smallImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel model2 = bean.getSubList().get(2);
                                if (model2 != null && !TextUtils.isEmpty(model2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_WithTag, model2, model2.subPosition);
                                }
                            }
                        });
                        three_home1.smallImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 4)
                                    return;
                                BaseContentModel model3 = bean.getSubList().get(3);
                                if (model3 != null && !TextUtils.isEmpty(model3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_WithTag, model3, model3.subPosition);
                                }
                            }
                        });
                    } else {
                        three_home1.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case HomeType_OneBeltTwo: {
                //首页一根二
                ViewHolderHomeType_OneBeltTwo two_home = (ViewHolderHomeType_OneBeltTwo) holder;
                if (bean == null) {
                    two_home.itemView.setVisibility(View.GONE);
                } else {
                    two_home.itemView.setVisibility(View.VISIBLE);
                    // Height is half of the screen width minus 33 dp, in integer math: on a 1080
                    // px screen at density 3, (1080 - 99) / 2 = 490 px. The new height reaches the
                    // view through setLayoutParams below, which runs only when the row has sub
                    // items.
                    ViewGroup.LayoutParams layoutParams = two_home.rootView.getLayoutParams();

                    int reservedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, context.getResources().getDisplayMetrics());

                    layoutParams.height = (screenWidth - reservedWidth) / 2;
                    // Sub items 0, 1 and 2 feed the left, top and bottom images; missing slots are
                    // cleared with an empty string and items past the third are ignored.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.loadVideoImage(context, two_home.left_imageView, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(two_home.top_imageView, "");
                            ImageUtil.setBgGlideImg(two_home.bottom_imageView, "");
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.loadVideoImage(context, two_home.left_imageView, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.loadVideoImage(context, two_home.top_imageView, bean.getSubList().get(1).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(two_home.bottom_imageView, "");
                        } else {
                            ImageUtil.loadVideoImage(context, two_home.left_imageView, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.loadVideoImage(context, two_home.top_imageView, bean.getSubList().get(1).getImage(), 1.0f);
                            ImageUtil.loadVideoImage(context, two_home.bottom_imageView, bean.getSubList().get(2).getImage(), 1.0f);
                        }

                        two_home.rootView.setLayoutParams(layoutParams);

                        // Each image re-checks the sub list at tap time and forwards only an item
                        // with a url, reporting that item's own subPosition.
                        two_home.left_imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel model1 = bean.getSubList().get(0);
                                if (model1 != null && !TextUtils.isEmpty(model1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, model1, model1.subPosition);
                                }
                            }
                        });
                        two_home.top_imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel model2 = bean.getSubList().get(1);
                                if (model2 != null && !TextUtils.isEmpty(model2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, model2, model2.subPosition);
                                }
                            }
                        });
                        two_home.bottom_imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel model3 = bean.getSubList().get(2);
                                if (model3 != null && !TextUtils.isEmpty(model3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltTwo, model3, model3.subPosition);
                                }
                            }
                        });
                    } else {
                        // No sub items hides the whole floor.
                        two_home.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case HomeType_ScrollGoods: {
                //首页横向滑动的商品
                ViewHolderHomeType_ScrollGoods scroll_home = (ViewHolderHomeType_ScrollGoods) holder;
                // Shown only with a non-empty sub list, and the strip is emptied before
                // rebuilding. The row's url must be non-null here, since isEmpty is called on it
                // both inside the loop and for the more tile.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() <= 0) {
                    scroll_home.itemView.setVisibility(View.GONE);
                } else {
                    scroll_home.itemView.setVisibility(View.VISIBLE);
                    scroll_home.layoutHot.removeAllViews();

                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_home_goods, null);

                        //图片
                        RelativeLayout horiz_scroll_imageLayout = horizRootView.findViewById(R.id.horiz_scroll_imageLayout);
                        // Each goods view is inflated with a null root, so its image layout's
                        // margin params are fresh from the XML for each item and keep nothing from
                        // earlier binds.
                        ImageView horizImgV = horizRootView.findViewById(R.id.horiz_scroll_view_picture_img);
                        TextView goodsname = horizRootView.findViewById(R.id.goods_name);
                        TextView goodsprice = horizRootView.findViewById(R.id.goods_price);
                        TextView goodsoriprice = horizRootView.findViewById(R.id.goods_oriprice);
                        ViewGroup.LayoutParams layoutParams = scroll_home.layoutHot.getLayoutParams();

                        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) horiz_scroll_imageLayout.getLayoutParams();

                        // layoutHot's own params get the same width on each pass, screenWidth /
                        // 1.2, 833 px on a 1000 px screen.
                        layoutParams.width = (int) (screenWidth / 1.2f);
                        // Items after the first get a left margin; the last item gets a right
                        // margin only when no more tile follows, that is when the row's url is
                        // empty. Example: three items and an empty url give item 0 no margin, item
                        // 1 a left margin and item 2 both.
                        if (index != 0) {
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        if (index == bean.getSubList().size() - 1 && bean.getUrl().isEmpty()) {
                            mLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        horiz_scroll_imageLayout.setLayoutParams(mLayoutParams);

                        // Image, name and price fall back to empty strings; the original price
                        // view gets only its strike-through and anti-alias flags.
                        ImageUtil.loadVideoImage(context, horizImgV, model.getImage() == null ? "" : model.getImage(), 0.5f);
                        goodsname.setText(model.getTitle() == null ? "" : model.getTitle());
                        goodsprice.setText(model.getSubTitle1() == null ? "" : model.getSubTitle1());
                        goodsoriprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        scroll_home.layoutHot.setLayoutParams(layoutParams);
                        scroll_home.layoutHot.addView(horizRootView);

                        // Taps report HomeType_ScrollGoods with the item's model and the row's
                        // subPosition.
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_ScrollGoods, model, bean.subPosition);
                                }
                            }
                        });
                    }

                    // With a url, a more tile is appended after the goods, and its tap reports the
                    // whole row.
                    if (!bean.getUrl().isEmpty()) {
                        View horizRootView = inflater.inflate(R.layout.view_home_goods_morelayout, null);
                        scroll_home.layoutHot.addView(horizRootView);
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_ScrollGoods, bean, bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case HomeType_HotActivity: {
                //首页热门活动
                ViewHolderHomeTypeHotActivity hotActivity = (ViewHolderHomeTypeHotActivity) holder;

                if (bean == null) {
                    hotActivity.itemView.setVisibility(View.GONE);
                } else {
                    // Image, title and content fall back to empty strings; the tap reports the row
                    // itself with its subPosition.
                    hotActivity.itemView.setVisibility(View.VISIBLE);
                    ImageUtil.setGlideImg(hotActivity.imageView, bean.getImage() == null ? "" : bean.getImage());
                    hotActivity.hotActivityContent.setText(bean.getSubTitle1() == null ? "" : bean.getSubTitle1());
                    hotActivity.hotActivityTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
                    hotActivity.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iHomeFloorListener != null) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_HotActivity, bean, bean.subPosition);
                            }
                        }
                    });
                }
                break;
            }
            case OneBeltThree_Notext_TitleTag: {
                //活动主题标签
                ViewHolderTitleTagType titleTagType = (ViewHolderTitleTagType) holder;

                // Rebuilt from scratch on each bind: one view_title_tag per sub item, 20 dp apart
                // after the first, with 13 sp centered text at least 45 dp wide. At density 3 that
                // is 60 px spacing and a 135 px minimum width.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    titleTagType.itemView.setVisibility(View.GONE);

                } else {
                    titleTagType.itemView.setVisibility(View.VISIBLE);
                    titleTagType.scroll_content.removeAllViews();
                    final int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        final int i = index;
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_title_tag, null);

                        TextView title_text = horizRootView.findViewById(R.id.title_text);

                        //添加间距
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (index != 0) {
                            layoutParams.leftMargin = left_margin;
                        }
                        horizRootView.setLayoutParams(layoutParams);

                        View viewById = horizRootView.findViewById(R.id.title_selected);
                        //字体大小
                        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        title_text.setGravity(Gravity.CENTER);
                        title_text.setText(model.getTitle());
                        title_text.setMinWidth(width);
                        // A selected item gets the first text color and a visible marker; the
                        // others get the second color and an INVISIBLE marker, which still takes
                        // up layout space.
                        if (model.isSelected()) {
                            title_text.setTextColor(0xff333333);
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            title_text.setTextColor(0xff6b6b76);
                            viewById.setVisibility(View.INVISIBLE);
                        }
                        titleTagType.scroll_content.addView(horizRootView);

                        // The tap reports the whole row and the tapped index; nothing here changes
                        // isSelected, so the highlight moves only when the row is rebound with
                        // updated models.
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.OneBeltThree_Notext_TitleTag, bean, i);
                            }
                        });
                    }
                }
                break;
            }
            case OneBeltThree_TitleTag: {
                //活动主题标签
                ViewHolderTitleTagType titleTagType1 = (ViewHolderTitleTagType) holder;

                // The same construction as OneBeltThree_Notext_TitleTag; only the enum passed on
                // tap differs.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    titleTagType1.itemView.setVisibility(View.GONE);

                } else {
                    titleTagType1.itemView.setVisibility(View.VISIBLE);
                    titleTagType1.scroll_content.removeAllViews();
                    final int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        final int i = index;
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_title_tag, null);

                        TextView title_text = horizRootView.findViewById(R.id.title_text);
                        //添加间距
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (index != 0) {
                            layoutParams.leftMargin = left_margin;
                        }
                        horizRootView.setLayoutParams(layoutParams);

                        View viewById = horizRootView.findViewById(R.id.title_selected);
                        //字体大小
                        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        title_text.setGravity(Gravity.CENTER);
                        title_text.setText(model.getTitle());
                        title_text.setMinWidth(width);
                        // Selection styling is the same as in the first tag type.
                        if (model.isSelected()) {
                            title_text.setTextColor(0xff333333);
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            title_text.setTextColor(0xff6b6b76);
                            viewById.setVisibility(View.INVISIBLE);
                        }
                        titleTagType1.scroll_content.addView(horizRootView);

                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.OneBeltThree_TitleTag, bean, i);
                            }
                        });
                    }
                }
                break;
            }
            case ScrollGoods_TitleTag: {
                //活动主题标签
                ViewHolderTitleTagType titleTagType2 = (ViewHolderTitleTagType) holder;

                // A third copy of the tag strip, reporting ScrollGoods_TitleTag with the row and
                // the tapped index.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() == 0) {
                    titleTagType2.itemView.setVisibility(View.GONE);

                } else {
                    titleTagType2.itemView.setVisibility(View.VISIBLE);
                    titleTagType2.scroll_content.removeAllViews();
                    final int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        final int i = index;
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_title_tag, null);

                        TextView title_text = horizRootView.findViewById(R.id.title_text);
                        //添加间距
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (index != 0) {
                            layoutParams.leftMargin = left_margin;
                        }
                        horizRootView.setLayoutParams(layoutParams);

                        View viewById = horizRootView.findViewById(R.id.title_selected);
                        //字体大小
                        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        title_text.setGravity(Gravity.CENTER);
                        title_text.setText(model.getTitle());
                        title_text.setMinWidth(width);
                        if (model.isSelected()) {
                            title_text.setTextColor(0xff333333);
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            title_text.setTextColor(0xff6b6b76);
                            viewById.setVisibility(View.INVISIBLE);
                        }
                        titleTagType2.scroll_content.addView(horizRootView);

                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iHomeFloorListener.floorClicked(FloorTypeEnum.ScrollGoods_TitleTag, bean, i);
                            }
                        });
                    }
                }
                break;
            }
            case HomeType_OneBeltThree_Notext_WithTag: {
                //首页一根三(无文本)
                ViewHolderHomeType_OneBeltThree_Notext three_notext = (ViewHolderHomeType_OneBeltThree_Notext) holder;
                if (bean == null) {
                    three_notext.itemView.setVisibility(View.GONE);
                } else {
                    three_notext.itemView.setVisibility(View.VISIBLE);
                    // The same slot filling as HomeType_OneBeltThree but with images only; unused
                    // small slots are cleared with an empty string and items past the fourth are
                    // ignored.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.loadVideoImage(context, three_notext.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(three_notext.smallImage1, "");
                            ImageUtil.setBgGlideImg(three_notext.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_notext.smallImage3, "");
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.loadVideoImage(context, three_notext.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_notext.smallImage1, bean.getSubList().get(1).getImage());

                            ImageUtil.setBgGlideImg(three_notext.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_notext.smallImage3, "");
                        } else if (bean.getSubList().size() == 3) {
                            ImageUtil.loadVideoImage(context, three_notext.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_notext.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_notext.smallImage2, bean.getSubList().get(2).getImage());

                            ImageUtil.setBgGlideImg(three_notext.smallImage3, "");
                        } else {
                            ImageUtil.loadVideoImage(context, three_notext.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_notext.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_notext.smallImage2, bean.getSubList().get(2).getImage());
                            ImageUtil.setGlideImg(three_notext.smallImage3, bean.getSubList().get(3).getImage());
                        }

                        // Each slot forwards its own item only when the item has a url, checked at
                        // tap time, and reports the item's own subPosition.
                        three_notext.bigImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel modelBig = bean.getSubList().get(0);
                                if (modelBig != null && !TextUtils.isEmpty(modelBig.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag, modelBig, modelBig.subPosition);
                                }
                            }
                        });
                        three_notext.smallImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel model1 = bean.getSubList().get(1);
                                if (model1 != null && !TextUtils.isEmpty(model1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag, model1, model1.subPosition);
                                }
                            }
                        });
                        three_notext.smallImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel model2 = bean.getSubList().get(2);
                                if (model2 != null && !TextUtils.isEmpty(model2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag, model2, model2.subPosition);
                                }
                            }
                        });
                        three_notext.smallImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 4)
                                    return;
                                BaseContentModel model3 = bean.getSubList().get(3);
                                if (model3 != null && !TextUtils.isEmpty(model3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag, model3, model3.subPosition);
                                }
                            }
                        });
                    } else {
                        // No sub items hides the whole floor.
                        three_notext.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case HomeType_OneBeltThree_2: {
                //首页一根三
                ViewHolderHomeType_OneBeltThree_2 three_2 = (ViewHolderHomeType_OneBeltThree_2) holder;
                if (bean == null) {
                    three_2.itemView.setVisibility(View.GONE);
                } else {
                    three_2.itemView.setVisibility(View.VISIBLE);
                    // Fills its own holder the same way as HomeType_OneBeltThree, clearing texts
                    // and images of unused slots.
                    if (bean.getSubList() != null && bean.getSubList().size() > 0) {
                        if (bean.getSubList().size() == 1) {
                            ImageUtil.loadVideoImage(context, three_2.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setBgGlideImg(three_2.smallImage1, "");
                            ImageUtil.setBgGlideImg(three_2.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_2.smallImage3, "");
                            three_2.title1.setText("");
                            three_2.title2.setText("");
                            three_2.title3.setText("");
                            three_2.subTitle1.setText("");
                            three_2.subTitle2.setText("");
                            three_2.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 2) {
                            ImageUtil.loadVideoImage(context, three_2.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_2.smallImage1, bean.getSubList().get(1).getImage());

                            three_2.title1.setText(bean.getSubList().get(1).getTitle());
                            three_2.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_2.smallImage2, "");
                            ImageUtil.setBgGlideImg(three_2.smallImage3, "");
                            three_2.title2.setText("");
                            three_2.title3.setText("");
                            three_2.subTitle2.setText("");
                            three_2.subTitle3.setText("");
                        } else if (bean.getSubList().size() == 3) {
                            ImageUtil.loadVideoImage(context, three_2.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_2.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_2.smallImage2, bean.getSubList().get(2).getImage());

                            three_2.title1.setText(bean.getSubList().get(1).getTitle());
                            three_2.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_2.title2.setText(bean.getSubList().get(2).getTitle());
                            three_2.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());

                            ImageUtil.setBgGlideImg(three_2.smallImage3, "");
                            three_2.title3.setText("");
                            three_2.subTitle3.setText("");
                        } else {
                            ImageUtil.loadVideoImage(context, three_2.bigImage, bean.getSubList().get(0).getImage(), 1.0f);
                            ImageUtil.setGlideImg(three_2.smallImage1, bean.getSubList().get(1).getImage());
                            ImageUtil.setGlideImg(three_2.smallImage2, bean.getSubList().get(2).getImage());
                            ImageUtil.setGlideImg(three_2.smallImage3, bean.getSubList().get(3).getImage());

                            three_2.title1.setText(bean.getSubList().get(1).getTitle());
                            three_2.title2.setText(bean.getSubList().get(2).getTitle());
                            three_2.title3.setText(bean.getSubList().get(3).getTitle());

                            three_2.subTitle1.setText(bean.getSubList().get(1).getSubTitle1());
                            three_2.subTitle2.setText(bean.getSubList().get(2).getSubTitle1());
                            three_2.subTitle3.setText(bean.getSubList().get(3).getSubTitle1());
                        }

                        // Taps report HomeType_OneBeltThree_2 with the item's own model and
                        // subPosition, and only when that item has a url.
                        three_2.bigImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 1)
                                    return;
                                BaseContentModel modelBig = bean.getSubList().get(0);
                                if (modelBig != null && !TextUtils.isEmpty(modelBig.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_2, modelBig, modelBig.subPosition);
                                }
                            }
                        });
                        three_2.smallImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 2)
                                    return;
                                BaseContentModel model1 = bean.getSubList().get(1);
                                if (model1 != null && !TextUtils.isEmpty(model1.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_2, model1, model1.subPosition);
                                }
                            }
                        });
                        three_2.smallImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 3)
                                    return;
                                BaseContentModel model2 = bean.getSubList().get(2);
                                if (model2 != null && !TextUtils.isEmpty(model2.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_2, model2, model2.subPosition);
                                }
                            }
                        });
                        three_2.smallImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getSubList() == null || bean.getSubList().size() < 4)
                                    return;
                                BaseContentModel model3 = bean.getSubList().get(3);
                                if (model3 != null && !TextUtils.isEmpty(model3.getUrl())) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_OneBeltThree_2, model3, model3.subPosition);
                                }
                            }
                        });
                    } else {
                        three_2.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case HomeType_ScrollGoods_WithTag: {
                //首页横向滑动的商品
                ViewHolderHomeType_ScrollGoods scroll_home1 = (ViewHolderHomeType_ScrollGoods) holder;
                // The same strip as HomeType_ScrollGoods, again requiring a non-null url on the
                // row.
                if (bean == null || bean.getSubList() == null || bean.getSubList().size() <= 0) {
                    scroll_home1.itemView.setVisibility(View.GONE);
                } else {
                    scroll_home1.itemView.setVisibility(View.VISIBLE);
                    scroll_home1.layoutHot.removeAllViews();

                    for (int index = 0; index < bean.getSubList().size(); index++) {
                        final BaseContentModel model = bean.getSubList().get(index);
                        //每项视图
                        View horizRootView = inflater.inflate(R.layout.view_home_goods, null);

                        //图片
                        RelativeLayout horiz_scroll_imageLayout = horizRootView.findViewById(R.id.horiz_scroll_imageLayout);
                        ImageView horizImgV = horizRootView.findViewById(R.id.horiz_scroll_view_picture_img);
                        TextView goodsname = horizRootView.findViewById(R.id.goods_name);
                        TextView goodsprice = horizRootView.findViewById(R.id.goods_price);
                        TextView goodsoriprice = horizRootView.findViewById(R.id.goods_oriprice);
                        ViewGroup.LayoutParams layoutParams = scroll_home1.layoutHot.getLayoutParams();

                        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) horiz_scroll_imageLayout.getLayoutParams();

                        // The same width and margin rules as HomeType_ScrollGoods: an 833 px
                        // container on a 1000 px screen, a left margin after the first item, and a
                        // right margin on the last item only when no more tile follows.
                        layoutParams.width = (int) (screenWidth / 1.2f);
                        if (index != 0) {
                            mLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        if (index == bean.getSubList().size() - 1 && bean.getUrl().isEmpty()) {
                            mLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.discover_hot_4item_left_margin);
                        }
                        horiz_scroll_imageLayout.setLayoutParams(mLayoutParams);

                        ImageUtil.loadVideoImage(context, horizImgV, model.getImage() == null ? "" : model.getImage(), 0.5f);
                        goodsname.setText(model.getTitle() == null ? "" : model.getTitle());
                        goodsprice.setText(model.getSubTitle1() == null ? "" : model.getSubTitle1());
                        // This variant also shows the original price from subTitle2, struck
                        // through with anti-aliasing kept.
                        goodsoriprice.setText(model.getSubTitle2() == null ? "" : model.getSubTitle2());
                        goodsoriprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        scroll_home1.layoutHot.setLayoutParams(layoutParams);
                        scroll_home1.layoutHot.addView(horizRootView);

                        // Taps report HomeType_ScrollGoods_WithTag with the item's model and the
                        // row's subPosition.
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_ScrollGoods_WithTag, model, bean.subPosition);
                                }
                            }
                        });
                    }
                    // The more tile reports the whole row.
                    if (!bean.getUrl().isEmpty()) {
                        View horizRootView = inflater.inflate(R.layout.view_home_goods_morelayout, null);
                        scroll_home1.layoutHot.addView(horizRootView);
                        horizRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iHomeFloorListener != null) {
                                    iHomeFloorListener.floorClicked(FloorTypeEnum.HomeType_ScrollGoods_WithTag, bean, bean.subPosition);
                                }
                            }
                        });
                    }

                }
                break;
            }
            case Bottom: {
                ViewHolderTypeBottom bottom = (ViewHolderTypeBottom) holder;
                // The Bottom row only toggles visibility depending on whether the model is
                // present.
                if (bean == null) {
                    bottom.itemView.setVisibility(View.GONE);
                } else {
                    bottom.itemView.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Types without a case, ImageAdsType among them, leave their holder as it was inflated
            // or last bound.
            default:
                break;

        }

    }

}
