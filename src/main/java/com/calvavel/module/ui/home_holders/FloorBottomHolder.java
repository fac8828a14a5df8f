/*
 * Holder for the bottom floor; it adds no behaviour and only displays its inflated layout.
 */
package com.calvavel.module.ui.home_holders;

import android.view.View;

import androidx.annotation.NonNull;

public class FloorBottomHolder extends BaseFloorHolder {

    public FloorBottomHolder(@NonNull View itemView) {
        super(itemView);
    }
}
