/*
 * Holds a list of HomeFloor entries and a customer-service URL string; both are stored and
 * returned as given, so the list reference is shared with callers and is null until set.
 */
package com.calvavel.module.module;

import java.util.List;

public class BaseHomeFloor {

    private List<HomeFloor> floorInfo;
    private String customerServiceUrl;

    public List<HomeFloor> getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(List<HomeFloor> floorInfo) {
        this.floorInfo = floorInfo;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

}
