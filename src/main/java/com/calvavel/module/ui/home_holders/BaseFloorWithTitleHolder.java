/*
 * Floor holder with a title bar. Binding fills the title and subtitle and shows or hides the more
 * button. A click on the more button reports "moreClick" with the floor and no item. Subclasses
 * add their own views into the content container, and traverseViewGroup clears Glide loads from
 * the image views under a given view.
 */
package com.calvavel.module.ui.home_holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ecton.app.R;
import com.calvavel.module.module.HomeFloor;

public class BaseFloorWithTitleHolder extends BaseFloorHolder {

    private TextView tvTitle;
    private TextView tvSubTitle;
    private LinearLayout flMore;
    private ViewGroup clContent;

    public BaseFloorWithTitleHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        flMore = itemView.findViewById(R.id.fl_more);
        clContent = itemView.findViewById(R.id.cl_content);
        // The item layout must contain all four ids, because these views are used later without
        // null checks.
        flMore.setOnClickListener(v -> moreClick());
    }

    public ViewGroup getClContent() {
        return clContent;
    }

    protected void moreClick() {
        if (getEventListener() == null) return;
        getEventListener().clickCallback(getContext(), data, "moreClick");
    }

    public void addView(View view) {
        clContent.addView(view);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }

    /**
     * Takes a boxed Boolean, so a null value throws when it is unboxed.
     */
    public void setMoreVisibility(Boolean isVisible) {
        flMore.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    /**
     * Walks the tree depth first: child ViewGroups recurse, child ImageViews have their Glide
     * request cleared, and other views are skipped; an ImageView passed in directly is cleared on
     * its own.
     */
    public void traverseViewGroup(View vg) {
        if (vg == null) return;
        if (vg instanceof ViewGroup) {
            int childCount = ((ViewGroup) vg).getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (((ViewGroup) vg).getChildAt(i) instanceof ViewGroup) {
                    traverseViewGroup(((ViewGroup) vg).getChildAt(i));
                } else {
                    if (((ViewGroup) vg).getChildAt(i) instanceof ImageView) {
                        Glide.clear(((ViewGroup) vg).getChildAt(i));
                    }
                }
            }
            return;
        }
        if (vg instanceof ImageView) {
            Glide.clear(vg);
        }
    }

    @Override
    public void setData(HomeFloor data) {
        super.setData(data);
        // Null or empty titles become "", so a reused holder never keeps the text of an earlier
        // floor.
        setTitle(!TextUtils.isEmpty(data.getFloorTitle()) ? data.getFloorTitle() : "");
        setSubTitle(!TextUtils.isEmpty(data.getSubtitleFirst()) ? data.getSubtitleFirst() : "");
        setMoreVisibility(data.isMore());
    }
}
