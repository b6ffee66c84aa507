/*
 * Holds one row of business figures for a table and a category; the two mutable lists nest further
 * rows of the same type.
 */
package org.selvivik.teahouse.entity

data class BusinessTableCategory(val money: Double,
    val saleTotal: Double,
    val openTotal: Int,
    val tableId: Int,
    val categoryId: Int,
    val openCount: Int,
    val tableCount: Int,
    val tableName: String,
    val categoryName: String,
    var categoryOpens: List<BusinessTableCategory>,
    var categorySale: List<BusinessTableCategory>
)
