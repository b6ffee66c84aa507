/*
 * Subclassing Gson's TypeToken keeps List<ProductIndex> readable at runtime through its type
 * property.
 */
package org.selvivik.teahouse.net

import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.ProductIndex

class ProductIndexListType : TypeToken<List<ProductIndex>>()
