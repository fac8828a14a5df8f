/*
 * Click callback for a home floor item, passing its HomeFloorTypeEnum, HomeFloorModel and list
 * position.
 */
package com.calvavel.module.listener;

import com.calvavel.module.module.HomeFloorModel;
import com.calvavel.module.module.HomeFloorTypeEnum;

public interface HomeFloorItemClickListener {
    void floorClicked(HomeFloorTypeEnum floorTypeEnum, HomeFloorModel data, int position);
}
