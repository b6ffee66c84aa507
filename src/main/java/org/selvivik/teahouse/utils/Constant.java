package org.selvivik.teahouse.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.entity.old.TableCategory;
import org.selvivik.teahouse.entity.old.Tap;

/**
 * App-wide constants and the lists the screens load once and share for the rest of the process.
 */
public class Constant {
    /**
     * WeChat app id for login and share, and for payment. Placeholders: the real ids belong to the
     * publisher's WeChat accounts.
     */
    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String wxPayAppId = wxAppId;

    /**
     * Whether every request also carries the device's uuid.
     */
    public static final boolean enabled = true;

    // 商品分类 (goods screens) and the order screen's own copy
    public static List<GoodsCategory> categoryList = new ArrayList<>();
    public static List<GoodsCategory> goodsCategories = new ArrayList<>();
    // Goods found by the stock search
    public static List<Goods> goodsList = new ArrayList<>();
    // 服务分类 (service screens) and the order screen's own copy
    public static List<ServiceCategory> serviceCategoryList = new ArrayList<>();
    public static List<ServiceCategory> serviceCategories = new ArrayList<>();
    public static List<TableCategory> tableCategories = new ArrayList<>();
    // 备注标签, null until first loaded
    public static List<Tap> taps;
    public static Map<String, Integer> tapIdsByName;

    /**
     * Staff account types.
     */
    public static class Account {
        private static final String[] NAMES = {"服务员", "收银员", "经理", "老板"};

        public static String getName(int type) {
            return NAMES[type];
        }
    }
}
