/*
 * Unchecked exception holding a server error code, its JSON payload and message.
 */
package org.selvivik.teahouse.net.util

import com.google.gson.JsonElement

class ApiException(
        var code : Int,
        var data : JsonElement,
        override var message: String
) : RuntimeException()
