/*
 * Shows one table's details and lets the user edit its description, pick a new picture, save, or
 * delete it. The table and its row index come in through the intent extras "data" and "position".
 * Saving runs in two steps when a picture was picked: the image is uploaded, its returned URL is
 * stored on the table, and then the table update is sent. Otherwise the update is sent on its own.
 * Both save and delete end by returning the row index to the caller under result codes 1001 and
 * 1002, after the user dismisses the success dialog.
 */
package org.selvivik.teahouse.ui.wechat.table

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.JsonObject
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.GlideHelper
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.setResultWithExtras

import java.io.File
import java.net.URI
import java.net.URISyntaxException

import kotlinx.android.synthetic.main.activity_w_table_info.*

import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.net.ApiClient
import org.selvivik.teahouse.net.util.NetRequest

class WTableInfoActivity : BaseActivity() {

    /**
     * Holds the description and image URL that are sent on save; both fields are overwritten
     * locally before the update request goes out.
     */
    private lateinit var table: Table

    /**
     * This is the index of the table in the caller's list, echoed back in every result so the
     * caller can change or remove the right row; it defaults to 0 when the extra is absent.
     */
    private  var position: Int = 0

    /**
     * The table is lateinit, so it has to be assigned here before any view code reads it, or
     * access throws.
     */
    override fun initPresenter() {
        table = intent.getSerializableExtra("data") as Table
        position = intent.getIntExtra("position", 0)
    }

    override fun hasBar() = true

    override fun initBar() {
        super.initBar()
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    /**
     * A picked picture forces the upload path, which itself calls updateTable on success, so one
     * tap saves both the image and the description.
     */
    override fun barRightClick(menuItem: MenuItem) {
        if (imageFile != null) {
            uploadImage()
        } else {
            updateTable()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTableName.text = table.tableName
        tvTableCategory.text = table.catgoryName

        tvTableDesc.setText(table!!.tableDesc)


        btnCancel.setOnClickListener {
            //删除
            deleteTable()
        }


        ivPic.setOnClickListener {
            // 9001: pick a picture
            startActivityForResult<MediaChoseActivity>(9001)
        }
    }

    /**
     * This stays null until a picture result arrives; being non-null is what routes saving through
     * the upload.
     */
    private var imageFile: File? = null

    /**
     * The request code is not checked, so any RESULT_OK result carrying an "output" URI replaces
     * the pending image file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.getParcelableExtra("output")
            try {
                imageFile = File(URI("${uri}"))
                // Memory and disk caching are skipped so the freshly chosen local file is drawn
                // instead of an earlier cached image.
                GlideHelper.getRequestManager(this).load(uri)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(ivPic)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
    }

    override fun getResId() = R.layout.activity_w_table_info

    private fun uploadImage() {
        ApiClient.uploadImage(this, 0, imageFile!!, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
            }

            // The "img" string from the upload response becomes the table's image URL before the
            // update is chained.
            override fun onSuccess(jsonObject: JsonObject) {
                val imageUrl = jsonObject.get("img").asString
                table.tableImage = imageUrl
                updateTable()
            }

            override fun onError(throwable: Throwable) {
                showErrorDialog("上传图片失败")
            }

        })
    }

    private fun updateTable() {
        // The description is read from the field at save time, so edits made after the screen
        // opened are included.
        val desc = tvTableDesc.text.toString()

        table.tableDesc = desc

        ApiClient.updateTable(this, table.tableId, table.tableDesc, table.tableImage,object : NetRequest.ResultCallback<Table>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(t: Table) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    // 1001: table updated
                    setResultWithExtras(1001, "data" to t, "position" to position)
                    finish()
                })
            }

            override fun onError(throwable: Throwable) {
                showErrorDialog("")
            }
        })

    }


    private fun deleteTable() {
        ApiClient.deleteTable(this, table.tableId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(t: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    // 1002: table deleted
                    setResultWithExtras(1002, "position" to position)
                    finish()
                })
            }

            override fun onError(throwable: Throwable) {
                showErrorDialog("")
            }

        })
    }

}
