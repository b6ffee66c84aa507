package org.selvivik.teahouse.entity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One timing record of a service item on an order: when it happened and its type (0 start,
 * 1 pause, 2 end). Other keys the server sends are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OrderServiceRecord {
    var recordTime: String? = null
    var recordType: Int = 0
}
