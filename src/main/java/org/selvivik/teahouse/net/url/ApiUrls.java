/*
 * Defines, as public static strings, the URLs of the server's JSON endpoints, plus a few fixed
 * image hosts and one display text. When the class initializes, it reads the teahouse.server
 * system property once and appends "/teahouse/" to it to form the base. It then builds each
 * endpoint field, in declaration order, by concatenating that base with a relative path ending in
 * .json. The base is not a compile-time constant, so none of the derived fields are either: the
 * property must be set before anything first touches ApiUrls, and setting it later changes
 * nothing.
 */
package org.selvivik.teahouse.net.url;

/**
 * Holds constants only. Every endpoint is teahouseBaseUrl plus a relative path, so pointing at
 * another server means changing that one field. The share image URL is absolute and does not
 * follow it.
 */
public class ApiUrls {

    public static String getBaseUrl() {
        return teahouseBaseUrl;
    }

    //------------------------------------api链接------------------------------------------

    //--- 商家中心公共
    // The system property teahouse.server (scheme, host and port) points every endpoint at another server.
    public static final String teahouseBaseUrl = System.getProperty("teahouse.server", "https://tea.api.vendor.example") + "/teahouse/";//接口根地址
    public static final String logoutUrl = teahouseBaseUrl + "user/logout.json";//退出登录
    /**
     * The path segment is concatenated exactly as written, so editing the spelling here changes
     * the URL requested. The same "verfy" segment also appears in registerVerifyCodeUrl and
     * loginVerifyCodeUrl.
     */
    public static final String verifyInviteCodeUrl = teahouseBaseUrl + "user/reg/verfy_invite_code.json";//验证邀请码
    /**
     * Paired with scanLogoutUrl below; both sit under user/ beside logoutUrl but use camelCase
     * file names rather than the underscore style of the reg paths.
     */
    public static final String scanLoginUrl = teahouseBaseUrl + "user/scanLogin.json";//扫码登录
    public static final String scanLogoutUrl = teahouseBaseUrl + "user/scanLoginOut.json";//扫码登出

    /**
     * Not a URL and not built from the base, so the teahouse.server property has no effect on it.
     * It is a plain text constant kept in this class.
     */
    public static final String ownerNameText = "示例企业";
    public static final String shareQrcodeImageUrl = "http://static.vendor.example/image/teahouse/qrcode_share.jpg";

    //--- 获取和更新商家信息
    public static final String shopGetUrl = teahouseBaseUrl + "shop/get.json";
    /**
     * Shares the shop/ prefix with shopGetUrl, giving a get and update pair for the same resource,
     * as the setting pair below does under shop/setting/.
     */
    public static final String shopUpdateUrl = teahouseBaseUrl + "shop/update.json";
    public static final String shopSettingGetUrl = teahouseBaseUrl + "shop/setting/get.json";//获取商家设置
    public static final String shopSettingUpdateUrl = teahouseBaseUrl + "shop/setting/update.json";//更新商家设置
    public static final String shopDashboardUrl = teahouseBaseUrl + "shop/dashboard.json";//获取商家概要信息
    public static final String shopLogoUrl = teahouseBaseUrl + "shop/logo.json";//获取商家logo
    public static final String shopDutysUrl = teahouseBaseUrl + "shop/dutys.json";//获取班次列表
    public static final String shopPayCodeUrl = teahouseBaseUrl + "shop/payCode.json";
    public static final String shopUpdatePhotoUrl = teahouseBaseUrl + "shop/updatePhoto.json";
    public static final String shopChannelsUrl = teahouseBaseUrl + "shop/channels.json";//获取所有渠道列表
    /**
     * The three channel fields share the shop/channel/ prefix, while the list lives one level up
     * at shop/channels.json, so the list and the edits use different parents.
     */
    public static final String shopChannelDeleteUrl = teahouseBaseUrl + "shop/channel/del.json";
    public static final String shopChannelUpdateUrl = teahouseBaseUrl + "shop/channel/update.json";
    public static final String shopChannelAddUrl = teahouseBaseUrl + "shop/channel/add.json";
    public static final String shopFunctionListUrl = teahouseBaseUrl + "shop/function/list.json";//获取商家持有的功能列表
    /**
     * The memo list and its add, update and delete fields all sit under shop/memo/. Deletion here
     * uses delete.json, whereas channel deletion above uses del.json, so the two cannot be swapped
     * by pattern.
     */
    public static final String shopMemosUrl = teahouseBaseUrl + "shop/memo/memos.json";
    public static final String shopMemoAddUrl = teahouseBaseUrl + "shop/memo/add.json";
    public static final String shopMemoUpdateUrl = teahouseBaseUrl + "shop/memo/update.json";
    public static final String shopMemoDeleteUrl = teahouseBaseUrl + "shop/memo/delete.json";
    public static final String shopEnumSettingUrl = teahouseBaseUrl + "shop/enum_setting.json";//获取商家枚举设置

