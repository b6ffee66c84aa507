/*
 * Subclassing Gson's TypeToken keeps List<OrderInfo> readable at runtime through its type
 * property.
 */
package org.selvivik.teahouse.net

import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.old.OrderInfo

class OrderInfoListType : TypeToken<List<OrderInfo>>()
