/*
 * Shows the signed-in shop's name, address and logo with a QR code image fetched from CardApi, and
 * lets the user save that QR code to the device gallery. initView fills the shop fields from
 * stored prefs, wires the save button, then calls loadQrCode, whose success handler stores the
 * returned address in shopUrl. A tap on the save button runs downloadBitmap and saveToGallery on a
 * background thread, both reading shopUrl, and returns to the main thread to dismiss the progress
 * dialog. Saving therefore depends on loadQrCode having succeeded before the tap.
 */
package org.selvivik.teahouse.ui.wechat.all

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.SweetAlertDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.android.synthetic.main.activity_mp_shop_code.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

class MpShopCodeActivity: BaseActivity() {

    /**
     * Written only in loadQrCode's onSuccess on the main thread and read by downloadBitmap on the
     * background thread.
     */
    private var shopUrl: String = ""

    override fun getResId(): Int {
        return R.layout.activity_mp_shop_code
    }

    override fun initPresenter() {

    }

    override fun initBar() {
        super.initBar()
        setTitle("我的店铺二维码")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Parses the shop JSON held in AppPrefs; its fields are used with no null check.
        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
        findViewById<TextView>(R.id.tvName).text = shop.shopName
        findViewById<TextView>(R.id.tvDesc).text = shop.shopAddress

        icLogo.loadImage(ImageUtil.getHeadImage(shop.shopLogo), R.drawable.ic_logo_grey, CircleCrop())

        btnSave.setOnClickListener {

            val dialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, false)
            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
            dialog.setCancelable(false)
            dialog.titleText = "保存图片中..."
            dialog.show()

            // The saved flag becomes true only when the download returns a bitmap and
            // saveToGallery finishes without an IOException.
            doAsync({
                val bitmap = downloadBitmap()
                var saved = false
                if (bitmap == null) {
                    // Toasts must be shown from the main thread
                    uiThread { toast("操作失败") }
                } else {
                    // The file name is the current time in milliseconds, so a time of 12345 gives
                    // 12345.jpg.
                    val currentTime = System.currentTimeMillis()
                    try {
                        saveToGallery(bitmap, "$currentTime.jpg")
                        saved = true
                    } catch (e: IOException) {
                        uiThread { toast("操作失败") }
                    }
                }
                // Runs on every path that reaches here, so the progress dialog is dismissed
                // whether or not saving worked; failures already showed their own toast.
                uiThread {
                    dialog.dismiss()
                    if (saved) showSuccessDialog("保存成功")
                }
            })

        }

        loadQrCode()
    }

    private fun loadQrCode() {
        CardApi.getWxShopQrcode(this, object : NetRequest.ResultCallback<String>(){
            override fun onStart() {
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(data: String) {
                shopUrl = data
                // The on-screen image adds the "!zip" suffix to the address, while downloadBitmap
                // uses the address without it.
                ivCode.loadImage(ImageUtil.getImage("$data!zip"))
            }

            override fun onError(e: Throwable) {
                // Closing the error dialog finishes the activity, so a failed QR load leaves the
                // screen.
                showErrorDialog("操作失败", DialogInterface.OnDismissListener { finish() })
            }

        })
    }

    /**
     * Returns null when any exception occurs or when decodeStream cannot decode the response; the
     * connection is disconnected in every case.
     */
    private fun downloadBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(ImageUtil.getImage(shopUrl))
            val con = url.openConnection() as HttpURLConnection
            try {
                // Only the connect timeout is set; reading the body has no timeout here.
                con.connectTimeout = 6 * 1000 //设置连接超过时间6s
                con.doInput = true
                con.useCaches = false
                val bis = con.inputStream
                bis.use {
                    bitmap = BitmapFactory.decodeStream(bis)
                }
            } finally {
                con.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    private fun saveToGallery(bmp: Bitmap, fileName: String) {
        val path: String
        // Xiaomi devices save into DCIM/Camera; every other brand saves directly into DCIM.
        if(Build.BRAND=="Xiaomi") { // 小米手机
            path = Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + fileName
        } else {
            path = Environment.getExternalStorageDirectory().path + "/DCIM/" + fileName
        }
        val outputUri = path
        val file = File(outputUri)
        // Deletes any existing file with the same name so the new JPEG replaces it.
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(outputUri)
            // The stream is always closed; the image is inserted into MediaStore only when
            // compress reports success.
            out.use {
                // JPEG at quality 90; MediaStore.insertImage only runs when compress returns true.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush()
                    out.close()
                    MediaStore.Images.Media.insertImage(this.contentResolver, file.absolutePath, fileName, null)
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Rethrown so the caller's IOException handler shows the failure toast;
            // FileNotFoundException is a subclass of IOException.
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }

        // The scan broadcast is sent whenever no exception escaped, including when compress
        // returned false.
        val uri = Uri.parse("file://$path")
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
}
