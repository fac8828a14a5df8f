/*
 * Serializable data holder for one home-page floor or one item inside a floor. It is filled field
 * by field through public fields and setters, with no constructor logic. typeEnum picks the
 * floor's layout, and subList can nest further floor models (or subclasses) under it. Raw fastjson
 * JSONArray/JSONObject payloads sit beside many flat display strings. Some setters turn null into
 * "" and others store it unchanged, so which getters can return null depends on the field and on
 * how it was written.
 */
package com.calvavel.module.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 首页楼层
 */
public class HomeFloorModel implements Serializable {
    /**
     * title is public, so a direct write bypasses setTitle's null-to-"" rule, and getTitle can
     * still return null.
     */
    public String title;
    public String subTitle;
    /**
     * status is public and also has plain accessors; neither path normalises null.
     */
    public String status;
     /**
      * Defaults to 0 when never assigned; nothing here checks it against subList's size.
      */
     public int subPosition;
    /**
     * Null until assigned; HomeFloorTypeEnum.valueOf(int) maps unknown codes to Invalid rather
     * than null.
     */
    public HomeFloorTypeEnum typeEnum;
    /**
     * The wildcard type lets getSubList hand out lists of any HomeFloorModel subtype, but callers
     * can read elements only as HomeFloorModel and cannot add non-null items.
     */
    private List<? extends HomeFloorModel> subList;
    /**
     * Public raw JSON array kept exactly as assigned; the class never parses or validates it.
     */
    public JSONArray dataList;

    private String image;
    private String extraImage; // 额外图片
    private String url;
    private String name;
    private String describes;
    private String useRegulation;
    private String imageUrl;
    private String storeName;//品牌名称
    private String serialnumber;//卡序列号
    private String icon;
    private String topImage;
    /**
     * packageInfo, cardInfo and couponInfoNew are fastjson JSONObject references stored and
     * returned by their accessors as given.
     */
    private JSONObject packageInfo;
    /**
     * couponInfo (string list) and couponInfoNew (JSON object) are independent fields; setting one
     * never updates the other.
     */
    private  List<String> couponInfo;
    private JSONObject couponInfoNew;
    private String couponName;//卡券名称
    private String couponAmount;//卡券面额
    private String couponUnit ;//卡上单位
    private String storeNotice;//温馨提示
    private String voucherCashValue;//现金价值
    private String voucherFaceValue;//票面价值
    private String distance;//距离

    /**
     * Held alongside the single imageUrl string; the two are never kept in sync.
     */
    private JSONArray imageUrlArray;

    private List<String> markList;
    private String color;
    private String colorSelect;

    private JSONObject cardInfo;

    private String permitdate; //提货期限
    private String batchNum;  //数量
    private String ticketName; //票券名称
    private  String storeSlogan; //品牌标语
    private  List<String> storeActive; //品牌活动
    private String receiveUrl;//领取地址
    private String detailUrl;//了解更多

    private String enTime;  //最晚领取时间

    /**
     * Starts false on every new instance; only setSelected changes it.
     */
    private boolean selected=false;
    private String floorTitle;
    private String floorName;
    private String eventId;
    private String eventName;
    private String loginEnableType;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The discount field is declared further down the class, which Java allows for instance fields
     * used in methods.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The three numbered subtitles have null-to-"" setters, unlike the public subTitle field and
     * its plain setter.
     */
    private String subTitle1;
    private String subTitle2;
    private String subTitle3;
    private String textColor;
    private String discount;

    public JSONArray getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(JSONArray imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public String getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public void setVoucherFaceValue(String voucherFaceValue) {
        this.voucherFaceValue = voucherFaceValue;
    }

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

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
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

    /**
     * Returns the same list reference that was set, so changes made by the caller show up in this
     * model.
     */
    public List<String> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo( List<String> couponInfo) {
        this.couponInfo = couponInfo;
    }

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

    public List<String> getStoreActive() {
        return storeActive;
    }

    public void setStoreActive(List<String> storeActive) {
        this.storeActive = storeActive;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCouponUnit() {
        return couponUnit;
    }

    public void setCouponUnit(String couponUnit) {
        this.couponUnit = couponUnit;
    }

    /**
     * storeActiveName is declared after its accessors; it holds a single name, separate from the
     * storeActive list.
     */
    public String getStoreActiveName() {
        return storeActiveName;
    }

    public void setStoreActiveName(String storeActiveName) {
        this.storeActiveName = storeActiveName;
    }

    private String storeActiveName;//品牌活动名称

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

    public String getFloorTitle() {
        return floorTitle;
    }
    /**
     * Null becomes "", so once the setter has been called getFloorTitle never returns null; before
     * any call it still returns null.
     */
    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle == null? "" : floorTitle;
    }

    public String getFloorName() {
        return floorName;
    }
    /**
     * Same null-to-"" rule as setFloorTitle; an unset floorName still reads as null.
     */
    public void setFloorName(String floorName) {
        this.floorName = floorName == null? "" : floorName;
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

    public String getLoginEnableType() {
        return loginEnableType;
    }
    /**
     * Null becomes "", so callers comparing loginEnableType after this setter need not guard
     * against null.
     */
    public void setLoginEnableType(String loginEnableType) {
        this.loginEnableType = loginEnableType == null? "" : loginEnableType;
    }

    public String getSubTitle1() {
        return subTitle1;
    }
    /**
     * Null is stored as ""; subTitle2 and subTitle3 follow the same rule.
     */
    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1 == null? "" : subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }
    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2 == null? "" : subTitle2;
    }

    public String getSubTitle3() {
        return subTitle3;
    }
    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3 == null? "" : subTitle3;
    }


    public String getExtraImage() {
        return extraImage;
    }
    /**
     * Null becomes ""; contrast setTopImage, which stores null unchanged.
     */
    public void setExtraImage(String extraImage) {
        this.extraImage = extraImage == null? "" : extraImage;
    }

    public String getTextColor() {
        return textColor;
    }
    /**
     * Null becomes "", while setColor and setColorSelect keep null.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor == null? "" : textColor;
    }




    public String getImage() {
        return image;
    }

    public String getTopImage() {
        return topImage;
    }

    /**
     * Unlike setImage, a null topImage is stored as null.
     */
    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    /**
     * Null is stored as "", so after this call getImage returns "" rather than null for a missing
     * image.
     */
    public void setImage(String image) {
        this.image = image == null ? "" : image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null is stored as ""; a caller that never calls this still sees null from getUrl.
     */
    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null becomes "" here, but assigning the public title field directly skips this rule.
     */
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in getSubList.
     */
    public void setSubList(List<? extends HomeFloorModel> subList){
        this.subList=subList;
    }

    public List<? extends HomeFloorModel> getSubList(){
        return subList;
    }


    public List<String> getMarkList() {
        return markList;
    }

    /**
     * Keeps the given reference; a null list stays null.
     */
    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
