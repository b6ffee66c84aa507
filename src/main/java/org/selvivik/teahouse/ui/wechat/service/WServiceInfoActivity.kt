/*
 * Shows one Service passed in through the intent extras, lets the user edit its description,
 * online price and photo, and saves or deletes it on the server through CardApi. initPresenter
 * reads the extras before initView fills the views, so service is set before any view reads it. A
 * photo picked in MediaChoseActivity is kept in photoFile, and the bar's right button then uploads
 * it, stores the returned image path in service and saves. A successful save or delete returns
 * result code 1001 or 1002 with the list position to the caller and finishes.
 */
package org.selvivik.teahouse.ui.wechat.service

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.JsonObject
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.setResultWith
import kotlinx.android.synthetic.main.activity_w_service_info.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.loadImage
import java.io.File
import java.net.URI
import java.net.URISyntaxException

class WServiceInfoActivity : BaseActivity() {

    // A newly picked photo is uploaded first; the service is saved once the upload succeeds.
    override fun barRightClick(item: MenuItem) {
        if (photoFile != null) uploadImage() else saveService()
    }

    private lateinit var service: Service
    /**
     * When 1, the online price row is hidden and the online price is forced to the original price,
     * so a save sends servicePrice as the online price.
     */
    private var isAllFlag: Int = 0
    /**
     * Index passed in by the caller and echoed back unchanged in both results, so the caller can
     * update or remove that item.
     */
    private var position: Int = 0
    /**
     * Null until a photo is picked; a non-null value routes the save through uploadImage first.
     */
    private var photoFile: File? = null

    override fun getResId(): Int {
        return R.layout.activity_w_service_info
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        super.initBar()
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initPresenter() {
        // The cast throws if the "data" extra is missing or not a Service.
        service = intent.getSerializableExtra("data") as Service
        position = intent.getIntExtra("position", 0)
        isAllFlag = intent.getIntExtra("isAll", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (isAllFlag == 1) {
            rlServiceOnline.visibility = View.GONE
            // Must come before the online price is written into tvServiceOnline below, or the
            // field would show the old value.
            service.onlinePrice = service.servicePrice
        }
        tvServiceName.text = service.serviceName
        tvServiceCategory.text = service.catgoryName
        tvServiceOrigin.text = "¥${service.servicePrice}"
        tvServiceOnline.setText(service.onlinePrice.toString())
        tvServiceCategory.text = service.catgoryName
        tvServiceDesc.setText(service.serviceDesc)
        ivPic.loadImage(ImageUrls.imageUrl(service.serviceImage))

        btnCancel.setOnClickListener {
            removeService()
        }
        ivPic.setOnClickListener {
            // onActivityResult does not check this request code, so any RESULT_OK with an "output"
            // Uri is taken as the picked photo.
            startActivityForResult<MediaChoseActivity>(9001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var url = if (data != null) {
                data.getParcelableExtra<Uri>("output")
            } else null
            try {
                // File(URI) needs a file URI, so the picker's "output" Uri is expected to point at
                // a local file.
                photoFile = File(URI(url.toString()))
                // Caching is turned off so a newly picked file is shown even if its path matches
                // an image loaded earlier.
                GlideHelper.getRequestManager(this)
                        .load(url)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(ivPic as ImageView)
            } catch (e: URISyntaxException) {
                // On a malformed URI, photoFile and the preview keep their previous state.
                e.printStackTrace()
            }
        }
    }

    private fun uploadImage() {
        CardApi.updatePhoto(this, 0, photoFile!!, object : NetRequest.ResultCallback<JsonObject>(){
            override fun onStart() {
                showLoading()
            }
            override fun onSuccess(result: JsonObject) {
                // The "img" field of the upload response becomes the service image, which
                // saveService then sends.
                service.serviceImage = result["img"].asString
                saveService()
            }
            override fun onError(error: Throwable) {
                showErrorDialog("上传图片失败")
            }
        })
    }

    private fun saveService() {
        val desc = tvServiceDesc.text.toString()
        // An empty description stops the save with a toast before any request is made.
        if (StringUtils.isEmpty(desc)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }

        val onlinePrice = tvServiceOnline.text.toString()
        // For example "12.5" passes, while "" or "12,5" fails toFloatOrNull and shows the toast.
        if (onlinePrice.toFloatOrNull() == null) {
            Toast.makeText(this, "请输入线上单价", Toast.LENGTH_SHORT).show()
            return
        }

        service.serviceDesc = desc
        service.onlinePrice = onlinePrice.toFloat()
        // A null image is sent as an empty string.
        CardApi.updateService(this, service.serviceId, service.serviceDesc, service.serviceImage ?: "", service.onlinePrice, object : NetRequest.ResultCallback<Service>(){

            override fun onStart() {
                super.onStart()
                showLoading()
            }
            override fun onSuccess(result: Service) {
                showSuccessDialog("", object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        // Finishing waits for the dialog to be dismissed; the caller gets the
                        // Service returned by the server, not the local copy.
                        setResultWith(1001, "data" to result, "position" to position)
                        finish()
                    }
                })
            }
            override fun onError(error: Throwable) {
                showErrorDialog("")
            }
        })
    }

    private fun removeService() {
        CardApi.deleteService(this, service.serviceId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(result: JsonObject) {
                showSuccessDialog("", object : DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        // Only the position is returned, since the item is gone.
                        setResultWith(1002, "position" to position)
                        finish()
                    }
                })
            }

            override fun onError(error: Throwable) {
                showErrorDialog("")
            }
        })
    }
}
