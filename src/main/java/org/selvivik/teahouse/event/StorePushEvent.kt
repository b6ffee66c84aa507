/*
 * Data class carrying one mutable integer named event, with no default.
 */
package org.selvivik.teahouse.event

data class StorePushEvent(var event: Int)
