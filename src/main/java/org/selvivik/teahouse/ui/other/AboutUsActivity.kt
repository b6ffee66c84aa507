/*
 * Shows an about screen with a share action, a logo image, the installed version label and a
 * button that asks the server for a newer release. The share dialog is built on the first
 * bar-right tap and kept for reuse. Activity results are forwarded to UMShareAPI so the share flow
 * gets its callbacks.
 */
package org.selvivik.teahouse.ui.other

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.sylevel.library.update.Version
import com.sylevel.library.utils.AppUtils
import com.quarovia.library.ui.BaseActivity
import com.umeng.socialize.UMShareAPI
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.ShopApi
import org.selvivik.teahouse.old_ui.menu.SharedDialog
import org.selvivik.teahouse.utils.NoticeDialog
import org.selvivik.teahouse.utils.loadImage

class AboutUsActivity : BaseActivity() {

    private var shareDialog: SharedDialog? = null

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        setTitle("更多")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes(R.drawable.share)
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        if (shareDialog == null)
            shareDialog = SharedDialog(
                this,
                "示例应用", "示例应用",
                R.mipmap.ic_launcher,
                "http://www.company.example/app/appinfo.html"
            )
        shareDialog!!.show()
    }

    override fun getResId(): Int {
        return R.layout.activity_more
    }

    override fun initPresenter() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        val btnUpdate = findViewById<Button>(R.id.moreUpdateBtn)
        // The version check runs only when this button is tapped, not when the screen opens.
        btnUpdate.setOnClickListener { checkUpdate() }

        val logoPic = findViewById<ImageView>(R.id.moreLogoPic)
        logoPic.loadImage("http://static.company.example/image/app/qrcode_share.jpg")

        val labText = findViewById<TextView>(R.id.moreLabel)
        // Produces text such as "For android V1.2.0 build 12" from the installed version name and
        // code.
        labText.text = "For android V${AppUtils.getVersionName(this)} build ${AppUtils.getVersionCode(this)}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun checkUpdate() {
        ShopApi.checkVersion(this, object : ApiClient.ApiCallback() {
            override fun onSuccess(response: JSONObject) {
                val data = response.optJSONObject("data")
                // If the response has no "data" object, nothing is shown at all.
                data?.run {
                    // type, version, url and note are passed unchanged into Version for the update
                    // dialog; only code takes part in the comparison.
                    val code = this.optInt("code")
                    val type = this.optInt("type")
                    val version = this.optString("version")
                    val url = this.optString("url")
                    val note = this.optString("note")
                    // optInt yields 0 for a missing "code", so a positive installed code then
                    // counts as current. With installed code 12, a server code of 13 opens the
                    // update dialog, and 12 or less shows the up-to-date toast.
                    if (AppUtils.getVersionCode(this@AboutUsActivity) < code) {
                        NoticeDialog.showUpdate(this@AboutUsActivity, Version(version, note, url, code, type))
                    } else {
                        Toast.makeText(this@AboutUsActivity, "已经是最新版本了", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }
}
