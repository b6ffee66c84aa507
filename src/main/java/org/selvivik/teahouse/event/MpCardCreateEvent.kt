/*
 * Data class carrying one mutable Card instance as its only field.
 */
package org.selvivik.teahouse.event

import org.selvivik.teahouse.entity.old.Card

data class MpCardCreateEvent(var card: Card)
