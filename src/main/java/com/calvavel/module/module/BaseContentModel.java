/*
 * Serializable bean for one content item. It holds display strings, string lists, fastjson JSON
 * objects and arrays, a nested list of further items, and a selection flag. Values go in and out
 * through plain setters and getters; one group of string setters turns null into "", while the
 * rest store what they are given. Several fields are public or package-private and can be written
 * directly, which bypasses that null handling. getSubList hands back the stored nested list under
 * an unchecked cast.
 */
package com.calvavel.module.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * members changes it, and copies serialized before the change will no longer deserialize.
 */
public class BaseContentModel implements Serializable {

    /**
     * Public and assigned directly; this class has no getter or setter for it.
     */
    public FloorTypeEnum typeEnum;
    /**
     * icon, imageUrl, name, colorSelect and color are package-private, so classes in this package
     * can read and write them without the accessors.
     */
    String icon;

    /**
     * Returns null until setSubTitle1 has been called; after any call, even with null, it returns
     * a non-null string.
     */
    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        // Null is stored as ""; the same rule holds for the setters of subTitle2, subTitle3,
        // extraImage, floorTitle, textColor, floorName, loginEnableType, image, url and title.
        this.subTitle1 = subTitle1 == null ? "" : subTitle1;
    }

    private String subTitle1;

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2 == null ? "" : subTitle2;
    }

    private String subTitle2;

    public String getSubTitle3() {
        return subTitle3;
    }

    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3 == null ? "" : subTitle3;
    }

    private String subTitle3;

    private String extraImage;

    public String getExtraImage() {
        return extraImage;
    }

    public void setExtraImage(String extraImage) {
        this.extraImage = extraImage == null ? "" : extraImage;
    }



    private String floorTitle;
    private String topImage;

    public String getFloorTitle() {
        return floorTitle;
    }

    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle == null ? "" : floorTitle;
    }

    private String floorName;

    private String eventId;

    private String eventName;


    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor == null ? "" : textColor;
    }

    private String textColor;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName == null ? "" : floorName;
    }


    private String loginEnableType;

    public String getLoginEnableType() {
        return loginEnableType;
    }

    public void setLoginEnableType(String loginEnableType) {
        this.loginEnableType = loginEnableType == null ? "" : loginEnableType;
    }

    private String image;

    public String getImage() {
        return image;
    }

    public String getTopImage() {
        return topImage;
    }

    /**
     * Unlike setImage below, this setter stores null as given, so getTopImage can return null
     * after a set.
     */
    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public void setImage(String image) {
        this.image = image == null ? "" : image;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only this setter turns null into ""; the public title field can still be assigned null
     * directly.
     */
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /**
     * Public, and setSubTitle stores null unchanged, so getSubTitle may return null.
     */
    public String subTitle;
    /**
     * The wildcard lets setSubList take a list of any subclass and keep that same list reference.
     */
    private List<? extends BaseContentModel> subList;
    private List<String> markList;

    public void setSubList(List<? extends BaseContentModel> subList) {
        this.subList = subList;
    }

    @SuppressWarnings("unchecked")
    public List<BaseContentModel> getSubList() {
        return (List<BaseContentModel>) subList;
    }

    public List<String> getMarkList() {
        return markList;
    }

    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    /**
     * Public int, 0 until assigned.
     */
    public int subPosition;

    String imageUrl;
    public String title;

    String name;


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String colorSelect;

    public String getColorSelect() {
        return colorSelect;
    }

    public void setColorSelect(String colorSelect) {
        this.colorSelect = colorSelect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Public field; setStatus stores its value unchanged, so direct writes and the setter behave
     * alike.
     */
    public String status;
    String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    private String useRegulation;
    private String describes;
    private String receiveUrl;
    private String serialnumber;
    private String detailUrl;
    private String couponAmount;
    private String enTime;
    private String storeSlogan;
    /**
     * The list fields storeActive, couponInfo and markList are stored and returned by reference
     * and stay null until set.
     */
    private List<String> storeActive;
    private String storeActiveName;
    private String couponUnit;
    private List<String> couponInfo;
    private String ticketName;
    private String voucherFaceValue;
    private String voucherCashValue;
    private String storeName;
    private String batchNum;
    private String storeNotice;
    /**
     * The JSON fields are stored and returned by reference, so a caller that changes a returned
     * JSONObject or JSONArray also changes this model.
     */
    private JSONObject couponInfoNew;
    private JSONObject packageInfo;
    private JSONObject cardInfo;
    private JSONArray imageUrlArray;
    /**
     * Public with no accessor; it can only be reached by direct field access.
     */
    public JSONArray dataList;

    public String getStoreNotice() {
        return storeNotice;
    }

    public void setStoreNotice(String storeNotice) {
        this.storeNotice = storeNotice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public JSONObject getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(JSONObject packageInfo) {
        this.packageInfo = packageInfo;
    }

    public JSONObject getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(JSONObject cardInfo) {
        this.cardInfo = cardInfo;
    }

    public JSONObject getCouponInfoNew() {
        return couponInfoNew;
    }

    public void setCouponInfoNew(JSONObject couponInfoNew) {
        this.couponInfoNew = couponInfoNew;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getVoucherCashValue() {
        return voucherCashValue;
    }

    public void setVoucherCashValue(String voucherCashValue) {
        this.voucherCashValue = voucherCashValue;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public List<String> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<String> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public void setVoucherFaceValue(String voucherFaceValue) {
        this.voucherFaceValue = voucherFaceValue;
    }

    private String permitdate;
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPermitdate() {
        return permitdate;
    }

    public void setPermitdate(String permitdate) {
        this.permitdate = permitdate;
    }

    public String getCouponUnit() {
        return couponUnit;
    }

    public void setCouponUnit(String couponUnit) {
        this.couponUnit = couponUnit;
    }

    public String getStoreActiveName() {
        return storeActiveName;
    }

    public void setStoreActiveName(String storeActiveName) {
        this.storeActiveName = storeActiveName;
    }

    public List<String> getStoreActive() {
        return storeActive;
    }

    public void setStoreActive(List<String> storeActive) {
        this.storeActive = storeActive;
    }

    public String getSubTitle() {
        return subTitle;
    }

    private String couponName;
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStoreSlogan() {
        return storeSlogan;
    }

    public void setStoreSlogan(String storeSlogan) {
        this.storeSlogan = storeSlogan;
    }

    public String getEnTime() {
        return enTime;
    }

    public void setEnTime(String enTime) {
        this.enTime = enTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getReceiveUrl() {
        return receiveUrl;
    }

    public void setReceiveUrl(String receiveUrl) {
        this.receiveUrl = receiveUrl;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getUseRegulation() {
        return useRegulation;
    }

    public void setUseRegulation(String useRegulation) {
        this.useRegulation = useRegulation;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public JSONArray getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(JSONArray imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }
    /**
     * Starts false; a plain flag that no other member reads or updates.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
