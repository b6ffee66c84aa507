package org.selvivik.teahouse.entity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Income of one settlement channel in a report. Jackson fills it through the no-argument
 * constructor, so every property has a default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReportChannel {
    var typeName: String? = null
    var incomeType = 0
    var money = 0f
}
