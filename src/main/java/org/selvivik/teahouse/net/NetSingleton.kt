package org.selvivik.teahouse.net

/**
 * Declares no members, so using it has no effect beyond loading the object.
 */
object NetSingleton {

}
