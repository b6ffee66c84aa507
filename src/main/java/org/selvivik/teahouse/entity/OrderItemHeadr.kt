/*
 * Wraps a single time string; as a data class, two instances are equal when their time strings are
 * equal.
 */
package org.selvivik.teahouse.entity

data class OrderItemHeadr(val time:String )
