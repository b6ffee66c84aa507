/*
 * Data class carrying one mutable integer type code as its only field.
 */
package org.selvivik.teahouse.event

data class EntityEvent(var type: Int)
