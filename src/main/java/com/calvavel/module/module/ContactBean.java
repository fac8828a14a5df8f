/*
 * Holds one contact's name, icon id, title, phone number and first letter; the name is fixed at
 * construction and setters fill in the rest.
 */
package com.calvavel.module.module;

/**
 * 通讯录联系人；同一号码算同一联系人
 */
public class ContactBean {
    private String name;
    private int iconId;
    private String title;
    private String phoneNum;
    private String firstHeadLetter;

    public ContactBean(String name) {
        this.name = name;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setFirstHeadLetter(String firstHeadLetter) {
        this.firstHeadLetter = firstHeadLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactBean)) return false;
        ContactBean other = (ContactBean) o;
        // Only phoneNum decides equality and hashCode, so a set drops a second contact with the
        // same number even if the names differ, and two null numbers count as equal.
        return phoneNum == null ? other.phoneNum == null : phoneNum.equals(other.phoneNum);
    }

    @Override
    public int hashCode() {
        return phoneNum == null ? 0 : phoneNum.hashCode();
    }
}
