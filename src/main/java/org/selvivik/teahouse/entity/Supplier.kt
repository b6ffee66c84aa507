/*
 * Immutable supplier record holding address, phone, picture, introduction and a user id.
 */
package org.selvivik.teahouse.entity

data class Supplier(
    val supplierAddress: String,
    val supplierId: Int,
    val supplierIntroduce: String,
    val supplierName: String,
    val supplierPhone: String,
    val supplierPic: String,
    val userId: Int
)
