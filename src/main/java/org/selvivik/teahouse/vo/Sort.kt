/*
 * Pairs an id with a sort value, compared by both fields.
 */
package org.selvivik.teahouse.vo

data class Sort(
        var id: Int,
        var sort: Int
)
