/*
 * Banner is an empty sealed supertype, so only classes in this package and module can extend it.
 */
package org.selvivik.teahouse.entity

import java.io.Serializable

sealed class Banner(
) : Serializable
