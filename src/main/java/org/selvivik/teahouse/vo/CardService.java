/*
 * Holds a service id paired with a float discount price, read and written only through plain
 * getters and setters.
 */
package org.selvivik.teahouse.vo;

public class CardService {
    private int serviceId;
    private float discountPrice;

    public CardService() {
    }

    /**
     * discountPrice stays 0.0 when only the id is given, so an unset price reads the same as a
     * zero one.
     */
    public CardService(int serviceId) {
        this.serviceId = serviceId;
    }

    public CardService(int serviceId, float discountPrice) {
        this.serviceId = serviceId;
        this.discountPrice = discountPrice;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }
}
