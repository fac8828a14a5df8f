/*
 * Carries three strings and two ints through plain getters and setters, with no validation or
 * derived values. The strings start null and the ints start at 0.
 */
package com.calvavel.module.module;

public class EventMsgEntity {
    private String contentStatus;
    private int detaPosition;
    private String sign;
    private String unReadMsg;
    /**
     * An int, not a boolean, so any number can be stored. It reads 0 until set.
     */
    private int haveRead;

    public int getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(int haveRead) {
        this.haveRead = haveRead;
    }

    public String getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(String unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getDetaPosition() {
        return detaPosition;
    }

    public void setDetaPosition(int detaPosition) {
        this.detaPosition = detaPosition;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }
}
