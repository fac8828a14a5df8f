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

/**
 * 首页楼层 adapter
 */
public class RecyclerFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Starts at 4 and changes only when setData gets a non-empty list.
     */
    private int ads4imageCount = 4;
    private Context context;
    private LayoutInflater inflater;
    private List<BaseContentModel> list;
    FloorItemClickListener iHomeFloorListener;
    private int screenWidth;
    private Activity mActivity;

    public RecyclerFloorAdapter(Context context, List<BaseContentModel> list, FloorItemClickListener
            iHomeFloorListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.iHomeFloorListener = iHomeFloorListener;
        this.list = list;
        // The screen width is read once here and is not refreshed later.
        screenWidth= MainApplication.getIns().getScreenWidth();
        // The cast throws ClassCastException unless the adapter is built with an Activity context.
        mActivity=(Activity)context;
    }


    /**
     * One listener serves every floor view. The model comes from the tag stored under the view's
     * own id, so the binding code must call setTag(id, model) with that same id. Views without
     * such a tag are ignored.
     */
    @Override
    public void onClick(View v) {
        if (iHomeFloorListener != null) {
            Object dataBean = v.getTag(v.getId());
            // The instanceof test already rejects null. A tag of any other type is dropped without
            // a callback.
            if (dataBean != null && dataBean instanceof BaseContentModel) {
                BaseContentModel model = (BaseContentModel) dataBean;
                iHomeFloorListener.floorClicked(model.typeEnum, model, model.subPosition);
            }

        }
    }


    /**
     * A null or empty list keeps the previous list and the previous ImageSwitcher_4 count, but
     * still triggers a refresh.
     */
    public void setData(List<BaseContentModel> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            ads4imageCount = 0;
            // ImageSwitcher_4 floors are counted again for each new list. For example, a list of
            // ScrollBanner, ImageSwitcher_4, ImageSwitcher_4 gives a count of 2.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).typeEnum == FloorTypeEnum.ImageSwitcher_4)
                    ads4imageCount++;
            }
        }
        // This runs on empty input as well, so the old rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * 发现楼层-三张图片
     */
    public class ViewHolderDiscoverType_ThreeImage_2 extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once here, so binding does not repeat findViewById. Each cast must
         * match the view class used in the layout, or creation throws ClassCastException.
         */
        public ViewHolderDiscoverType_ThreeImage_2(View itemView) {
            super(itemView);
            imageOne = (ImageView) itemView.findViewById(R.id.image_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.image_two);
            imageThree = (ImageView) itemView.findViewById(R.id.image_three);
        }

        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
    }

    /**
     * Holder for a floor with one large image and three small images, placed in a RelativeLayout
     * root.
     */
    public class ViewHolderHomeType_OneBeltThree_Notext extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_OneBeltThree_Notext(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            bigImage = (ImageView) itemView.findViewById(R.id.big_image);
            smallImage1 = (ImageView) itemView.findViewById(R.id.small_image1);
            smallImage2 = (ImageView) itemView.findViewById(R.id.small_image2);
            smallImage3 = (ImageView) itemView.findViewById(R.id.small_image3);
        }

        RelativeLayout rootView;
        ImageView bigImage;
        ImageView smallImage1;
        ImageView smallImage2;
        ImageView smallImage3;
    }

    /**
     * Only the scroll_content container is held. Its tag items are added while binding.
     */
    public class ViewHolderTitleTagType extends RecyclerView.ViewHolder {
        public ViewHolderTitleTagType(View itemView) {
            super(itemView);
            scroll_content=(LinearLayout) itemView.findViewById(R.id.scroll_content);
        }

        LinearLayout scroll_content;
    }

    /**
     * Holder for the hot activity floor with one image, a title and a content text.
     */
    public class ViewHolderHomeTypeHotActivity extends RecyclerView.ViewHolder {
        public ViewHolderHomeTypeHotActivity(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            hotActivityTitle = (TextView) itemView.findViewById(R.id.hot_activity_title);
            hotActivityContent=(TextView) itemView.findViewById(R.id.hot_activity_content);
        }
        ImageView imageView;
        TextView hotActivityTitle;
        TextView hotActivityContent;
    }

    /**
     * Holder for a floor with one left image and two stacked images on the right.
     */
    public class ViewHolderHomeType_OneBeltTwo extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_OneBeltTwo(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
            left_imageView = (ImageView) itemView.findViewById(R.id.left_imageView);
            top_imageView = (ImageView) itemView.findViewById(R.id.top_imageView);
            bottom_imageView = (ImageView) itemView.findViewById(R.id.bottom_imageView);
        }

        LinearLayout rootView;
        ImageView left_imageView;
        ImageView top_imageView;
        ImageView bottom_imageView;
    }

    /**
     * Goods are added into layoutHot while binding. The HorizontalScrollView is kept so its scroll
     * position can be handled on that row.
     */
    public class ViewHolderHomeType_ScrollGoods extends RecyclerView.ViewHolder {
        public ViewHolderHomeType_ScrollGoods(View itemView) {
            super(itemView);
            layoutHot = (LinearLayout) itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = (HorizontalScrollView) itemView.findViewById(R.id.h_scroll_hot_layout);
        }

        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;
    }

    /**
     * Holder for one cell of the four-grid floor, with two texts and an image inside
     * content_layout.
     */
    public class ViewHolderHomeType_FourGrid extends RecyclerView.ViewHolder {

        public ViewHolderHomeType_FourGrid(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            subTextView = (TextView) itemView.findViewById(R.id.subTextView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            content_layout=(RelativeLayout)itemView.findViewById(R.id.content_layout);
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
        LinearLayout layoutHot;
        HorizontalScrollView h_scroll_hot_layout;

        /**
         * Uses the same view ids as ViewHolderHomeType_ScrollGoods, so both layouts need
         * hot_layout and h_scroll_hot_layout.
         */
        public ViewHolderHomeType_ScrollImage(View itemView) {
            super(itemView);
            layoutHot = (LinearLayout) itemView.findViewById(R.id.hot_layout);
            h_scroll_hot_layout = (HorizontalScrollView) itemView.findViewById(R.id.h_scroll_hot_layout);
        }
    }

    /**
     * 发现楼层-图片海报
     */
    public class ViewHolderDiscoverImagePoster extends RecyclerView.ViewHolder {
        /**
         * The root id here is the lowercase rootview, unlike the rootView id used by the home
         * holders.
         */
        public ViewHolderDiscoverImagePoster(View itemView) {
            super(itemView);
            imagePoster = (ImageView) itemView.findViewById(R.id.image_poster);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootview);

        }

        LinearLayout rootView;
        ImageView imagePoster;
    }

    /**
     * 发现 - 3个坑
     */
    public class ViewHolderDiscoverImageThree extends RecyclerView.ViewHolder {
        /**
         * Only the root is held. The three image slots are filled while binding.
         */
        public ViewHolderDiscoverImageThree(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootview);

        }

        LinearLayout rootView;
    }

    /**
     * The viewType received here is turned back into a FloorTypeEnum, so getItemViewType must
     * return values that FloorTypeEnum.valueOf maps to these constants. Several types share a
     * holder or a layout, so each branch's holder and layout must keep matching the views it looks
     * up.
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
            // Image ads reuse the scroll banner holder and layout.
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
            // Both discover image types inflate the same scroll image layout but bind through
            // different holders.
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
            // Both center image types reuse the 4-image switcher layout, so their holders must
            // look up ids present in that layout.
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
            // This layout must contain hot_layout and h_scroll_hot_layout, because the holder
            // looks both up by id.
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
            // The three title-tag floor types share one holder and one layout. Only the bound data
            // tells them apart.
            case OneBeltThree_Notext_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            case OneBeltThree_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            case ScrollGoods_TitleTag:
                return new ViewHolderTitleTagType(inflater.inflate(R.layout.recycler_item_discover_title_tag, parent, false));
            // The WithTag variants below reuse the holders and layouts of their plain types.
            case HomeType_OneBeltThree_Notext_WithTag:
                return new ViewHolderHomeType_OneBeltThree_Notext(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree_notext, parent, false));
            case HomeType_OneBeltThree_2:
                return new ViewHolderHomeType_OneBeltThree_2(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree_2, parent, false));
            case HomeType_OneBeltThree_WithTag:
                return new ViewHolderHomeType_OneBeltThree(inflater.inflate(R.layout.recycler_item_hometype_onebeltthree, parent, false));
            case HomeType_ScrollGoods_WithTag:
                return new ViewHolderHomeType_ScrollGoods(inflater.inflate(R.layout.recycler_item_home_scroll_goods, parent, false));
            case Bottom:
                return new ViewHolderTypeBottom(inflater.inflate(R.layout.recycler_item_type_bottom, parent,
                        false));
            // Any enum constant not listed above gets the banner holder and layout. A new floor
            // type must be added here, or it will show as a banner.
            default:
                return new ViewHolderBanner(inflater.inflate(R.layout.recycler_item_type_scroll_banner,
                        parent, false));
        }
    }

}
