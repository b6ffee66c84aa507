/*
 * Package-private holder pairing an address string with its own id and a shop id; only code in
 * this package can use it.
 */
package org.selvivik.teahouse.entity.old;

class IpAddress {
    private String ipAddress;
    private int addressId;
    private int shopId;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getShopId() {
        return shopId;
    }
}
