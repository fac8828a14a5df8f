/*
 * Shows a floor's items as a sideways-scrolling row of fixed-width cards, each with a square
 * image, a title, a price and an optional second price. The constructor builds a RecyclerView with
 * a horizontal layout manager and an inner adapter. setData hands the floor's list to the adapter,
 * which checks whether any item has a subTitle1 and asks for a rebind. The holder field
 * isSubTitle1Empty is written by setmList and read by onBindViewHolder, so every card shows or
 * hides its price the same way.
 */
package com.calvavel.module.ui.home_holders;

import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.common.TextUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;
import com.calvavel.module.view.BetterRecyclerView;

import java.util.List;

public class TitleFloorThreeHalfHolder extends BaseFloorWithTitleHolder {

    int gapWidth = RpxUtil.rpx2px(getContext(), 16);
    private final ThreeHalfAdapter threeHalfAdapter;
    /**
     * Read by every bind; while true, no list passed to setmList has had an item with a non-empty
     * subTitle1, and the price view is hidden on all cards.
     */
    private boolean isSubTitle1Empty = true;

    public TitleFloorThreeHalfHolder(View itemView) {
        super(itemView);

        // Clears the content area's padding so the row's own padding, set below, decides the
        // horizontal insets.
        getClContent().setPadding(0, 0, 0, 0);

        // Vertical scrolling is turned off, so the row only scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Lets the layout manager prefetch four items when this row sits inside another scrolling
        // RecyclerView.
        linearLayoutManager.setInitialPrefetchItemCount(4);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = new BetterRecyclerView(getContext());
        recyclerView.setLayoutParams(lp);
        // Fixed size tells RecyclerView that adapter changes do not change the row's own size, so
        // they need not trigger a full relayout of the parent.
        recyclerView.setHasFixedSize(true);
        // Adds 16 rpx after every card, including the last; with the 8 rpx end padding, the last
        // card ends 24 rpx from the edge, the same as the 24 rpx start padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = RpxUtil.rpx2px(parent.getContext(), 16);
            }
        });
        recyclerView.setPadding(RpxUtil.rpx2px(getContext(), 24), 0, RpxUtil.rpx2px(getContext(), 8), 0);
        // With clipToPadding off, cards slide into the padding while scrolling instead of being
        // cut off at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.offsetLeftAndRight(gapWidth);
        recyclerView.setLayoutManager(linearLayoutManager);
        threeHalfAdapter = new ThreeHalfAdapter();
        recyclerView.setAdapter(threeHalfAdapter);

        addView(recyclerView);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    @Override
    public void setData(HomeFloor homeFloor) {
        super.setData(homeFloor);
        threeHalfAdapter.setmList(homeFloor.getDataList());
    }


    class ThreeHalfAdapter extends RecyclerView.Adapter<ThreeHalfInnerHolder> {
        List<HomeFloorDataItem> mList;

        /**
         * getItemCount and onBindViewHolder need mList, which stays null until this runs.
         */
        public void setmList(List<HomeFloorDataItem> mList) {
            this.mList = mList;
            // The rebind this asks for happens in a later layout pass, after the loop below has
            // updated the flag.
            notifyDataSetChanged();
            // The loop only ever sets the flag to false: one item with a non-empty subTitle1
            // among, say, five is enough to show prices on all five cards.
            for (int i = 0; i < mList.size(); i++) {
                if (!TextUtils.isEmpty(mList.get(i).getSubTitle1())) {
                    isSubTitle1Empty = false;
                }
            }
        }

        @NonNull
        @Override
        public ThreeHalfInnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View inflate = inflater.inflate(R.layout.home_item_floor_card, parent, false);
            return new ThreeHalfInnerHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ThreeHalfInnerHolder holder, int position) {
            HomeFloorDataItem item = mList.get(position);
            holder.tvTitle.setText(item.getTitle());
                if (isSubTitle1Empty){
                    holder.tvPrice.setVisibility(View.GONE);
                }  else  {
                    holder.tvPrice.setVisibility(View.VISIBLE);
                }

            // The first price is built from subTitle1 and set on tvPrice further down.
            SpannableString price = TextUtil.changTVsize(item.getSubTitle1());

            // The second price block is shown only when subTitle2 has text, and tvLine gets the
            // same text as tvPrice1.
            if (!TextUtils.isEmpty(item.getSubTitle2())){
                SpannableString priceNormal = TextUtil.changTVsize(item.getSubTitle2());
                holder.clPrice1.setVisibility(View.VISIBLE);
                holder.tvPrice1.setText(priceNormal);
                holder.tvLine.setText(priceNormal);
            }else {
                holder.clPrice1.setVisibility(View.GONE);
            }

            // Measuring with an UNSPECIFIED spec gives tvPrice1's natural text width, which is
            // copied to tvLine so both views are the same width.
            int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvPrice1.measure(unspecifiedSpec, unspecifiedSpec);
            int measuredWidth = holder.tvPrice1.getMeasuredWidth();
            holder.tvLine.setWidth(measuredWidth);
            holder.tvPrice.setText(price);
            ImageUtil.loadRoundImage(getContext(),holder.ivImage,item.getImageUrl(),4);
            // The listener is set on each bind, so a recycled card reports the item at its new
            // position.
            holder.itemView.setOnClickListener((v)->{
                if (getEventListener() == null) return;
                getEventListener().clickCallback(getContext(), data, "itemClick", item);
            });
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    static class ThreeHalfInnerHolder extends RecyclerView.ViewHolder{

        ImageView ivImage;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvPrice1;
        TextView tvLine;
        ConstraintLayout clPrice1;

        /**
         * Sizes are fixed once per view: the card is 198 rpx wide and its image a 198 by 198 rpx
         * square, so every card in the row has the same width.
         */
        public ThreeHalfInnerHolder(@NonNull View itemView) {
            super(itemView);

            int width = RpxUtil.rpx2px(itemView.getContext(), 198);
            ConstraintLayout.LayoutParams lpImage = new ConstraintLayout.LayoutParams(width, width);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvLine = itemView.findViewById(R.id.tv_line);
            clPrice1 = itemView.findViewById(R.id.cl_price1);
            itemView.setLayoutParams(itemParams);
            ivImage.setLayoutParams(lpImage);
        }
    }
}
