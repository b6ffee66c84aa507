package org.selvivik.teahouse.net.url

/**
 * Tables, goods and services each follow one layout (category, item, list, join, update, del), so
 * a change to one group's paths may be needed in the others.
 */
object MpUrls {
    /**
     * The report URLs sit under mp/report/, apart from the item paths.
     */
    const val mpBookingFlow = "https://service.example/teahouse/mp/report/booking/flow.json"
    const val mpBookingDetail = "https://service.example/teahouse/mp/report/booking/detail.json"

    const val mpSettingInfo = "https://service.example/teahouse/mp/settingInfo.json"
    /**
     * mpCardSetting lives apart from the card add/update/get group below, under mp/card/.
     */
    const val mpCardSetting = "https://service.example/teahouse/mp/card/setting.json"
    const val mpWxShopQrcode = "https://service.example/teahouse/mp/wx/shop/qrcode.json"

    const val mpTableCategory = "https://service.example/teahouse/mp/table/category.json"
    const val mpTables = "https://service.example/teahouse/mp/tables.json"
    const val mpTablesList = "https://service.example/teahouse/mp/tables/list.json"
    const val mpTableJoin = "https://service.example/teahouse/mp/table/join.json"
    const val mpTableUpdate = "https://service.example/teahouse/mp/table/update.json"
    const val mpTableDel = "https://service.example/teahouse/mp/table/del.json"

    const val mpGoodsCategory = "https://service.example/teahouse/mp/goods/category.json"
    const val mpGoods = "https://service.example/teahouse/mp/goods.json"
    const val mpGoodsList = "https://service.example/teahouse/mp/goods/list.json"
    const val mpGoodsJoin = "https://service.example/teahouse/mp/goods/join.json"
    const val mpGoodsUpdate = "https://service.example/teahouse/mp/goods/update.json"
    const val mpGoodsDel = "https://service.example/teahouse/mp/goods/del.json"


    const val mpServiceCategory = "https://service.example/teahouse/mp/service/category.json"
    const val mpService = "https://service.example/teahouse/mp/service.json"
    const val mpServicesList = "https://service.example/teahouse/mp/services/list.json"
    const val mpServiceJoin = "https://service.example/teahouse/mp/service/join.json"
    const val mpServiceUpdate = "https://service.example/teahouse/mp/service/update.json"
    const val mpServiceDel = "https://service.example/teahouse/mp/service/del.json"

    /**
     * Card add, update and get share the mp/card/ prefix with mpCardSetting.
     */
    const val mpCardAdd = "https://service.example/teahouse/mp/card/add.json"
    const val mpCardUpdate = "https://service.example/teahouse/mp/card/update.json"
    const val mpCardGet = "https://service.example/teahouse/mp/card/get.json"

    const val mpUpdatePhoto = "https://service.example/teahouse/mp/updatePhoto.json"
    const val mpOpenWx = "https://service.example/teahouse/mp/openWx.json"

    const val mpTotalStatistics = "https://service.example/teahouse/mp/report/totalStatistics.json"
    const val mpReserveFlow = "https://service.example/teahouse/mp/report/reserve/flow.json"
    const val mpReserveDetail = "https://service.example/teahouse/mp/report/reserve/detail.json"
}
