/*
 * Maps numeric floor codes to layout types and back. Each constant stores its code, value()
 * returns it, and valueOf(int) turns a code back into a constant, with any unknown code becoming
 * Invalid. Each constant also carries a color, name and image address that callers can set and
 * read. Because every constant exists only once, that state is shared by all code using the
 * constant.
 */
package com.calvavel.module.module;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Declaration order does not follow the codes (TenGridType, code 66, is third), so ordinal() and
 * value() differ, and only value() gives the code.
 */
public enum FloorTypeEnum implements Serializable{
    ScrollBanner(0),//图片轮播
    GridType(1),//导航栏
    TenGridType(66),//十宫格导航栏
    ImageSwitcher_4(2),//正方图片自动切换
    CategoryTitle(3),//标题
    ImageAdsType(4),//广告图片
    ItemType_1(5),// 商品列表（手动折叠）
    ItemType_2(6),// 商品列表（自动折叠）
    GoodsList(7),// 商品列表（三列）
    ScrollCard(8),//卡卷扫码
    ItemType_3(9),// 品种列表
    ItemType_4(10),//因子值展示
    ItemType_5(11),//渠道列表
    ItemType_6(12),//对应品种
    ItemType_7(13),//移动热点
    ItemType_8(14),//多类图标分类栏目
    DiscoverTypeCategoryTitle(20),//发现页标题
    DiscoverTypeViewPager(21),//首页轮播图
    DiscoverTypeGridType(22),//根据权益中心分类栏目
    DiscoverType_image_1(23),//品牌活动内容
    DiscoverType_ScrollCard(24),//扫一扫
    DiscoverType_image_2(25),//自适应大小图片
    DiscoverType_ItemType_1(26),// 活动时间轴
    DiscoverType_ItemType_List(27),//任务广场
    DiscoverType_Center_image(28),//轮播单个图片
    DiscoverType_Poupons(29),//优惠券
    DiscoverType_active(30),//云商联营
    DiscoverType_Center_imagemax(31),//联营
    DiscoverType_Image_text(32),//千人千面任务中心
    DiscoverType_Coupon_1(33),//招商
    DiscoverType_Coupon_2(34),//外卖 下单
    HomeType_ScrollImage(35),
    HomeType_FourGrid(36),
    HomeType_OneBeltThree(37),
    HomeType_ScrollGoods(38),
    HomeType_OneBeltTwo(39),
    HomeType_HotActivity(40),
    DiscoverType_FindStore(41),//门店活动楼层
    DiscoverType_ThreeImage(42),//三个图片 2生活服务
    DiscoverType_OneImage(43),//单图放大-招商入驻
    OneBeltThree_Notext_TitleTag(44),//无次标题,有营销标三列轮播
    HomeType_OneBeltThree_Notext_WithTag(45),
    HomeType_OneBeltThree_2(46),
    HomeType_OneBeltThree_WithTag(47),
    HomeType_ScrollGoods_WithTag(48),
    OneBeltThree_TitleTag(49),
    ScrollGoods_TitleTag(50),
    DiscoverType_ThreeImage_2(51),//三个图片 4免费领卡券
    Bottom(99),//底部提示栏目
    Invalid(100);//无效栏目

    /**
     * Always overwritten by the constructor, so the 0 here is never seen.
     */
    private  int value = 0;
    private FloorTypeEnum( int value ) {
        this.value = value;
    }


    /**
     * Mutable state on enum constants: setting a color on ScrollBanner changes it for every holder
     * of ScrollBanner. Java serializes enums by name only, so these three fields are not carried
     * through serialization.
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

    public String getName() {
        // Turns a null or empty name into "", so callers never get null here, unlike getColor and
        // getImageUrl.
        return TextUtils.isEmpty(name) ? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the code given in the constructor, for example 99 for Bottom. value() and
     * valueOf(int) round-trip for every constant, Invalid included, since its 100 falls through to
     * it.
     */
    public int value() {
        return this.value ;
    }

    /**
     * Overloads the built-in valueOf(String). The switch is kept by hand, so a constant added to
     * the list above without a case here is never returned for its code. For example, valueOf(66)
     * gives TenGridType, while 15, 60 or 100 fall through to Invalid.
     */
    public static FloorTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return ScrollBanner;
            case 1:
                return GridType;
            case 2:
                return ImageSwitcher_4;
            case 3:
                return CategoryTitle;
            case 4:
                return ImageAdsType;
            case 5:
                return ItemType_1;
            case 6:
                return ItemType_2;
            case 7:
                return GoodsList;
            case 8:
                return ScrollCard;
            case 9:
                return ItemType_3;
            case 10:
                return ItemType_4;
            case 11:
                return ItemType_5;
            case 12:
                return ItemType_6;
            case 13:
                return ItemType_7;
            case 14:
                return ItemType_8;
            case 20:
                return DiscoverTypeCategoryTitle;
            case 21:
                return DiscoverTypeViewPager;
            case 22:
                return DiscoverTypeGridType;
            case 23:
                return DiscoverType_image_1;
            case 24:
                return DiscoverType_ScrollCard;
            case 25:
                return DiscoverType_image_2;
            case 26:
                return DiscoverType_ItemType_1;
            case 27:
                return DiscoverType_ItemType_List;
            case 28:
                return DiscoverType_Center_image;
            case 29:
                return DiscoverType_Poupons;
            case 30:
                return DiscoverType_active;
            case 31:
                return DiscoverType_Center_imagemax;
            case 32:
                return DiscoverType_Image_text;
            case 33:
                return DiscoverType_Coupon_1;
            case 34:
                return DiscoverType_Coupon_2;
            case 35:
                return HomeType_ScrollImage;
            case 36:
                return HomeType_FourGrid;
            case 37:
                return HomeType_OneBeltThree;
            case 38:
                return HomeType_ScrollGoods;
            case 39:
                return HomeType_OneBeltTwo;
            case 40:
                return HomeType_HotActivity;
            case 41:
                return DiscoverType_FindStore;
            case 42:
                return DiscoverType_ThreeImage;
            case 43:
                return DiscoverType_OneImage;
            case 44:
                return OneBeltThree_Notext_TitleTag;
            case 45:
                return HomeType_OneBeltThree_Notext_WithTag;
            case 46:
                return HomeType_OneBeltThree_2;
            case 47:
                return HomeType_OneBeltThree_WithTag;
            case 48:
                return HomeType_ScrollGoods_WithTag;
            case 49:
                return OneBeltThree_TitleTag;
            case 50:
                return ScrollGoods_TitleTag;
            case 51:
                return DiscoverType_ThreeImage_2;
            case 66:
                return TenGridType;
            case 99:
                return Bottom;
        }
        // Reached for every code without a case, including negatives.
        return Invalid;
    }
}
