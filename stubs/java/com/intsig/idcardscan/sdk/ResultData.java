// Stand-in for the Intsig ID-card scan SDK's scan result (com.intsig.idcardscan.sdk.ResultData), passed
// back in the "EXTRA_KEY_RESULT" extra. The stand-in scanner scans nothing, so none is ever made here.
package com.intsig.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {

    private boolean front;
    private String id;
    private String name;
    private String sex;
    private String national;
    private String issueauthority;
    private String validity;
    private String address;
    private String birthday;

    public boolean isFront() {
        return front;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }
}
