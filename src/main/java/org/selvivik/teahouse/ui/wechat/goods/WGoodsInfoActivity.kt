/*
 * Lets the user edit one goods item passed in through the intent: it shows the item, lets them
 * pick a new picture, and saves the description and online price, or deletes the item. The Goods
 * object, its list position and the isAll flag are read from extras in initPresenter, and initView
 * reads them back. Saving starts from the bar's right button. If a picture was picked, it is
 * uploaded first, and the returned path is written into goods before the update request. A
 * successful save or delete reports back to the caller when the success dialog is dismissed, and
 * then the screen closes.
 */
package org.selvivik.teahouse.ui.wechat.goods

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.JsonObject
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.dialog.showProgress
import com.quarovia.library.utils.setResultData
import kotlinx.android.synthetic.main.activity_w_goods_info.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.net.ApiClient
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.loadImage
import java.io.File
import java.net.URI
import java.net.URISyntaxException

class WGoodsInfoActivity : BaseActivity() {

    /**
     * Shared by the upload and save steps: the upload writes goodsImage into it, and saveGoods
     * writes the description and online price before sending.
     */
    private lateinit var goods: Goods
    /**
     * Not used to change anything here, only echoed back in both results so the caller can find
     * the item in its list.
     */
    private var position : Int = 0
    /**
     * Set only when the picker returns OK; while it is non-null, saving uploads the picture first.
     */
    private var imageFile: File? = null
    private var isAll : Int = 0

    override fun initBar() {
        super.initBar()
        title = ""
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")

    }

    override fun initPresenter() {
        // The cast throws if the "data" extra is missing or is not a Goods.
        goods = intent.getSerializableExtra("data") as Goods
        position = intent.getIntExtra("position" ,0)
        isAll = intent.getIntExtra("isAll" ,0)
    }

    override fun getResId(): Int {
        return R.layout.activity_w_goods_info
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun barRightClick(menuItem: MenuItem) {
        // A newly picked image is uploaded first; saving follows the upload
        if (imageFile != null)
            uploadImage()
        else
            saveGoods()
    }

    override fun initView(savedInstanceState: Bundle?) {

        // With isAll set to 1, the online price row is hidden and the online price is taken from
        // goodsPrice. For example, a goodsPrice of 12.5 fills tvGoodsOnline with 12.5, and
        // saveGoods then sends 12.5 as the online price.
        if (isAll == 1){
            rlGoodsOnline.visibility = View.GONE
            goods?.apply {
                onlinePrice = goods.goodsPrice
            }
        }

        tvGoodsName.text = goods.goodsName
        tvGoodsCategory.text = goods.catgoryName
        tvGoodsOrigin.text = goods.goodsPrice.toString()

        tvGoodsOnline.setText(goods.onlinePrice.toString())
        tvGoodsCategory.text = goods.catgoryName
        tvGoodsDesc.setText(goods.goodsDesc)

        ivPic.loadImage(ImageUtil.getImage(goods.goodsImage))

        btnCancel.setOnClickListener {
            deleteGoods()
        }

        ivPic.setOnClickListener {
            // onActivityResult checks only the result code, so any OK result that carries an
            // "output" Uri replaces the picture.
            startActivityForResult<MediaChoseActivity>(9001)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.getParcelableExtra("output")
            try {
                imageFile = File(URI(uri.toString()))
                // Disk and memory caching are off so the preview shows the newly picked file
                // rather than an older cached image.
                GlideHelper.getRequestManager(this)
                        .load(uri)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(ivPic)
            } catch (e: URISyntaxException) {
                // URI syntax error
                e.printStackTrace()
            }

        }
    }

    private fun uploadImage(){
        ApiClient.uploadGoodsImage(this,0,imageFile!!, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showProgress()
            }

            override fun onError(e: Throwable) {
                showErrorDialog("上传图片失败")
            }

            override fun onSuccess(result: JsonObject) {
                // The returned "img" path replaces goods.goodsImage, so the update that follows
                // sends the new picture.
                goods.goodsImage  = result.get("img").asString
                saveGoods()
            }
        }
        )
    }

    /**
     * Both checks run before any request and return early after a toast. "12.5" passes the price
     * check, while "abc" or an empty field stops the save.
     */
    private fun saveGoods(){

        val desc = tvGoodsDesc.text.toString()
        if (StringUtils.isEmpty(desc)){
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show()
            return
        }
        val online =  tvGoodsOnline.text.toString()
        if (online.toFloatOrNull() == null){
            Toast.makeText(this,"请输入线上单价",Toast.LENGTH_SHORT).show()
            return
        }

        // goods is changed only once both inputs are valid, so a rejected save leaves it as it
        // was.
        goods.goodsDesc = desc
        goods.onlinePrice = online.toFloat()
        ApiClient.updateGoods(this,goods.goodsId,goods.goodsDesc,goods.goodsImage,goods.onlinePrice, object : NetRequest.ResultCallback<Goods>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }

            override fun onSuccess(result: Goods) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    // The result (code 1001, updated Goods, position) is set only when the dialog
                    // closes, and finish follows, so the caller never sees a partial save.
                    setResultData(1001,"data" to result,"position" to position)
                    finish()
                })
            }
        }
        )
    }

    private fun deleteGoods() {
        ApiClient.deleteGoods(this,goods.goodsId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }

            override fun onSuccess(result: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    // Deletion returns code 1002 with only the position, since there is no item
                    // left to send back.
                    setResultData(1002,"position" to position)
                    finish()
                })
            }

        })
    }

}