    //--- 桌号
    public static final String tableCategoryAddUrl = teahouseBaseUrl + "table/catgory/add.json";//新增桌号分类
    public static final String tableCategoryListUrl = teahouseBaseUrl + "table/catgory.json";//桌号分类列表
    public static final String tableCategoryDeleteUrl = teahouseBaseUrl + "table/catgory/del.json";//删除桌号分类
    /**
     * Part of the table category group, which shares the table/catgory/ prefix. Its list is
     * table/catgory.json, one level up, matching the pattern used for goods and service
     * categories.
     */
    public static final String tableCategoryUpdateUrl = teahouseBaseUrl + "table/catgory/update.json";
    public static final String tableCategoryTablesUrl = teahouseBaseUrl + "table/catgory/tables.json";//获取桌号分类下的桌号列表
    public static final String tableAddUrl = teahouseBaseUrl + "table/add.json";
    public static final String tableUpdateUrl = teahouseBaseUrl + "table/update.json";//更新桌信息
    /**
     * Table ordering and category ordering (tableCategorySortUrl) are separate endpoints,
     * sort.json under table/ and under table/catgory/ respectively.
     */
    public static final String tableSortUrl = teahouseBaseUrl + "table/sort.json";//桌号排序
    public static final String tableDeleteUrl = teahouseBaseUrl + "table/del.json";
    public static final String allTablesUrl = teahouseBaseUrl + "table/all_tables.json";//获取商家下所有的桌信息
    /**
     * Although grouped with the table fields, its path starts with pay/, not table/, so it
     * resolves to base + "pay/table_info.json".
     */
    public static final String tableInfoUrl = teahouseBaseUrl + "pay/table_info.json";//获取桌的基本信息
    public static final String tableCategorySortUrl = teahouseBaseUrl + "table/catgory/sort.json";//桌号分类排序
    public static final String tableGoingUrl = teahouseBaseUrl + "table/going.json";//获取被占用的桌号
    /**
     * Ends the table group; like every other field, the resulting URL is built once at class
     * initialization and never rebuilt.
     */
    public static final String tableSplitUrl = teahouseBaseUrl + "table/split.json";//拆桌


    //--- 订单
    public static final String orderBookingUrl = teahouseBaseUrl + "order/booking1.2.json";//下单
    /**
     * The "1.2" is part of the file name, not a separate path segment, giving base +
     * "order/by_table_merge1.2.json"; orderBookingUrl above follows the same form with
     * booking1.2.json.
     */
    public static final String orderByTableMergeUrl = teahouseBaseUrl + "order/by_table_merge1.2.json";//获取指定桌号的订单列表

    //--- 活动
    public static final String activitiesUrl = teahouseBaseUrl + "activity/activities.json";
    /**
     * Sits under activity/ beside activitiesUrl; the list uses the plural file name and the action
     * uses join.json.
     */
    public static final String activityJoinUrl = teahouseBaseUrl + "activity/join.json";

    //--- 版本检测
    public static final String checkVersionUrl = teahouseBaseUrl + "public/checkVersion.json";

