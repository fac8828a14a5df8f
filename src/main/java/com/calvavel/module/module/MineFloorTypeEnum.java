/*
 * Lists the item layouts of the "mine" list with int codes 0 to 4 plus Invalid at 100.
 * valueOf(int) maps codes back to constants, and any unmapped int goes to Invalid. For example,
 * valueOf(3) returns ImageAdsType, and valueOf(7) and valueOf(100) both return Invalid.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public enum MineFloorTypeEnum implements Serializable {

    CategoryTitle(0), //标题类型
    GridType_Four(1), //四图
    GridType_Eight(2), //八图
    ImageAdsType(3),
    MyBalance(4), //我的余额
    Invalid(100);
    /**
     * The initial 0 is always replaced by the constructor argument.
     */
    private int value = 0;

    private MineFloorTypeEnum(int value) {
        this.value = value;
    }


    public static MineFloorTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return CategoryTitle;
            case 1:
                return GridType_Four;
            case 2:
                return GridType_Eight;
            case 3:
                return ImageAdsType;
            case 4:
                return MyBalance;
            default:
                return Invalid;
        }
    }

    public int value() {
        return this.value;
    }
}
