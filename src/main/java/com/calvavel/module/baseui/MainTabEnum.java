/*
 * Three main-tab identifiers, each holding its int index 0 to 2; valueOf(int) maps an index back
 * and returns Tab0 for any other value.
 */
package com.calvavel.module.baseui;

public enum MainTabEnum {
    Tab0(0), Tab1(1), Tab2(2);
    private int value = 0;

    private MainTabEnum(int value) {
        this.value = value;
    }

    public static MainTabEnum valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value) {
            case 0:
                return Tab0;
            case 1:
                return Tab1;
            case 2:
                return Tab2;
            default:
                return Tab0;
        }
    }

    public int value() {
        return this.value;
    }
}
