/*
 * Lists the mp endpoint URLs, each being ApiUrls.teahouseBaseUrl followed by an mp/ path. They
 * fall into reports, settings, card and photo calls, plus three catalogs (tables, goods,
 * services), each with category, item, list, join, update and delete URLs. Every value is computed
 * once when the object is first touched, so a later change to the base URL is not picked up.
 */
package org.selvivik.teahouse.net.url

object MpUrls {
    val mpBookingFlow = "${ApiUrls.teahouseBaseUrl}mp/report/booking/flow.json"
    val mpBookingDetail = "${ApiUrls.teahouseBaseUrl}mp/report/booking/detail.json"

    val mpSettingInfo = "${ApiUrls.teahouseBaseUrl}mp/settingInfo.json"
    val mpCardSetting = "${ApiUrls.teahouseBaseUrl}mp/card/setting.json"
    val mpWxShopQrcode = "${ApiUrls.teahouseBaseUrl}mp/wx/shop/qrcode.json"

    /**
     * Singular and plural forms vary across these paths (tables/list versus goods/list,
     * service.json versus tables.json), so copy the exact string rather than deriving it from a
     * sibling.
     */
    val mpTableCategory = "${ApiUrls.teahouseBaseUrl}mp/table/category.json"
    val mpTables = "${ApiUrls.teahouseBaseUrl}mp/tables.json"
    val mpTablesList = "${ApiUrls.teahouseBaseUrl}mp/tables/list.json"
    val mpTableJoin = "${ApiUrls.teahouseBaseUrl}mp/table/join.json"
    val mpTableUpdate = "${ApiUrls.teahouseBaseUrl}mp/table/update.json"
    val mpTableDel = "${ApiUrls.teahouseBaseUrl}mp/table/del.json"

    val mpGoodsCategory = "${ApiUrls.teahouseBaseUrl}mp/goods/category.json"
    val mpGoods = "${ApiUrls.teahouseBaseUrl}mp/goods.json"
    val mpGoodsList = "${ApiUrls.teahouseBaseUrl}mp/goods/list.json"
    val mpGoodsJoin = "${ApiUrls.teahouseBaseUrl}mp/goods/join.json"
    val mpGoodsUpdate = "${ApiUrls.teahouseBaseUrl}mp/goods/update.json"
    val mpGoodsDel = "${ApiUrls.teahouseBaseUrl}mp/goods/del.json"


    val mpServiceCategory = "${ApiUrls.teahouseBaseUrl}mp/service/category.json"
    val mpService = "${ApiUrls.teahouseBaseUrl}mp/service.json"
    val mpServicesList = "${ApiUrls.teahouseBaseUrl}mp/services/list.json"
    val mpServiceJoin = "${ApiUrls.teahouseBaseUrl}mp/service/join.json"
    val mpServiceUpdate = "${ApiUrls.teahouseBaseUrl}mp/service/update.json"
    val mpServiceDel = "${ApiUrls.teahouseBaseUrl}mp/service/del.json"

    val mpCardAdd = "${ApiUrls.teahouseBaseUrl}mp/card/add.json"
    val mpCardUpdate = "${ApiUrls.teahouseBaseUrl}mp/card/update.json"
    val mpCardGet = "${ApiUrls.teahouseBaseUrl}mp/card/get.json"

    val mpUpdatePhoto = "${ApiUrls.teahouseBaseUrl}mp/updatePhoto.json"
    val mpOpenWx = "${ApiUrls.teahouseBaseUrl}mp/openWx.json"

    /**
     * The reserve reports follow the same flow/detail pairing as the booking reports above.
     */
    val mpTotalStatistics = "${ApiUrls.teahouseBaseUrl}mp/report/totalStatistics.json"
    val mpReserveFlow = "${ApiUrls.teahouseBaseUrl}mp/report/reserve/flow.json"
    val mpReserveDetail = "${ApiUrls.teahouseBaseUrl}mp/report/reserve/detail.json"
}