    //--- 充值
    public static final String chargePayCallbackUrl = teahouseBaseUrl + "shop/charge/pay_callback.json";
    /**
     * Part of the charge group, all under shop/charge/, alongside the callback, upgrade and list
     * fields; the callback is just another base-relative path.
     */
    public static final String chargeCreateOrderWxUrl = teahouseBaseUrl + "shop/charge/create_order_wx.json";
    public static final String chargeUpgradeUrl = teahouseBaseUrl + "shop/charge/upgrade.json";
    public static final String chargeListUrl = teahouseBaseUrl + "shop/charge/list.json";

    //--- 通用配置
    public static final String globalConfigUrl = teahouseBaseUrl + "config/global.json";
    /**
     * Shares the config/ prefix with globalConfigUrl, so both move together when teahouse.server
     * changes.
     */
    public static final String noticeConfigUrl = teahouseBaseUrl + "config/notice.json";

    //--- 上下班
    public static final String onOffDutyUrl = teahouseBaseUrl + "shop/on_off_duty.json";

    //--- 服务器时间
    public static final String dateUrl = teahouseBaseUrl + "public/date.json";

    //--- 日志
    public static final String logListUrl = teahouseBaseUrl + "log/list.json";
    //--- 获取服务员消息
    public static final String waiterMessageUrl = teahouseBaseUrl + "push/getWaiterMsg.json";
    //--- 用户注册登录
    public static final String registerGetCodeUrl = teahouseBaseUrl + "user/reg/get_code.json";
    /**
     * Registration and login each have their own get_code and verfy_code endpoints, under
     * user/reg/ and user/login/. Password reset puts its code endpoint directly under user/ as
     * reset_pwd_get_code.json.
     */
    public static final String registerVerifyCodeUrl = teahouseBaseUrl + "user/reg/verfy_code.json";
    public static final String registerSetPasswordUrl = teahouseBaseUrl + "user/reg/set_pwd.json";
    public static final String loginGetCodeUrl = teahouseBaseUrl + "user/login/get_code.json";
    public static final String loginVerifyCodeUrl = teahouseBaseUrl + "user/login/verfy_code.json";
    public static final String loginUrl = teahouseBaseUrl + "user/login.json";
    /**
     * Resets under user/ directly, not under a reset/ folder; its code request is the next field.
     */
    public static final String resetPasswordUrl = teahouseBaseUrl + "user/reset_pwd.json";
    public static final String resetPasswordGetCodeUrl = teahouseBaseUrl + "user/reset_pwd_get_code.json";
    /**
     * The user/ fields from here down use camelCase names, and the avatar path segment is spelled
     * as written in userAvatarUrl.
     */
    public static final String userStaffUrl = teahouseBaseUrl + "user/userStaff.json";
    public static final String userShopsUrl = teahouseBaseUrl + "user/userShops.json";
    public static final String userAvatarUrl = teahouseBaseUrl + "user/avator.json";

    //--- 商家和子账号
    public static final String shopPayoutListUrl = teahouseBaseUrl + "shop/payout/list.json";//提现记录列表
    /**
     * Payout list, items and delete share shop/payout/; deletion here is delete.json.
     */
    public static final String shopPayoutItemsUrl = teahouseBaseUrl + "shop/payout/items.json";//提现流水列表
    public static final String shopPayoutDeleteUrl = teahouseBaseUrl + "shop/payout/delete.json";
    public static final String shopStaffListUrl = teahouseBaseUrl + "shop/staff/list.json";//获取员工列表
    public static final String shopUsersUrl = teahouseBaseUrl + "shop/users.json";//获取商家子账号列表
    /**
     * The sub-account fields share shop/user/, while the list sits at shop/users.json. Deletion
     * uses del.json and enabling has its own enable.json.
     */
    public static final String shopUserAddUrl = teahouseBaseUrl + "shop/user/add.json";//创建商家子账号
    public static final String shopUserUpdateUrl = teahouseBaseUrl + "shop/user/update.json";
    public static final String shopUserGetUrl = teahouseBaseUrl + "shop/user/get.json";
    public static final String shopUserDeleteUrl = teahouseBaseUrl + "shop/user/del.json";
    public static final String shopUserEnableUrl = teahouseBaseUrl + "shop/user/enable.json";
    public static final String shopUserGetCodeUrl = teahouseBaseUrl + "shop/user/get_code.json";//获取验证码
    public static final String shopPushSettingUrl = teahouseBaseUrl + "shop/pushSetting.json";//推送设置

