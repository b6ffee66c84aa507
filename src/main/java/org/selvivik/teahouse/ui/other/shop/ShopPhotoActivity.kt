/*
 * Lets the user edit a shop's list of up to four photos in a four-column grid and then save it to
 * the server. The starting entries come from a comma-separated "pics" intent extra. The add cell
 * opens a picker with request code 9001, and the picked paths are appended up to the limit. On the
 * bar's right button, each entry that exists as a local file is re-encoded as JPEG and uploaded,
 * and every other entry is kept as an already-remote reference. picCount, uploadedCount and
 * uploadPic are shared by the loop and the upload callbacks, so the shop update is sent once every
 * entry is accounted for.
 */
package org.selvivik.teahouse.ui.other.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.photo.ImageGridAdapter
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.utils.ImageRequestManager
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.dialog.showProgress
import com.quarovia.library.utils.JsonUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_shop_photo.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.ShopEvent
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

class ShopPhotoActivity : BaseActivity() {
    private lateinit var mAdapter: PicAdapter
    /**
     * Number of entries in the current save run. A save is submitted when uploadedCount reaches
     * this value.
     */
    private var picCount = 0
    private var uploadedCount = 0
    /**
     * Server-side references gathered during a save, in the order each entry is resolved. It is
     * recreated at the start of every save.
     */
    private lateinit var uploadPic: MutableList<String>

    override fun getResId(): Int {
        return R.layout.activity_shop_photo
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initPresenter() {
        mAdapter = PicAdapter(this, object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Only the trailing cell acts here, and only while fewer than four photos exist.
                // For example, with 2 photos itemCount is 3, so a click at index 2 opens the
                // picker.
                if (i == mAdapter.itemCount - 1 && mAdapter.data.size < 4) {
                    startActivityForResult<MediaChoseActivity>(9001)
                }
            }
        })

        val pics = intent.getStringExtra("pics")
        // A missing or empty extra leaves the list empty. "a,b" yields two entries.
        if (!pics.isNullOrEmpty()) {
            mAdapter.addPics(pics.split(","))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        picRecycler.layoutManager = GridLayoutManager(this, 4)
        picRecycler.adapter = mAdapter
    }

