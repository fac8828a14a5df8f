/*
 * Holds one entry of a floor's item list as plain strings: a title, three subtitles and their
 * links, a description, an image address, a url and loginEnableType. Each value has its own getter
 * and setter.
 */
package com.calvavel.module.module;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable with no serialVersionUID, so Java derives one from the class shape. Adding,
 * removing or retyping a field makes previously serialized items unreadable. Items compare and
 * hash by their texts, which is what HomeFloor's dataList comparison and hash use.
 */
public class HomeFloorDataItem implements Serializable {

    /**
     * Filled by reflection when Gson parses a HomeFloor's dataList. Same-package code can also set
     * these fields directly, and Java serialization writes all of them because none is transient.
     */
    String title;
    String subTitle1;
    String subTitle2;
    String subTitle3;
    String contentDescription;
    String imageUrl;
    String url;
    String subtitleFirstLink;
    String subtitleSecondLink;
    String subtitleThirdLink;
    String loginEnableType;

    @Override
    public boolean equals(Object o) {
        // The instanceof test returns false for null and lets subclass instances compare.
        // Objects.equals treats two nulls as equal, so an item with every field null equals any
        // other such item.
        if (this == o) return true;
        if (!(o instanceof HomeFloorDataItem)) return false;
        HomeFloorDataItem other = (HomeFloorDataItem) o;
        // Any one differing field, such as url, makes two items unequal even when every title
        // matches.
        return Objects.equals(title, other.title) && Objects.equals(subTitle1, other.subTitle1)
                && Objects.equals(subTitle2, other.subTitle2) && Objects.equals(subTitle3, other.subTitle3)
                && Objects.equals(contentDescription, other.contentDescription) && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(url, other.url) && Objects.equals(subtitleFirstLink, other.subtitleFirstLink)
                && Objects.equals(subtitleSecondLink, other.subtitleSecondLink)
                && Objects.equals(subtitleThirdLink, other.subtitleThirdLink) && Objects.equals(loginEnableType, other.loginEnableType);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items always hash alike. Since
        // setters change these fields, an item's hash changes after any set call.
        return Objects.hash(title, subTitle1, subTitle2, subTitle3, contentDescription, imageUrl, url,
                subtitleFirstLink, subtitleSecondLink, subtitleThirdLink, loginEnableType);
    }

    public String getSubTitle3() {
        return subTitle3;
    }

    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3;
    }

    public String getSubtitleSecondLink() {
        return subtitleSecondLink;
    }

    public void setSubtitleSecondLink(String subtitleSecondLink) {
        this.subtitleSecondLink = subtitleSecondLink;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitleFirstLink() {
        return subtitleFirstLink;
    }

    public void setSubtitleFirstLink(String subtitleFirstLink) {
        this.subtitleFirstLink = subtitleFirstLink;
    }

    public String getLoginEnableType() {
        return loginEnableType;
    }

    /**
     * loginEnableType is a string like the rest and takes part in equals and hashCode.
     */
    public void setLoginEnableType(String loginEnableType) {
        this.loginEnableType = loginEnableType;
    }

    public String getSubtitleThirdLink() {
        return subtitleThirdLink;
    }

    public void setSubtitleThirdLink(String subtitleThirdLink) {
        this.subtitleThirdLink = subtitleThirdLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