    //--- 图片
    public static final String imageHostUrl = "http://img.tea.vendor.example/";//图片地址
    /**
     * An absolute host, not derived from teahouse.server, so changing that property leaves image
     * URLs unchanged. It ends with a slash, so a relative image path is appended without one.
     */
    public static final String infoImageHostUrl = "http://info.teahouse.image.vendor.example/";//图片地址
    /**
     * A fixed string with no base prefix, unaffected by the teahouse.server property.
     */
    public static final String imageThumbnailSuffix = "@1e_1c_0o_0l_180h_180w_90q.src";

    //--- 营业报表
    public static final String analysisUserByDutyUrl = teahouseBaseUrl + "report/analysisUserByDuty.json";//按员工分析
    /**
     * The report fields mostly sit under report/, and some use a deeper report/appReport/ or
     * report/analysis/ folder for detail, chart, flow and discount.
     */
    public static final String analysisCategoryByDutyUrl = teahouseBaseUrl + "report/analysisCategoryByDuty.json";//按品类分析
    public static final String analysisDetailDayUrl = teahouseBaseUrl + "report/analysisDetailDay.json";//按单日收款情况分析
    public static final String achievementUserByDutyUrl = teahouseBaseUrl + "report/achievementUserByDuty.json";//员工业绩
    public static final String appReportUrl = teahouseBaseUrl + "report/appReport.json";//营业报表
    public static final String appReportDetailUrl = teahouseBaseUrl + "report/appReport/detail.json";//营业报表营业额明细
    public static final String appReportChartUrl = teahouseBaseUrl + "report/appReport/chart.json";//营业报表营业额图表
    public static final String dynamicReportUrl = teahouseBaseUrl + "report/dynamic.json";//收款动态
    /**
     * This and appOrderInfoDetailUrl use the pay/ prefix even though they are grouped with the
     * report fields.
     */
    public static final String appOrderInfoUrl = teahouseBaseUrl + "pay/appOrderInfo.json";//订单信息
    public static final String appOrderInfoDetailUrl = teahouseBaseUrl + "pay/appOrderInfoDetail.json";//订单信息详情
    public static final String analysisUserUrl = teahouseBaseUrl + "report/analysisUser.json";//员工分析
    public static final String appReportFlowUrl = teahouseBaseUrl + "report/appReport/flow.json";//营业报表流水
    public static final String analysisDiscountUrl = teahouseBaseUrl + "report/analysis/discount.json";//优惠分析
    public static final String analysisByGoodsUrl = teahouseBaseUrl + "report/analysisByGoods.json";//按商品分析
    public static final String analysisByServiceUrl = teahouseBaseUrl + "report/analysisByService.json";//按服务分析
    public static final String analysisBySetmealUrl = teahouseBaseUrl + "report/analysisBySetmeal.json";//按套餐分析
    /**
     * Closes the report group and resolves to base + "report/getSearchDuty.json".
     */
    public static final String searchDutyUrl = teahouseBaseUrl + "report/getSearchDuty.json";//获取可查询的班次

