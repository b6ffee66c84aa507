package org.selvivik.teahouse.net.url;

/**
 * web静态页面链接
 */

public class WebUrls {

    //------------------------------------web链接------------------------------------------
    public static final String teahouseHostUrl = "http://webteainapp.vendor.example";
    // The system property teahouse.server (scheme, host and port) points the store pages at another server.
    public static final String storeBaseUrl = System.getProperty("teahouse.server", "https://app.store.vendor.example") + "/";
    /**
     * token:用户登录后的token
     * t:时间戳
     */
    public static final String jobsPageUrl = "https://doc.vendor.example/web_jobs/jobs.html#/jobs?token=%s&type=1&t=%s";
    //增量版本说明页
    public static final String incrementVersionUrl = "http://doc.vendor.example/web_teahouse/static/increment_version.html";
    public static final String schoolDocUrl = "https://doc.vendor.example/web_jobs/jobs.html#/school";
    //商家中心我的页面
    public static final String storeHomeUrl = storeBaseUrl+"store.html#/home";
    //商家中心首页
    public static final String storeHomePageUrl = storeBaseUrl+"store.html#/homePage";
    //商家中心订单详情页
    public static final String storeOrderDetailUrl = storeBaseUrl+"store.html#/mine/order/detail";
}
