/*
 * Shows the signed-in user's avatar, name and phone, and lets the user change the avatar and name
 * or open the password reset screen. Setup first fills the views from values cached in AppPrefs,
 * then fetches the user from UserApi and overwrites both the views and the cache. Tapping the
 * avatar or the name opens a picker or a text-input screen for a result. onActivityResult sends
 * the returned name to updateUserName or the returned file to uploadAvatar, and each writes the
 * server's reply back to AppPrefs. Every network call shows a dialog on start and hides it on
 * success or error.
 */
package org.selvivik.teahouse.ui.other

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_usercenter.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Users
import org.selvivik.teahouse.net.UserApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.old_ui.option.ResetPassActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage
import java.io.File
import java.net.URI
import java.net.URISyntaxException

class UserCenterActivity : BaseActivity(), View.OnClickListener {

    override fun hasBar(): Boolean {
        return true
    }

    override fun getResId(): Int {
        return R.layout.activity_usercenter
    }

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
    }

    override fun initView(state: Bundle?) {

        userCenterLogoBtn.setOnClickListener(this)
        userCenterNameBtn.setOnClickListener(this)
        userCenterPassBtn.setOnClickListener(this)

        // Cached values are shown at once so the screen is filled while loadUserInfo runs. This
        // placeholder is ic_head, while images loaded from later server replies use ic_default.
        userCenterLogoPic.loadImage(ImageUrls.thumbnailUrl(AppPrefs.getUserPic(this)),
                R.drawable.ic_head, CircleCrop())
        userCenterNameText.text = AppPrefs.getUserName(this)
        userCenterPhoneText.text = AppPrefs.getUserPhone(this)

        loadUserInfo()
    }

    override fun onClick(v: View) {
        // Views are compared by identity, so only these three buttons react; any other view passed
        // here does nothing.
        if (v === userCenterLogoBtn) {
            startActivityForResult<MediaChoseActivity>(REQUEST_PHOTO)
        } else if (v === userCenterNameBtn) {
            // The current name is passed as "text" so the input screen starts from it.
            startActivityForResult<InputTextActivity>(
                    REQUEST_NAME,
                    "title" to "",
                    "hint" to "",
                    "text" to userCenterNameText.text.toString())
        } else if (v === userCenterPassBtn) {
            startActivity<ResetPassActivity>()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without an Intent, are ignored entirely.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_NAME -> {
                    val resultText = data.getStringExtra("resultText")
                    // The view must be set before updateUserName, which reads the name back from
                    // this view. A missing extra gives null, which shows as empty text, so
                    // updateUserName takes its empty-name branch and sends no request.
                    userCenterNameText.text = resultText
                    updateUserName()
                }
                REQUEST_PHOTO -> {
                    val uri = data.getParcelableExtra<Uri>("output")
                    try {
                        // The picker returns a Uri under "output", which is turned into a
                        // java.net.URI and then a File. A URISyntaxException is only logged, and
                        // no upload happens.
                        val f = File(URI(uri.toString()))
                        uploadAvatar(f)
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                }
            }

        }
    }

    /**
     * Refreshes the screen from the server. On success it updates the views and caches the name
     * and avatar, but not the phone.
     */
    private fun loadUserInfo() {
        UserApi.getUser(this, object : ResultCallback<Users>() {
            override fun onStart() {
                showDialog()
            }

            override fun onSuccess(user: Users) {
                userCenterNameText.text = user.userName
                userCenterPhoneText.text = user.userPhone
                userCenterLogoPic.loadImage(ImageUrls.thumbnailUrl(user.userAvator),
                        R.drawable.ic_default, CircleCrop())

                AppPrefs.setUserName(this@UserCenterActivity, user.userName)
                AppPrefs.setUserPic(this@UserCenterActivity, user.userAvator)
                hideDialog()
            }

            override fun onError(e: Throwable) {
                hideDialog()
            }
        })
    }

    /**
     * Takes the name from the view rather than from a parameter. An empty name only shows a toast
     * and makes no request.
     */
    private fun updateUserName() {

        val userName = userCenterNameText.text.toString()
        if (StringUtils.isEmpty(userName)) {
            Toast.makeText(this@UserCenterActivity, "", Toast.LENGTH_SHORT).show()
        } else {
            UserApi.updateUserName(this, userName, object : ResultCallback<Users>() {
                override fun onStart() {
                    showDialog()
                }

                // The view already shows the new name, so only the cache is updated from the
                // reply.
                override fun onSuccess(user: Users) {
                    Toast.makeText(this@UserCenterActivity, "", Toast.LENGTH_SHORT).show()
                    AppPrefs.setUserName(this@UserCenterActivity, user.userName)
                    AppPrefs.setUserPic(this@UserCenterActivity, user.userAvator)
                    hideDialog()
                }

                override fun onError(e: Throwable) {
                    hideDialog()
                }
            })
        }
    }

    /**
     * Sends the picked image file. The avatar view changes only after the server replies, using
     * the avatar URL that comes back.
     */
    private fun uploadAvatar(f: File) {
        UserApi.uploadAvatar(this, f, object : ResultCallback<Users>() {
            override fun onStart() {
                showDialog()
            }

            override fun onSuccess(users: Users) {
                Toast.makeText(this@UserCenterActivity, "", Toast.LENGTH_SHORT).show()
                AppPrefs.setUserName(this@UserCenterActivity, users.userName)
                AppPrefs.setUserPic(this@UserCenterActivity, users.userAvator)
                userCenterLogoPic.loadImage(ImageUrls.thumbnailUrl(users.userAvator),
                        R.drawable.ic_default, CircleCrop())

                hideDialog()
            }

            override fun onError(e: Throwable) {
                hideDialog()
            }
        })
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell the name result from the photo result.
         */
        private val REQUEST_NAME = 9001
        private val REQUEST_PHOTO = 9004
    }

}
