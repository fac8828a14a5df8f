/*
 * Base holder for home-page floors that stores the bound HomeFloor and a click listener;
 * subclasses override setData and call super first, so data is set before they use it.
 */
package com.calvavel.module.ui.home_holders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;

public class BaseFloorHolder extends RecyclerView.ViewHolder {

    protected HomeFloor data;
    protected HolderListener mListener;

    public BaseFloorHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    public void setData(HomeFloor data) {
        this.data = data;
    }

    public void setEventListener(HolderListener mListener) {
        this.mListener = mListener;
    }

    public HolderListener getEventListener() {
        return mListener;
    }

    /**
     * Shared click callback for all floors; type is a string tag such as "moreClick" or
     * "itemClick", and the varargs item carries zero or more clicked entries.
     */
    public interface HolderListener {
        void clickCallback(Context context, HomeFloor floor, String type, HomeFloorDataItem... item);
    }

    public void onRecycled() {

    }

}
