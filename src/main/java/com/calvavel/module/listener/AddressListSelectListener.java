/*
 * Callback reporting a list item's selection state, position and data.
 */
package com.calvavel.module.listener;

public interface AddressListSelectListener {
    void onSelectedClicked(boolean isSelected, int position, Object data);
}
