/*
 * Data class carrying one mutable string code as its only field.
 */
package org.selvivik.teahouse.event

data class WxLoginEvent(var code: String)