    class PicAdapter constructor(
            val context: Context,
            private val itemClickLitener: BaseQuickAdapter.OnItemChildClickListener
    ) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Holds local file paths and remote image references side by side. getItemCount never
         * shows more than four of them.
         */
        var data: MutableList<String> = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_pic, null)
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(helper: BaseViewHolder, i: Int) {
            // 未满 4 张时最后一格为添加按钮
            if (i == itemCount - 1 && data.size < 4) {
                helper.setImageResource(R.id.pic, R.drawable.grid_add).setGone(R.id.del, false)
            } else {
                val path = data[i]
                val uri = Uri.parse("file:///" + path)
                // A path that exists on disk is shown from the file. Anything else is treated as a
                // server reference and resolved through ImageUtil.getImage.
                if (File(path).exists()) {
                    helper.getView<ImageView>(R.id.pic).loadImage(uri)
                } else {
                    helper.getView<ImageView>(R.id.pic).loadImage(ImageUtil.getImage(path))
                }
                helper.setGone(R.id.del, true)
            }

            // Forwards the bound position to the activity's listener, which ignores every cell
            // except the add cell.
            helper.setOnClickListener(R.id.pic, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickLitener.onItemChildClick(null, v, i)
                }
            })

            helper.setOnClickListener(R.id.del, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // row, so the remaining rows get listeners with updated positions.
                    data.removeAt(i)
                    notifyDataSetChanged()
                }
            })
        }

        /**
         * With 0 photos there is 1 cell, the add button. With 3 photos there are 4 cells. With 4
         * or more there are 4 cells and no add button.
         */
        override fun getItemCount(): Int = if (data.size < 4) data.size + 1 else 4

        fun addPics(data: List<String>) {
            this.data.addAll(data)
            notifyDataSetChanged()
        }

        fun addPic(data: String) {
            this.data.add(data)
            notifyDataSetChanged()
        }

        fun clearData() {
            this.data.clear()
            notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val chosePictures = data?.getSerializableExtra("data") as ArrayList<String>
            // Only the result code is checked here. take(4 - size) caps the list: with 3 photos
            // and 2 picked, only the first pick is added.
            mAdapter.addPics(chosePictures.take(4 - mAdapter.data.size))
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        uploadPics()
    }

    private fun uploadPics() {
        uploadPic = arrayListOf()
        // Fixed for this run, so photos deleted later do not change the target count.
        picCount = mAdapter.data.size
        if (picCount > 0) {
            val savePath = if (ImageRequestManager.isExternalStorageAvailable()) {
                Environment.getExternalStorageDirectory().absolutePath
            } else {
                Environment.getRootDirectory().absolutePath
            }
            uploadedCount = 0
            // Remote entries are counted straight away. Local entries are counted only when their
            // upload succeeds, which may happen after this loop ends.
            for (i in 0..(picCount - 1)) {
                val path = mAdapter.data[i]
                // 本地文件说明是新增的图片，压缩后上传
                if (File(path).exists()) {
                    val params = ImageGridAdapter.itemLayoutParams
                    compressAndUpload(savePath, path, params)
                } else {
                    // 本地不存在说明是已上传过的图片，不需要上传
                    uploadPic.add(path)
                    uploadedCount += 1
                }

                // 所有图片处理完成后提交服务端
                if (uploadedCount == picCount) {
                    // When every entry is remote, this fires after the last one. Otherwise the
                    // upload callback performs the final submit.
                    submitPhotos()
                }
            }
        } else {
            // With no photos, an empty list string is submitted.
            submitPhotos()
        }

    }

    private fun compressAndUpload(
            storagePath: String,
            path: String,
            itemLayoutParams: RecyclerView.LayoutParams) {
        // Compressed copies are written under a "selvivik" folder in the chosen storage root.
        var dir = File(storagePath + "/selvivik")
        if (!dir.exists()) {
            dir.mkdir()
        }

        // The current time in milliseconds gives each temporary JPEG its own name.
        var file = File(storagePath + "/selvivik", System.currentTimeMillis().toString() + ".jpg")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val bitmap = ImageRequestManager.decodeBitmap(path, true, 0)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        if (bitmap != null && fos != null) {
            // Re-encodes at JPEG quality 90 into the temporary file that gets uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        }

        val callback = object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                this@ShopPhotoActivity.showProgress()
            }

            override fun onSuccess(resp: JsonObject) {
                // Stores the server's "img" value as this photo's reference. The upload that
                // brings the count up to picCount triggers the submit.
                uploadPic.add(resp.get("img").asString)
                uploadedCount += 1
                if (uploadedCount == picCount) {
                    submitPhotos()
                }
                // The temporary copy is removed after its reference has been recorded.
                file.delete()
            }

            override fun onError(throwable: Throwable) {

            }
        }
        ShopApi.instance.uploadShopPhoto(this, file, callback)
    }

    private fun submitPhotos() {
        val pictures = StringBuilder()
        val size = uploadPic.size
        // Joins the references with commas. For example, ["a","b"] becomes "a,b", and an empty
        // list becomes "".
        for (i in 0..(size - 1)) {
            pictures.append(if (i == 0) uploadPic[i] else ("," + uploadPic[i]))
        }

        // Sent to updateShop as a single shopPhoto key/value pair.
        val params = "shopPhoto" to pictures.toString()
        val cb = object : NetRequest.ResultCallback<Shop>() {
            override fun onStart() {
                this@ShopPhotoActivity.showProgress()
            }

            override fun onFinish() {
                super.onFinish()
                // Closes the progress dialog opened in onStart, whatever the outcome.
                hideDialog()
            }

            override fun onSuccess(resp: Shop) {
                // Saves the returned shop as JSON and broadcasts it before closing with RESULT_OK.
                AppPrefs.setShopInfo(this@ShopPhotoActivity, JsonUtils.toJson(resp))
                EventBus.getDefault().post(ShopEvent(resp))
                toast("")
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(throwable: Throwable) {

            }
        }
        ShopApi.instance.updateShop(this, cb, params)
    }
}
