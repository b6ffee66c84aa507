/*
 * Subclassing Gson's TypeToken keeps List<ProductCategory> readable at runtime through its type
 * property.
 */
package org.selvivik.teahouse.net

import com.google.gson.reflect.TypeToken
import org.selvivik.teahouse.entity.ProductCategory

class ProductCategoryListType : TypeToken<List<ProductCategory>>()
