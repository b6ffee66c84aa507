/*
 * Carries either a loaded pair of goods and service category lists or only a flag, depending on
 * which constructor built it. Neither constructor fills both kinds of state, so a reader should
 * test isGetData or check the lists for null before using them.
 */
package org.selvivik.teahouse.event;

import java.util.List;

import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.ServiceCategory;

public class PlaceLoad {
    private boolean isGetData = false;
    private List<GoodsCategory> goodsList;
    private List<ServiceCategory> serviceList;

    public PlaceLoad(List<GoodsCategory> goodsList, List<ServiceCategory> serviceList) {
        this.goodsList = goodsList;
        this.serviceList = serviceList;
    }

    /**
     * Leaves both lists null; the list constructor, in turn, leaves isGetData at its false
     * default.
     */
    public PlaceLoad(boolean isGetData) {
        this.isGetData = isGetData;
    }

    public boolean isGetData() {
        return isGetData;
    }

    public void setGetData(boolean getData) {
        isGetData = getData;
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
