/*
 * Immutable staff record that implements MultiItemEntity so a multi-type list adapter can show it.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StaffVo(
    val createTime: String,
    val defaultShopId: Int,
    val royalty: Float,
    val salesAmount: Float,
    val staffType: Int,
    val userAge: Int,
    val userAvator: String,
    val userId: Int,
    val userName: String,
    val userPhone: String,
    val userSex: Int
) : MultiItemEntity {
    /**
     * Constant 2, so every StaffVo uses the layout registered for type 2.
     */
    override fun getItemType(): Int {
        return 2
    }
}
