/*
 * Models one floor parsed from JSON: string settings, two boolean flags read through
 * BooleanTypeAdapter, and a list of HomeFloorDataItem entries. equals and hashCode compare the
 * full content, including the item list. For the list, both rely on HomeFloorDataItem's own equals
 * and hashCode.
 */
package com.calvavel.module.module;

import com.google.gson.annotations.JsonAdapter;
import com.calvavel.module.requset.BooleanTypeAdapter;

import java.util.List;
import java.util.Objects;

public class HomeFloor {

    /**
     * Package-private fields that Gson fills by reflection. With default naming, each field name
     * is its JSON key, so renaming a field changes which key is read.
     */
    String floorName;
    String floorCode;
    String floorUrl;
    String floorImage;
    String floorTitle;
    String floorType;
    String subtitleFirst;
    String subtitleSecond;
    String subtitleFirstLink;
    String subtitleSecondLink;
    String moreUrl;
    String moreLogin;
    /**
     * isImg, hasLink, linkLogin and moreLogin are strings, not booleans, so any text from the JSON
     * is kept as it is.
     */
    String isImg;
    String hasLink;
    String linkLogin;
    /**
     * The adapter handles this field in place of Gson's default boolean parsing. The getter is
     * isNavigation() and the setter is setNavigation().
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    boolean isNavigation;//区分是否为导航
    @JsonAdapter(BooleanTypeAdapter.class)
    boolean isMore;//是否有更多
    /**
     * Null when the JSON has no list, and equals and hashCode both accept that.
     */
    List<HomeFloorDataItem> dataList;

    public String getHasLink() {
        return hasLink;
    }

    public void setHasLink(String hasLink) {
        this.hasLink = hasLink;
    }

    public String getIsImg() {
        return isImg;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public String getLinkLogin() {
        return linkLogin;
    }

    public void setLinkLogin(String linkLogin) {
        this.linkLogin = linkLogin;
    }

    public String getMoreLogin() {
        return moreLogin;
    }

    public void setMoreLogin(String moreLogin) {
        this.moreLogin = moreLogin;
    }

    public String getSubtitleSecondLink() {
        return subtitleSecondLink;
    }

    public void setSubtitleSecondLink(String subtitleSecondLink) {
        this.subtitleSecondLink = subtitleSecondLink;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public boolean isNavigation() {
        return isNavigation;
    }

    public void setNavigation(boolean navigation) {
        isNavigation = navigation;
    }

    public String getSubtitleSecond() {
        return subtitleSecond;
    }

    public void setSubtitleSecond(String subtitleSecond) {
        this.subtitleSecond = subtitleSecond;
    }

    public String getFloorUrl() {
        return floorUrl;
    }

    public void setFloorUrl(String floorUrl) {
        this.floorUrl = floorUrl;
    }

    public String getFloorImage() {
        return floorImage;
    }

    public void setFloorImage(String floorImage) {
        this.floorImage = floorImage;
    }

    public String getSubtitleFirstLink() {
        return subtitleFirstLink;
    }

    public void setSubtitleFirstLink(String subtitleFirstLink) {
        this.subtitleFirstLink = subtitleFirstLink;
    }

    public List<HomeFloorDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeFloorDataItem> dataList) {
        this.dataList = dataList;
    }

    public String getSubtitleFirst() {
        return subtitleFirst;
    }

    public void setSubtitleFirst(String subtitleFirst) {
        this.subtitleFirst = subtitleFirst;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getFloorTitle() {
        return floorTitle;
    }

    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    /**
     * Every field goes through isEqu, which compares contents, so two floors parsed separately
     * from identical JSON match.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof check also returns false for null, and it admits subclasses of HomeFloor.
        if (this == obj) return true;
        if (!(obj instanceof HomeFloor)) return false;
        HomeFloor homeFloor = (HomeFloor) obj;

        // Primitive booleans are boxed to Boolean here and compared by value.
        if (!isEqu(isNavigation, homeFloor.isNavigation)) return false;
        if (!isEqu(isMore, homeFloor.isMore)) return false;
        if (!isEqu(subtitleSecondLink, homeFloor.subtitleSecondLink)) return false;
        if (!isEqu(floorType, homeFloor.floorType)) return false;
        if (!isEqu(subtitleSecond, homeFloor.subtitleSecond)) return false;
        if (!isEqu(floorUrl, homeFloor.floorUrl)) return false;
        if (!isEqu(floorImage, homeFloor.floorImage)) return false;
        if (!isEqu(subtitleFirstLink, homeFloor.subtitleFirstLink)) return false;
        // List.equals compares items pairwise in order, so the same items in a different order
        // make the floors differ.
        if (!isEqu(dataList, homeFloor.dataList)) return false;
        // When both lists exist, their sizes and List.hashCode values must also agree.
        // List.hashCode folds in each item's hashCode in order.
        if((dataList != null)&&(homeFloor.dataList!= null)
                &&(dataList.size() != homeFloor.dataList.size()
                ||Objects.hashCode(homeFloor.dataList) != Objects.hashCode(dataList))) return false;
        if (!isEqu(subtitleFirst, homeFloor.subtitleFirst)) return false;
        if (!isEqu(floorName, homeFloor.floorName)) return false;
        if (!isEqu(moreUrl, homeFloor.moreUrl)) return false;
        if (!isEqu(floorTitle, homeFloor.floorTitle)) return false;
        if (!isEqu(floorCode, homeFloor.floorCode)) return false;
        if (!isEqu(linkLogin, homeFloor.linkLogin)) return false;
        if (!isEqu(moreLogin, homeFloor.moreLogin)) return false;
        if (!isEqu(isImg, homeFloor.isImg)) return false;
        // Checks stop at the first differing field, so their order only affects speed.
        return isEqu(hasLink, homeFloor.hasLink) ;
    }

    /**
     * Floors judged equal have equal field contents, so this content-based hash agrees for them,
     * as the equals/hashCode contract requires. The list part of the hash uses each item's
     * hashCode.
     */
    @Override
    public int hashCode() {
        // Every field feeds the hash, so changing a floor after adding it to a HashSet, or after
        // using it as a HashMap key, makes it unfindable there.
        return Objects.hash(subtitleSecondLink, floorType, isNavigation, subtitleSecond,
                floorUrl, floorImage, subtitleFirstLink, dataList, subtitleFirst, isMore, floorName,
                moreUrl, floorTitle, floorCode, linkLogin, moreLogin, isImg, hasLink);
    }



    /**
     * True when both are null or the values are equal by equals().
     */
    private boolean isEqu(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        }
        if (obj1 != null) {
            return obj1.equals(obj2);
        }
        // Here obj1 is null and obj2 is not, since the both-null case returned above, so this
        // yields false. For example, isEqu(null, "1") is false, and isEqu("1", null) is also
        // false, through String.equals.
        return obj2 == null || obj1 == obj2;
    }
}
