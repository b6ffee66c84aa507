package org.selvivik.teahouse.net

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.net.url.MpUrls
import org.selvivik.teahouse.net.util.NetRequest

/**
 * Mini-program (mp) requests of the table and goods screens and of opening the mini-program.
 * Each makes one NetRequest call; the result reaches the caller only through onBack.
 */
object ApiClient {

    /** 开通小程序 */
    fun openMp(context: Context, onBack: NetRequest.ResultCallback<in JsonObject>) =
            NetRequest.get(context, MpUrls.mpOpenWx, onBack)

    /** 包间类型列表 */
    fun getTableCategories(context: Context, onBack: NetRequest.ResultCallback<in List<TableCategory>>) =
            NetRequest.get(context, MpUrls.mpTableCategory, onBack, object : TypeToken<List<TableCategory>>() {}.type)

    /** 包间列表 */
    fun getTables(context: Context, categoryId: Int, onBack: NetRequest.ResultCallback<in List<Table>>) =
            NetRequest.get(context, MpUrls.mpTables, onBack, object : TypeToken<List<Table>>() {}.type,
                    false, "categoryId" to categoryId)

    /** 修改包间信息; a null description or image is sent as "". */
    fun updateTable(context: Context, tableId: Int, tableDesc: String?, tableImage: String?,
                    onBack: NetRequest.ResultCallback<in Table>) =
            NetRequest.get(context, MpUrls.mpTableUpdate, onBack, params = *arrayOf("tableId" to tableId,
                    "tableDesc" to (tableDesc ?: ""), "tableImage" to (tableImage ?: "")))

    /** 移除包间 */
    fun deleteTable(context: Context, tableId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) =
            NetRequest.get(context, MpUrls.mpTableDel, onBack, params = *arrayOf("tableId" to tableId))

    /** 修改精品信息 */
    fun updateGoods(context: Context, goodsId: Int, goodsDesc: String?, goodsImage: String?, onlinePrice: Float,
                    onBack: NetRequest.ResultCallback<in Goods>) =
            NetRequest.get(context, MpUrls.mpGoodsUpdate, onBack, params = *arrayOf("goodsId" to goodsId,
                    "goodsDesc" to goodsDesc, "goodsImage" to goodsImage, "onlinePrice" to onlinePrice))

    /** 移除精品 */
    fun deleteGoods(context: Context, goodsId: Int, onBack: NetRequest.ResultCallback<in JsonObject>) =
            NetRequest.get(context, MpUrls.mpGoodsDel, onBack, params = *arrayOf("goodsId" to goodsId))

    /** Uploads a table picture under the form field "file"; the answer holds its path. */
    fun uploadImage(context: Context, type: Int, file: File, onBack: NetRequest.ResultCallback<in JsonObject>) =
            NetRequest.postFile(context, MpUrls.mpUpdatePhoto, onBack, fileKey = "file", file = file,
                    params = *arrayOf("type" to type))

    /** Uploads a goods picture, the same way as uploadImage. */
    fun uploadGoodsImage(context: Context, type: Int, file: File, onBack: NetRequest.ResultCallback<in JsonObject>) =
            uploadImage(context, type, file, onBack)
}
