/*
 * Carries a goods category list and a service category list, both given to the only constructor.
 * Nothing here checks for null or copies the lists, so later changes to the caller's lists show
 * through.
 */
package org.selvivik.teahouse.event;

import java.util.List;

import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.ServiceCategory;

public class PlaceSetmealLoad {

    private List<GoodsCategory> goodsList;
    private List<ServiceCategory> serviceList;

    public PlaceSetmealLoad(List<GoodsCategory> goodsList, List<ServiceCategory> serviceList) {
        this.goodsList = goodsList;
        this.serviceList = serviceList;
    }

    public List<GoodsCategory> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsCategory> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ServiceCategory> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceCategory> serviceList) {
        this.serviceList = serviceList;
    }
}
