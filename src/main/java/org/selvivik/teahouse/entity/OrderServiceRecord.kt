package org.selvivik.teahouse.entity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One timing record of a service item on an order. Nothing reads its fields, so every key the
 * server sends is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OrderServiceRecord
