/*
 * Immutable category record with an id, image, item type and name, and can be written with Java
 * serialization.
 */
package org.selvivik.teahouse.entity

import java.io.Serializable

data class Category(val id: Int, val image: String, val itemType: Int, val name: String): Serializable
