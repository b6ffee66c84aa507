/*
 * Immutable shop function entry with its type, note, status and creation time.
 */
package org.selvivik.teahouse.entity

data class Function(
        val functionId: Int,
        val shopId: Int,
        val functionType: Int,
        val functionNote: String,
        val createTime: String,
        val status: Int
)