    //--- 商品
    public static final String goodsStockOutUrl = teahouseBaseUrl + "goods/stockout.json";//商品--下架
    /**
     * The goods fields use goods/ for item actions and goods/catgory/ for category actions.
     * Underscored names such as catgory_goods.json sit directly under goods/ and differ from
     * goods/catgory/goods.json further down.
     */
    public static final String goodsDeleteUrl = teahouseBaseUrl + "goods/del.json";
    public static final String goodsStockUpdateUrl = teahouseBaseUrl + "goods/stock/update.json";
    public static final String goodsStockHistoryUrl = teahouseBaseUrl + "goods/stock/history.json";
    public static final String goodsByCategoryUrl = teahouseBaseUrl + "goods/catgory_goods.json";//获取某个商品分类下上架的商品列表
    public static final String goodsCategoryStockUrl = teahouseBaseUrl + "goods/catgory_stock.json";//获取某个商品分类下库存不足的商品列表
    public static final String goodsSellOutUrl = teahouseBaseUrl + "goods/sellOutGoods.json";//售罄商品
    public static final String allGoodsUrl = teahouseBaseUrl + "goods/all_goods.json";//获取商家下所有上架货品
    public static final String goodsCategoryAddUrl = teahouseBaseUrl + "goods/catgory/add.json";//创建商品分类
    //获取商品分类列表
    public static final String goodsCategoryListUrl = teahouseBaseUrl + "goods/catgory.json";
    /**
     * Update and delete for goods categories follow the same update.json and del.json naming as
     * the table and service categories.
     */
    public static final String goodsCategoryUpdateUrl = teahouseBaseUrl + "goods/catgory/update.json";
    public static final String goodsCategoryDeleteUrl = teahouseBaseUrl + "goods/catgory/del.json";
    public static final String goodsAddUrl = teahouseBaseUrl + "goods/add.json";//新增商品
    public static final String goodsCategoryGoodsUrl = teahouseBaseUrl + "goods/catgory/goods.json";//获取某个商品分类下商品列表
    public static final String goodsStockUrl = teahouseBaseUrl + "goods/stock.json";//商品库存
    public static final String goodsCategorySortUrl = teahouseBaseUrl + "goods/catgory/sort.json";//商品分类排序
    /**
     * Goods ordering is separate from category ordering (goodsCategorySortUrl), mirroring the
     * table and service groups.
     */
    public static final String goodsSortUrl = teahouseBaseUrl + "goods/sort.json";//商品排序

    //--- tap
    public static final String tapListUrl = teahouseBaseUrl + "tap/list.json";
    /**
     * The tap fields share tap/, with list, add, delete and update; deletion here is delete.json,
     * not del.json.
     */
    public static final String tapAddUrl = teahouseBaseUrl + "tap/add.json";
    public static final String tapDeleteUrl = teahouseBaseUrl + "tap/delete.json";
    public static final String tapUpdateUrl = teahouseBaseUrl + "tap/update.json";

    //--- 业绩报表
    public static final String analysisByDutyUrl = teahouseBaseUrl + "report/analysisByDuty.json";//按班次

    //--- 服务项目
    public static final String serviceCategoryAddUrl = teahouseBaseUrl + "service/catgory/add.json";
    /**
     * The service fields repeat the goods layout, using service/catgory/ for categories and
     * service/ for items, with underscored names directly under service/.
     */
    public static final String serviceCategoryListUrl = teahouseBaseUrl + "service/catgory.json";
    public static final String serviceCategoryDeleteUrl = teahouseBaseUrl + "service/catgory/del.json";
    public static final String serviceCategoryUpdateUrl = teahouseBaseUrl + "service/catgory/update.json";
    public static final String serviceAddUrl = teahouseBaseUrl + "service/add.json";
    public static final String serviceCategoryServicesUrl = teahouseBaseUrl + "service/catgory/services.json";//获取服务列表
    public static final String serviceUpdateUrl = teahouseBaseUrl + "service/update.json";
    public static final String serviceDeleteUrl = teahouseBaseUrl + "service/del.json";
    /**
     * The settings pair sits under service/setting/, like the shop settings pair under
     * shop/setting/.
     */
    public static final String serviceSettingUpdateUrl = teahouseBaseUrl + "service/setting/update.json";
    public static final String serviceSettingGetUrl = teahouseBaseUrl + "service/setting/get.json";
    public static final String serviceByCategoryUrl = teahouseBaseUrl + "service/catgory_services.json";//获取某个服务分类下上架服务列表
    public static final String allServicesUrl = teahouseBaseUrl + "service/all_services.json";//获取商家下所有上架服务
    public static final String serviceCategorySortUrl = teahouseBaseUrl + "service/catgory/sort.json";//服务分类排序
    public static final String serviceSortUrl = teahouseBaseUrl + "service/sort.json";//服务排序

