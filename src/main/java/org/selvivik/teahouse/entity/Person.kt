/*
 * Pairs a count with a creation time and a nullable person name.
 */
package org.selvivik.teahouse.entity

import java.util.Date

data class Person (
        val count: Int ,
        val createTime: Date ,
        val personName: String?
)
