/*
 * Wraps each table and table-category endpoint in a single NetRequest.postFile call. The URL is
 * rebuilt from ApiUrls.teahouseBaseUrl on every call, unlike the url objects, which fix theirs
 * once. The caller's onBack is passed straight through, and any request values follow as trailing
 * name-to-value pairs. Only the two list fetches pass a Gson type token in the fourth argument;
 * every other call passes null there. The object keeps no state, so calls need no set order, and
 * the functions return nothing themselves.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.net.util.NetRequest
import com.google.gson.JsonObject

object TableApi {
    fun getTableCategories(context: Context, onBack: NetRequest.ResultCallback<List<TableCategory>>) {
        // TableCategoryListType().type supplies the full generic List<TableCategory> type, which a
        // plain class literal cannot carry because of erasure. No request values are sent.
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory.json",
                onBack, TableCategoryListType().type, false, null, null)
    }

    fun getTables(context: Context, categoryId: Int, onBack: NetRequest.ResultCallback<List<Table>>) {

        // The category id goes under the key "catgoryId", the same key the delete, update and
        // table add/update calls use, so a change to that key must be made in all of them.
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory/tables.json", onBack,
                TableListType().type, false, null, null, "catgoryId" to categoryId)
    }

    fun deleteTableCategory(context: Context, categoryId: Int, onBack: NetRequest.ResultCallback<JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory/del.json", onBack,
                null, false, null, null, "catgoryId" to categoryId)
    }

    fun addTableCategory(context: Context, catgoryName: String,
                         onBack: NetRequest.ResultCallback<TableCategory>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory/add.json", onBack,
                null, false, null, null, "catgoryName" to catgoryName)
    }

    fun updateTableCategory(context: Context, categoryId: Int, catgoryName: String,
                            onBack: NetRequest.ResultCallback<TableCategory>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory/update.json", onBack,
                null, false, null, null, "catgoryId" to categoryId, "catgoryName" to catgoryName)
    }

    /**
     * sortJson is forwarded unchanged as an already serialized string; its content is built by the
     * caller, here and in sortTables.
     */
    fun sortTableCategories(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/catgory/sort.json", onBack,
                null, false, null, null, "sortJson" to sortJson)
    }

    fun sortTables(context: Context, sortJson: String, onBack: NetRequest.ResultCallback<JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/sort.json", onBack,
                null, false, null, null, "sortJson" to sortJson)
    }

    fun addTable(context: Context, categoryId: Int, tableName: String,
                 onBack: NetRequest.ResultCallback<Table>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/add.json", onBack,
                null, false, null, null, "catgoryId" to categoryId, "tableName" to tableName)
    }

    /**
     * Callers must pass a category id even when only the name changes, because the parameter is a
     * required Int sent on every update.
     */
    fun updateTable(context: Context, tableId: Int, categoryId: Int, tableName: String,
                    onBack: NetRequest.ResultCallback<Table>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/update.json", onBack,
                null, false, null, null,
                "tableId" to tableId, "catgoryId" to categoryId, "tableName" to tableName)
    }

    fun deleteTable(context: Context, tableId: Int, onBack: NetRequest.ResultCallback<JsonObject>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}table/del.json", onBack,
                null, false, null, null, "tableId" to tableId)
    }
}
