/*
 * Data class holding one mutable integer status, which defaults to 1.
 */
package org.selvivik.teahouse.event

data class SmsBuyEvent(var status: Int = 1)