    //--- 结算
    public static final String preCheckoutUrl = teahouseBaseUrl + "pay/preCheckout.json";//预结算
    /**
     * Grouped with checkout but built on the order/ prefix rather than pay/.
     */
    public static final String orderUpdateItemTapUrl = teahouseBaseUrl + "order/updateItemTap.json";//更新订单项的tap
    public static final String checkoutUrl = teahouseBaseUrl + "pay/checkout.json";//结算
    /**
     * Shares pay/ with preCheckoutUrl and checkoutUrl, giving three checkout paths under one
     * prefix.
     */
    public static final String splitCheckoutUrl = teahouseBaseUrl + "pay/splitCheckout.json";//分单结算

    //--- 告警
    public static final String shopWarnListByTypeUrl = teahouseBaseUrl + "shop/warnListByType.json";//按类型获取告警列表
    /**
     * The warning fields all sit directly under shop/ as camelCase files, with no warn/ folder.
     */
    public static final String shopWarnIndexUrl = teahouseBaseUrl + "shop/warnIndex.json";//获取商家告警分类
    public static final String shopWarnInfoUrl = teahouseBaseUrl + "shop/warnInfo.json";//获取告警信息
    public static final String shopSubmitWarnUrl = teahouseBaseUrl + "shop/submitWarn.json";//提交告警
    public static final String shopCancelWarnUrl = teahouseBaseUrl + "shop/cancelWarn.json";//取消告警
    public static final String shopHandleWarnUrl = teahouseBaseUrl + "shop/handleWarn.json";//处理告警


    //--- 打印
    public static final String printIpListUrl = teahouseBaseUrl + "print/ipList.json";//获取打印机IP地址列表
    /**
     * Shares print/ with printIpListUrl; both are built from the same base.
     */
    public static final String printNotifyUrl = teahouseBaseUrl + "print/notify.json";//打印通知

    //--- 订单项
    public static final String orderItemPauseUrl = teahouseBaseUrl + "order/item/pause.json";//暂停订单项
    /**
     * The order item fields use order/item/, while order-level actions such as getExpireOrder and
     * delete sit one level up under order/.
     */
    public static final String orderItemFinishUrl = teahouseBaseUrl + "order/item/finish.json";//完结订单项
    public static final String orderItemUpdateTimeUrl = teahouseBaseUrl + "order/item/updateTime.json";//修改订单项时间
    public static final String orderItemUpdateBeginTimeUrl = teahouseBaseUrl + "order/item/updateBeginTime.json";//修改订单项开始时间
    public static final String expireOrderUrl = teahouseBaseUrl + "order/getExpireOrder.json";//获取过期订单
    public static final String orderItemDeleteUrl = teahouseBaseUrl + "order/item/delete.json";//删除订单项
    /**
     * Deletes at the order level, at base + "order/delete.json", separate from orderItemDeleteUrl
     * at order/item/delete.json.
     */
    public static final String orderDeleteUrl = teahouseBaseUrl + "order/delete.json";//删除订单

    public static final String orderItemStartUrl = teahouseBaseUrl + "order/item/start.json";//单个商品开始计时
    /**
     * Gift and reverseGift are two separate endpoints under order/item/, not a single endpoint
     * with a flag.
     */
    public static final String orderItemGiftUrl = teahouseBaseUrl + "order/item/gift.json";//赠送
    public static final String orderItemReverseGiftUrl = teahouseBaseUrl + "order/item/reverseGift.json";//取消赠送

    //--- 员工业绩
    public static final String shopAchievementUrl = teahouseBaseUrl + "shop/achievement.json";//员工业绩
    /**
     * The achievement fields sit directly under shop/ as camelCase files: current, history and
     * detail.
     */
    public static final String shopAchievementHistoryUrl = teahouseBaseUrl + "shop/achievementHistory.json";//员工业绩历史
    public static final String shopAchievementDetailUrl = teahouseBaseUrl + "shop/achievementDetail.json";//员工业绩详情

    //--- 员工签到
    public static final String shopWorkRecordUrl = teahouseBaseUrl + "shop/workRecord.json";
    /**
     * The work record fields also sit directly under shop/; going on and off work have separate
     * endpoints, goWork and offWork.
     */
    public static final String shopWorkRecordHistoryUrl = teahouseBaseUrl + "shop/workRecordHistory.json";
    public static final String shopStaffWorkUrl = teahouseBaseUrl + "shop/staffWork.json";
    public static final String shopNowWorkStaffUrl = teahouseBaseUrl + "shop/nowWorkStaff.json";
    public static final String shopGoWorkUrl = teahouseBaseUrl + "shop/goWork.json";
    public static final String shopOffWorkUrl = teahouseBaseUrl + "shop/offWork.json";

