/*
 * Pairs a card id with its giving and recharge rule values, and can be written with Java
 * serialization.
 */
package org.selvivik.teahouse.entity

import java.io.Serializable

data class CardRule(val ruleId: Int, val cardId: Int, val givingRule: Int , val rechargeRule: Int): Serializable
