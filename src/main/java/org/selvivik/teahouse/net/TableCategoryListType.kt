/*
 * Captures the generic List<TableCategory> type for Gson, used by TableApi.getTableCategories.
 */
package org.selvivik.teahouse.net

import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.TableCategory

internal class TableCategoryListType : TypeToken<List<TableCategory>>()
