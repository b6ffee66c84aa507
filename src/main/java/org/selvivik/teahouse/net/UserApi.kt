/*
 * Sends user fetch, rename and avatar upload requests through NetRequest.postFile, each typed to
 * return Users through onBack, with URLs rebuilt from ApiUrls.teahouseBaseUrl on every call.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import org.selvivik.teahouse.entity.old.Users
import org.selvivik.teahouse.net.util.NetRequest
import java.io.File

object UserApi {
    fun getUser(context: Context, onBack: NetRequest.ResultCallback<Users>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}shop/user/get.json", onBack,
                null, false, null, null)
    }

    fun updateUserName(context: Context, userName: String, onBack: NetRequest.ResultCallback<Users>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}shop/user/update.json", onBack,
                null, false, null, null, "userName" to userName)
    }

    /**
     * The File itself is the value of the "file" pair. The path has no shop/ prefix, unlike the
     * other two.
     */
    fun uploadAvatar(context: Context, file: File, onBack: NetRequest.ResultCallback<Users>) {
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}user/avator.json", onBack,
                null, false, null, null, "file" to file)
    }
}
