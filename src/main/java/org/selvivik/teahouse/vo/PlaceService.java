/*
 * Records a service id and a count for it. With no constructor, both stay 0 until their setters
 * run.
 */
package org.selvivik.teahouse.vo;

public class PlaceService {

    private int serviceId;

    private int serviceCount;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getServiceCount() {
        return serviceCount;
    }
}
