/*
 * Pairs a rule id with a payment amount and SMS count.
 */
package org.selvivik.teahouse.entity

data class SmsRule(val ruleId: Int, val payMoney: Float, val smsCount: Int)
