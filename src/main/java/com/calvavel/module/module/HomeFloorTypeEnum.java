/*
 * Lists the home-floor layout kinds, each with an int code, and valueOf(int) turns a code back
 * into its constant. Codes 0 to 19 and 99 each map to one constant, and any other int maps to
 * Invalid. Each constant also carries mutable color, name and imageUrl fields. Enum constants are
 * single shared instances, so a value set on one constant is seen by every user of that type.
 */
package com.calvavel.module.module;

import android.text.TextUtils;

import java.io.Serializable;

public enum HomeFloorTypeEnum implements Serializable {

    /**
     * Code 0; the codes run without gaps from 0 to 19, then jump to 99 and 100.
     */
    topSearchContent(0),
    // 工具栏
    commentUtilsContent(1),

    // 按钮区，无滑动
    buttonNoScrollContent(2),

    // 按钮区，有滑动
    buttonHasScroll(3),

    // 公告
    noticeContent(4),
    banner1Content(5),
    banner2Content(6),
    banner3Content(7),
    innerThreeContent1(8),
    innerThreeContent2(9),

    oneThree(10),
    quadrangle1Content(11),
    threeItemContent(12),
    listContent(13),
    threeHalfContent(14),

    threeWaterfallContent(15),
    hexagramContent(16),
    twoContent(17),
    oneHalfContent(18),
    oneAddThreeContent(19),

    //底部
    Bottom(99),

    /**
     * Code 100, but valueOf reaches Invalid only through its default branch, along with every
     * other unmapped int.
     */
    Invalid(100);
    /**
     * The initial 0 is always overwritten by the constructor, which every constant goes through.
     */
    private int value = 0;
    private HomeFloorTypeEnum(int value) {
        this.value = value;
    }


    /**
     * Overloads the built-in valueOf(String). Example: valueOf(13) returns listContent, while
     * valueOf(42) and valueOf(100) both return Invalid.
     */
    public static HomeFloorTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return topSearchContent;
            case 1:
                return commentUtilsContent;

            case 2:
                return buttonNoScrollContent;

            case 3:
                return buttonHasScroll;

            case 4:
                return noticeContent;

            case 5:
                return banner1Content;

            case 6:
                return banner2Content;


            case 7:
                return banner3Content;

            case 8:
                return innerThreeContent1;
            case 9:
                return innerThreeContent2;

            case 10:
                return oneThree;

            case 11:
                return quadrangle1Content;

            case 12:
                return threeItemContent;

            case 13:
                return listContent;

            case 14:
                return threeHalfContent;

            case 15:
                return threeWaterfallContent;

            case 16:
                return hexagramContent;

            case 17:
                return twoContent;

            case 18:
                return oneHalfContent;

            case 19:
                return oneAddThreeContent;

            case 99:
                return Bottom;


            default:
                return Invalid;
        }
    }

    public int value() {
        return this.value;
    }
    /**
     * Package-private mutable fields on shared constants; calling setColor on banner1Content
     * changes the color seen everywhere banner1Content is used.
     */
    String color;
    String name;
    String imageUrl;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this always returns a non-null string.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when never set, unlike getName.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
