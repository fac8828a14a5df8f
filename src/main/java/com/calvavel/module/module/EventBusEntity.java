/*
 * Holds one message-number string behind a plain getter and setter.
 */
package com.calvavel.module.module;

public class EventBusEntity {
    private String MsgNum;

    public String getMsgNum() {
        return MsgNum;
    }

    public void setMsgNum(String msgNum) {
        MsgNum = msgNum;
    }
}
