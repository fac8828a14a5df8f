/*
 * Callback for a floor item click, giving its type, content model and position.
 */
package com.calvavel.module.listener;

import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

public interface FloorItemClickListener {
    void floorClicked(FloorTypeEnum floorTypeEnum, BaseContentModel data,int position);
}