    //--- 储值
    public static final String shopCardsUrl = teahouseBaseUrl + "shop/cards.json";//获取商家下的所有储值列表
    /**
     * Card update, add and delete share shop/card/ and use del.json for deletion. The per-card
     * goods and service mappings have a further /update.json level.
     */
    public static final String shopCardUpdateUrl = teahouseBaseUrl + "shop/card/update.json";
    public static final String shopCardAddUrl = teahouseBaseUrl + "shop/card/add.json";
    public static final String shopCardDeleteUrl = teahouseBaseUrl + "shop/card/del.json";
    public static final String shopCardGoodsUrl = teahouseBaseUrl + "shop/card/goods.json";
    public static final String shopCardServiceUrl = teahouseBaseUrl + "shop/card/service.json";
    public static final String shopCardGoodsUpdateUrl = teahouseBaseUrl + "shop/card/goods/update.json";
    public static final String shopCardServiceUpdateUrl = teahouseBaseUrl + "shop/card/service/update.json";
    /**
     * Member fields sit under shop/member/, while shopOrderCardsUrl, two fields below, sits
     * directly under shop/.
     */
    public static final String shopMemberListUrl = teahouseBaseUrl + "shop/member/list.json";
    public static final String shopMemberExpenseInfoUrl = teahouseBaseUrl + "shop/member/expense_info.json";//获取用户充值信息
    public static final String shopMemberDeleteUrl = teahouseBaseUrl + "shop/member/del.json";//删除会员
    public static final String shopMemberSearchUrl = teahouseBaseUrl + "shop/member/search.json";//搜索会员
    public static final String shopOrderCardsUrl = teahouseBaseUrl + "shop/orderCards.json";//获取用户可购买的储值卡列表
    public static final String shopMemberEnableSmsUrl = teahouseBaseUrl + "shop/member/enableSms.json";//更改会员短信通知开关


    //--- 储值记录
    public static final String creditHistoryUrl = teahouseBaseUrl + "report/credit_history.json";

    //--- 套餐
    public static final String setmealListUrl = teahouseBaseUrl + "setmeal/list.json";//APP获取商家下的所有套餐列表
    /**
     * Two list endpoints under setmeal/, list.json and weblist.json, return different shapes, so
     * the correct one must be chosen by the caller.
     */
    public static final String setmealWebListUrl = teahouseBaseUrl + "setmeal/weblist.json";//Web带详情套餐
    public static final String setmealAddUrl = teahouseBaseUrl + "setmeal/add.json";
    public static final String setmealUpdateUrl = teahouseBaseUrl + "setmeal/update.json";
    public static final String setmealDeleteUrl = teahouseBaseUrl + "setmeal/del.json";
    /**
     * The four setmeal lookups after the CRUD fields are split by goods and service, with
     * goodsList and serviceList, goods and service, and goodsItems and serviceItems as separate
     * paths.
     */
    public static final String setmealServiceListUrl = teahouseBaseUrl + "setmeal/serviceList.json";//获取服务
    public static final String setmealGoodsListUrl = teahouseBaseUrl + "setmeal/goodsList.json";//获取商品
    public static final String setmealGoodsUrl = teahouseBaseUrl + "setmeal/goods.json";//套餐商品
    public static final String setmealServiceUrl = teahouseBaseUrl + "setmeal/service.json";//套餐服务
    public static final String setmealGoodsItemsUrl = teahouseBaseUrl + "setmeal/goodsItems.json";//获取商品列表
    /**
     * The last endpoint field resolves to base + "setmeal/serviceItems.json", like the others
     * built once when ApiUrls first initializes.
     */
    public static final String setmealServiceItemsUrl = teahouseBaseUrl + "setmeal/serviceItems.json";//获取服务列表
}
