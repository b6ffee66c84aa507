/*
 * Captures the generic List<Table> type for Gson, used by TableApi.getTables.
 */
package org.selvivik.teahouse.net

import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.Table

internal class TableListType : TypeToken<List<Table>>()
