/*
 * Builds the rows of a RecyclerView screen from a list of MineListModel items, picking one of five
 * row layouts from each item's typeEnum: a category title, four- or eight-column grid menus, one
 * or two image ads, and a wallet balance row. getItemViewType turns typeEnum into an int,
 * onCreateViewHolder maps that int back to the enum to inflate a layout, and onBindViewHolder
 * repeats the mapping to fill the matching holder. Taps go to the single OnItemClickListener given
 * at construction, either from click handlers built while binding or through the adapter's own
 * onClick. Grid rows are handed that listener so their cells can report taps themselves.
 */
package com.calvavel.module.ui.adapter;

import com.calvavel.module.common.ImageUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.module.MineFloorTypeEnum;
import com.calvavel.module.module.MineListModel;
import com.calvavel.module.view.MineGridMenuLayout;

import java.util.List;

public class NewMineFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Whether the balance is shown unmasked. It is one flag for the whole adapter, flipped by a
     * title tap in any balance row and not reset when a row is rebound.
     */
    private boolean isShow;
    /**
     * Screen width in pixels, read once at construction and used as the base for image ad sizes.
     */
    private int screenWidth;

    private List<MineListModel> list;
    /**
     * typeEnum tells the receiver which kind of floor produced the tap, and subPosition is passed
     * through as the caller supplies it.
     */
    public interface OnItemClickListener {
        void floorClicked(MineFloorTypeEnum typeEnum , MineListModel model , int subPosition);
    }
    OnItemClickListener listener;

    @Override
    public void onClick(View v) {
        if(listener != null){
            // The model is read from the tag stored under the view's own id, so a view reports a
            // tap only if it was tagged with that key. Any other tag, no tag, or a missing
            // listener makes the tap do nothing.
            Object tag = v.getTag(v.getId());
            if(tag != null && tag instanceof MineListModel){
                MineListModel mineListModel = (MineListModel) tag;
                listener.floorClicked(mineListModel.typeEnum,mineListModel,mineListModel.subPosition);
            }

        }
    }

    public NewMineFloorAdapter(Context context, List<MineListModel> list, OnItemClickListener listener) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.list = list;
        this.screenWidth =  MainApplication.getIns().getScreenWidth();
    }

    /**
     * A null or empty list is ignored and the current list is kept, but the rows are still
     * refreshed. A non-empty list replaces the held reference.
     */
    public void setData(List<MineListModel> list){
        if(list != null && list.size()>0){
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the int that getItemViewType got from typeEnum.value(), not a position, so
        // it is turned back into the enum here.
        MineFloorTypeEnum floorTypeEnum = MineFloorTypeEnum.valueOf(viewType);
        switch (floorTypeEnum){
            case CategoryTitle://分类标题
                return new ViewHolderTitle(inflater.inflate(R.layout.mine_recycler_item_type_title, parent, false));
            case GridType_Four://4列N行子图
                return new ViewHolderGridMenu(inflater.inflate(R.layout.mine_recycler_item_type_grid_menu_four, parent, false));
            case GridType_Eight://8列网格
                return new ViewHolderGridMenu(inflater.inflate(R.layout.mine_recycler_item_type_grid_menu_eight, parent, false));
            case ImageAdsType://图片广告
                return new ViewHolderImageAds(inflater.inflate(R.layout.mine_recycler_item_type_adimage, parent, false));
            case MyBalance://我的钱包
                return new ViewHolderMyBalance(inflater.inflate(R.layout.mine_recycler_item_type_mybalance, parent, false));
        }
        // Types not matched by the switch fall back to the title layout.
        return new ViewHolderTitle(inflater.inflate(R.layout.mine_recycler_item_type_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position equal to the list size has no model, so binding stops here instead of reading
        // past the end of the list.
        if(list.size() == position){
            return;
        }
        final MineListModel bean = list.get(position);

        int viewType = this.getItemViewType(position);

        MineFloorTypeEnum floorTypeEnum = MineFloorTypeEnum.valueOf(viewType);

        switch (floorTypeEnum){
            case CategoryTitle:
                final ViewHolderTitle vh = (ViewHolderTitle) holder;
                if(bean == null ){
                    vh.titleLayout.setVisibility(View.GONE);
                }else {
                    // A null or whitespace-only title hides the whole title bar and clears the
                    // text, so a recycled holder shows no leftover title.
                    if(bean.title == null ||  "".equals(bean.title.trim())){
                        vh.textView.setText("");
                        vh.titleLayout.setVisibility(View.GONE);
                    }else {
                        vh.titleLayout.setVisibility(View.VISIBLE);
                        vh.textView.setText(bean.title != null ? bean.title : "");
                        // The "more" link is shown only when the model has a url. The handler
                        // below is attached either way, but a GONE view cannot be tapped.
                        if(TextUtils.isEmpty(bean.url)){
                            vh.moreText.setVisibility(View.GONE);
                        }else {
                            vh.moreText.setVisibility(View.VISIBLE);
                            vh.moreText.setText("更多");
                        }

                        vh.moreText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener != null){
                                    // Reports the title row's own model under ImageAdsType, with
                                    // that model's subPosition.
                                    listener.floorClicked(MineFloorTypeEnum.ImageAdsType,bean,bean.subPosition);
                                }
                            }
                        });
                    }
                }
                break;
            case GridType_Four:
                final ViewHolderGridMenu viewHolderGridMenu = (ViewHolderGridMenu) holder;
                // A row with no sub-items is hidden. Otherwise MineGridMenuLayout gets the whole
                // model and the listener and builds and wires its own cells.
                if(bean == null || bean.subList == null || bean.subList.size()==0){
                    viewHolderGridMenu.itemView.setVisibility(View.GONE);
                }else {
                    viewHolderGridMenu.itemView.setVisibility(View.VISIBLE);
                    viewHolderGridMenu.mine_grid_menu.setData(bean,listener);
                }
                break;
            case GridType_Eight:
                final ViewHolderGridMenu vhg8 = (ViewHolderGridMenu) holder;
                if(bean == null || bean.subList == null || bean.subList.size()==0){
                    vhg8.itemView.setVisibility(View.GONE);
                }else {
                    vhg8.itemView.setVisibility(View.VISIBLE);
                    vhg8.mine_grid_menu.setData(bean,listener);
                }
                break;
            case ImageAdsType:
                ViewHolderImageAds viewHolderImageAds = (ViewHolderImageAds)holder;
                // With no sub-items this returns before removeAllViews, so a recycled holder keeps
                // the images it showed before.
                if(bean.subList == null || bean.subList.size() ==0){
                    return;
                }
                // These dp values are converted to pixels for the current screen density: 17dp
                // between two ads, 0 above, 20 below and 12 on each side.
                int mHorizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().getDisplayMetrics());//横向间距

                int topSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.getResources().getDisplayMetrics());//上间距

                int bottomSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());//下间距


                int lr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.getResources().getDisplayMetrics());//左右边距
                int widthItem = 0;
                int heightItem = 0;
                int size = bean.subList.size();

                // Example at density 3 on a 1080px screen: lr is 36 and the gap is 51. One ad
                // gives a width of 1080-72=1008 and a height of (int)(1008*0.1810089)=182. Two ads
                // give (1080-72-51)/2=478 wide each and (int)(478*0.54037267)=258 high.
                if(size == 1){
                    widthItem = (screenWidth - 2*lr)/1;
                    heightItem = (int) (widthItem * 0.1810089f);
                }else if(size == 2){
                    widthItem = (screenWidth - 2*lr - mHorizontalSpace)/2;
                    heightItem = (int) (widthItem * 0.54037267f);
                }else {
                    // Three or more ads are not laid out. The method returns, and the row keeps
                    // the children from its earlier bind.
                    return;
                }

                // Removes images left from an earlier bind of this recycled holder before adding
                // the new ones.
                viewHolderImageAds.rootView.removeAllViews();

                for (int i = 0; i < size; i++){   //遍历 填充子view
                    final MineListModel module = bean.subList.get(i);
                    View itemImageView = inflater.inflate(R.layout.minefragment_image_layout, null);
                    ImageView imageView = itemImageView.findViewById(R.id.imageView);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(widthItem,heightItem);
                    linearLayoutParams.topMargin = topSpace;
                    linearLayoutParams.bottomMargin = bottomSpace;
                    // With two ads the outer edges get lr and the gap is the first item's right
                    // margin. Widths plus margins then add up to the screen width, less integer
                    // rounding.
                    if(size == 1){
                        linearLayoutParams.leftMargin = lr;
                        linearLayoutParams.rightMargin = lr;
                    }else{
                        if(i == 0){
                            linearLayoutParams.leftMargin = lr;
                            linearLayoutParams.rightMargin = mHorizontalSpace ;
                        }else {
                            linearLayoutParams.leftMargin = 0;
                            linearLayoutParams.rightMargin = lr;
                        }
                    }

                    imageView.setLayoutParams(linearLayoutParams);

                    viewHolderImageAds.rootView.addView(imageView);

                    if(size == 1){
                        // A null imageUrl is passed as an empty string, and the last argument is
                        // 1.5f for a single ad and 3f for two.
                        ImageUtil.loadVideoImage(context,imageView,module.imageUrl == null ? "" : module.imageUrl,1.5f);
                    }else {
                        ImageUtil.loadVideoImage(context,imageView,module.imageUrl == null ? "" : module.imageUrl,3f);
                    }

                    // FIT_XY stretches the image to fill the computed width and height, ignoring
                    // its own aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // Reports the tapped sub-item rather than the row's model, with
                                // the sub-item's own subPosition.
                                listener.floorClicked(MineFloorTypeEnum.ImageAdsType,module,module.subPosition);
                            }
                        }
                    });

                }

                // Asks for a new layout after the children were replaced, so the row is measured
                // again with the new images.
                viewHolderImageAds.rootView.requestLayout();

                break;
            case MyBalance:
                final  ViewHolderMyBalance vHolder = (ViewHolderMyBalance)holder;
                // A row with no sub-items is hidden and binding ends here.
                if(bean == null ||  bean.subList == null || bean.subList.size()==0){
                    vHolder.pocketRootview.setVisibility(View.GONE);
                    break;
                }else {
                    vHolder.pocketRootview.setVisibility(View.VISIBLE);
                    // Only the first sub-item is read. Its title is the label and its subtitle1 is
                    // the amount shown when unmasked.
                    final  MineListModel module = bean.subList.get(0);//该模块只有一个数据
                    vHolder.pocketMoneyText.setText(module.title != null ? module.title : "");
                    // Each bind starts masked, with the hide icon and the placeholder text,
                    // whatever isShow currently holds.
                    vHolder.pocketMoneyHide.setBackgroundResource(R.drawable.mine_icon_money_hide);
                    vHolder.pocketMoneyValue.setText("***元");
                    vHolder.pocketMoneyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // Reports the first sub-item, but with the row model's subPosition
                                // rather than the sub-item's.
                                listener.floorClicked(MineFloorTypeEnum.MyBalance,module,bean.subPosition);
                            }
                        }
                    });
                    vHolder.pocketMoneyTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles between the real amount and the mask. Because isShow is not
                            // reset on bind, the first tap after a rebind can re-mask a value that
                            // is already masked.
                            if(!isShow){
                                vHolder.pocketMoneyHide.setBackgroundResource(R.drawable.mine_icon_money_show);
                                vHolder.pocketMoneyValue.setText(module.subtitle1 == null ? "" : module.subtitle1);
                                isShow = true;
                            }else {
                                vHolder.pocketMoneyHide.setBackgroundResource(R.drawable.mine_icon_money_hide);
                                vHolder.pocketMoneyValue.setText("***元");
                                isShow = false;
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must have a typeEnum set, because a null one throws here.
        return list.get(position).typeEnum.value();
    }

    /**
     * 分类标题
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;//标题布局
        TextView textView;//标题文字
        TextView moreText;//更多

        public ViewHolderTitle(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            textView = itemView.findViewById(R.id.textView);
            moreText = itemView.findViewById(R.id.more);
        }
    }

    //网格菜单类型
    public class ViewHolderGridMenu extends RecyclerView.ViewHolder {
        MineGridMenuLayout mine_grid_menu;
        public ViewHolderGridMenu(View itemView) {
            super(itemView);
            mine_grid_menu = itemView.findViewById(R.id.mine_grid_menu);
        }
    }

    //图片广告类型
    public class ViewHolderImageAds extends RecyclerView.ViewHolder {
        LinearLayout rootView;

        public ViewHolderImageAds(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }

    public class ViewHolderMyBalance extends RecyclerView.ViewHolder {
        LinearLayout pocketRootview;
        RelativeLayout pocketMoneyLayout;//我的钱包布局
        TextView pocketMoneyText;//我的钱包标题文字
        TextView pocketMoneyValue;//我的钱包值

        LinearLayout titleLayout;
        TextView textView;

        ImageView pocketMoneyHide;//我的钱包显示或者隐藏图标
        LinearLayout pocketMoneyTitle;

        public ViewHolderMyBalance(View itemView) {
            super(itemView);
            pocketRootview = itemView.findViewById(R.id.pocket_rootview);
            pocketMoneyLayout = itemView.findViewById(R.id.pocket_money_layout);
            pocketMoneyText = itemView.findViewById(R.id.pocket_money_text);
            pocketMoneyValue = itemView.findViewById(R.id.pocket_money_value);

            titleLayout = itemView.findViewById(R.id.title_layout);
            textView = itemView.findViewById(R.id.textView);

            pocketMoneyHide = itemView.findViewById(R.id.pocket_money_hide);
            pocketMoneyTitle = itemView.findViewById(R.id.pocket_money_title);
        }
    }
}
