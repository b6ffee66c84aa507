/*
 * Data class carrying one mutable integer type code as its only field.
 */
package org.selvivik.teahouse.event

data class CatEvent(var type: Int)
