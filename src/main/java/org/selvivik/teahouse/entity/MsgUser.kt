/*
 * Immutable user profile record, with sex and status held as integer codes and the creation time
 * as a plain string.
 */
package org.selvivik.teahouse.entity

data class MsgUser(
        val createTime: String,
        val userAvator: String,
        val userId: Int,
        val userIntro: String,
        val userName: String,
        val userPhone: String,
        val userSex: Int,
        val userStatus: Int
)
