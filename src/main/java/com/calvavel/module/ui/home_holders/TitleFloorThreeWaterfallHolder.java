/*
 * Shows up to sixty product cards in a wrapping grid, three to a row, inflating missing cards off
 * the main thread and binding data only after every card has arrived. setData first brings the
 * number of card views to the item count, removing spare ones or requesting new ones from
 * AsyncLayoutInflater. It then starts a background wait that polls the child count, and when that
 * reaches the item count plus the two fillers, binds image, title, prices and click callback on
 * the main thread. The disposable field links binds: each call disposes the previous wait before
 * starting its own.
 */
package com.calvavel.module.ui.home_holders;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ecton.app.R;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.PhoneInfoUtils;
import com.calvavel.module.common.RpxUtil;
import com.calvavel.module.common.TextUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.locks.LockSupport;

public class TitleFloorThreeWaterfallHolder extends BaseFloorWithTitleHolder {

    /**
     * Card image size, 210 by 180 rpx; the width also sets the width of the two filler views.
     */
    int width = RpxUtil.rpx2px(getContext(), 210);
    int ivHeight = RpxUtil.rpx2px(getContext(), 180);
    private final FlexboxLayout flexboxLayout;


    public TitleFloorThreeWaterfallHolder(View itemView) {
        super(itemView);

        flexboxLayout = new FlexboxLayout(itemView.getContext());
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        // With SPACE_BETWEEN, each row's leftover width goes into the gaps between items; the
        // zero-height fillers take part in that spacing on the last row.
        flexboxLayout.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The negative bottom padding is the same size as the 12 dp bottom margin each card gets,
        // pulling the grid's bottom edge up by that amount.
        flexboxLayout.setPadding(0, 0, 0, -PhoneInfoUtils.dip2px(getContext(), 12));

        //两个高度为0的占位View，始终排在末尾
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, 0);
        View vFill = new View(getContext());
        View vFill1 = new View(getContext());
        vFill.setLayoutParams(lp);
        vFill1.setLayoutParams(lp);

        flexboxLayout.addView(vFill);
        flexboxLayout.addView(vFill1);

        addView(flexboxLayout);
    }


    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    /**
     * The wait started by the latest setData; each new bind disposes it before replacing it.
     */
    private Disposable disposable;

    @Override
    public void setData(HomeFloor homeFloor) {
        super.setData(homeFloor);

        // A new inflater for each bind; it inflates off the main thread and delivers each card to
        // its callback.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams lp_iv = new ConstraintLayout.LayoutParams(width, ivHeight);

        int gapWidth = PhoneInfoUtils.dip2px(getContext(), 4);

        // Items past the sixtieth are never shown; an empty list gives count 0, leaving only the
        // fillers.
        int count = Math.min(homeFloor.getDataList().size(), 60);

        // The +2 keeps the fillers out of the card count: with 4 items and 8 children (6 cards
        // plus fillers) dc is -2, and two views are removed from index 0, which holds a card
        // because the fillers stay last; with 6 items and only the fillers, dc is 6 and six
        // inflations are requested.
        long dc = count - flexboxLayout.getChildCount() + 2;
        for (int i = 0; i < Math.abs(dc); i++) {
            if (i + dc < 0) {
                flexboxLayout.removeViewAt(0);
            } else {
                // The callback runs later, on the main thread. Inserting at index 0 keeps the
                // fillers last. lp is shared by every card inflated in this bind; lp_iv only gives
                // the image size.
                asyncLayoutInflater.inflate(R.layout.home_item_floor_commodity, flexboxLayout, (view, resid, parent) -> {
                    // A card requested by an earlier bind is dropped once the latest bind has its
                    // cards.
                    if (flexboxLayout.getChildCount() >= Math.min(data.getDataList().size(), 60) + 2) return;
                    // A basis of 31.722% fits three cards per row: three take 95.166% of the row
                    // width, and SPACE_BETWEEN splits the remaining 4.834% into two gaps.
                    lp.setFlexBasisPercent(0.31722f);
                    lp.bottomMargin = PhoneInfoUtils.dip2px(getContext(), 12);
                    view.setLayoutParams(lp);


                    ImageView iv_image = view.findViewById(R.id.iv_image);
                    // Only the size is copied from lp_iv; the image keeps its own layout params
                    // object.
                    iv_image.getLayoutParams().width = lp_iv.width;
                    iv_image.getLayoutParams().height = lp_iv.height;

                    iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    flexboxLayout.addView(view, 0);
                });
            }
        }

        //等待异步加载的条目全部加入后再绑定数据
        if (disposable != null) disposable.dispose();
        disposable = Observable.create(observableEmitter -> {
            // Polls every 10ns on its own thread until all cards plus both fillers are present, or
            // until a later bind disposes this wait. Only then does the main thread bind them.
            while (!observableEmitter.isDisposed()) {
                // count is the value from this setData call, so each wait checks for its own
                // bind's number of cards.
                if (flexboxLayout.getChildCount() == count + 2) {
                    observableEmitter.onNext(true);
                    observableEmitter.onComplete();
                    break;
                }
                LockSupport.parkNanos(10l);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(objects -> {
                    // Indexes 0 to count - 1 are cards, since every card is inserted ahead of the
                    // fillers.
                    for (int i = 0; i < count; i++) {
                        HomeFloorDataItem item = homeFloor.getDataList().get(i);

                        View childAt = flexboxLayout.getChildAt(i);

                        ImageView iv_image = childAt.findViewById(R.id.iv_image);
                        TextView tv_title = childAt.findViewById(R.id.tv_title);
                        TextView tv_price = childAt.findViewById(R.id.tv_price);
                        TextView tv_price1 = childAt.findViewById(R.id.tv_price1);
                        TextView tv_line = childAt.findViewById(R.id.tv_line);
                        ConstraintLayout cl_price1 = childAt.findViewById(R.id.cl_price1);
                        SpannableString price = TextUtil.changTVsize(item.getSubTitle1());
                        SpannableString priceNormal = TextUtil.changTVsize(item.getSubTitle2());

                        // The second price block is shown only when subTitle2 has text, and
                        // tv_line gets the same text as tv_price1.
                        if (!TextUtils.isEmpty(item.getSubTitle2())){
                            cl_price1.setVisibility(View.VISIBLE);
                            tv_price1.setText(priceNormal);
                            tv_line.setText(priceNormal);
                        }else {
                            cl_price1.setVisibility(View.GONE);
                        }

                        // Measuring with an UNSPECIFIED spec gives tv_price1's natural text width,
                        // which is copied to tv_line so both views are the same width.
                        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        tv_price1.measure(unspecifiedSpec,unspecifiedSpec);

                        int measuredWidth = tv_price1.getMeasuredWidth();
                        tv_line.setWidth(measuredWidth);

                        tv_title.setText(item.getTitle());
                        tv_price.setText(price);
                        ImageUtil.loadRoundImage(getContext(), iv_image, item.getImageUrl(), 4);

                        // The listener is replaced on every bind, so a click reports the item
                        // bound last, together with the holder's data field.
                        childAt.setOnClickListener((v) -> {
                            if (getEventListener() == null) return;
                            getEventListener().clickCallback(getContext(), data, "itemClick", item);
                        });

                    }

                }, throwable -> {
                    // On an error, the stored subscription is disposed, which ends the wait.
                    disposable.dispose();
                });
    }

}
