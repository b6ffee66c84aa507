/*
 * Creates a settlement channel or renames an existing one, can delete an existing one, and reports
 * the outcome to the caller through result codes. initPresenter reads an optional "data" channel
 * and a "position" from the intent. Whether channel is null then decides the bar title, whether
 * the delete button shows, and whether saving adds or updates. The name is edited in
 * InputTextActivity under request code 9001 and written into nameText, which saving then reads. A
 * successful call returns 1000 (created), 1001 (edited) or 1002 (deleted) once its success dialog
 * is dismissed.
 */
package org.selvivik.teahouse.ui.other.channel

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.ResultHelper
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.SettlementChannel
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.NetRequest

class ChannelInfoActivity : BaseActivity() {
    /**
     * Null means create mode; set only from the "data" intent extra.
     */
    private var channel: SettlementChannel? = null
    /**
     * The channel's index in the caller's list, 0 if absent, sent back unchanged with results 1001
     * and 1002.
     */
    private var position = 0

    override fun initBar() {
        // Reads channel, so the title is only correct if initPresenter has already run.
        title = if (channel == null) "新建结算渠道" else "修改结算渠道"
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }

    override fun initPresenter() {
        val channel = intent.getSerializableExtra("data")
        if (channel != null) this.channel = channel as SettlementChannel
        position = intent.getIntExtra("position", 0)
    }

    override fun getResId(): Int {
        return R.layout.activity_channel_info
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.nameBtn).setOnClickListener {
            val nameText = findViewById<TextView>(R.id.nameText)
            // The current name goes in as "text" so the input screen starts from it; the reply
            // arrives in onActivityResult under 9001.
            this@ChannelInfoActivity.startActivityForResult<InputTextActivity>(9001, "title" to "名称", "hint" to "请输入名称", "text" to nameText.text.toString())
        }

        if (channel != null) {
            findViewById<TextView>(R.id.nameText).text = channel?.typeName
            findViewById<Button>(R.id.btnDel).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnDel).setOnClickListener { deleteChannel() }
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        saveChannel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the name as it was.
        if (RESULT_OK == resultCode && requestCode == 9001) {
            val resultText = data?.getStringExtra("resultText")
            findViewById<TextView>(R.id.nameText).text = resultText
        }
    }

    private fun saveChannel() {
        val callback = object : NetRequest.ResultCallback<SettlementChannel>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(data: SettlementChannel) {
                // The result is set and the screen closed only when the dialog is dismissed, so
                // the caller sees nothing before then.
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    // 1001: existing channel edited, 1000: new channel created
                    if (channel != null) {
                        // An edit sends back the saved channel plus position so the caller can
                        // replace that row.
                        ResultHelper.setResultWithData(this@ChannelInfoActivity, 1001, "data" to data, "position" to position)
                    } else {
                        ResultHelper.setResultWithData(this@ChannelInfoActivity, 1000, "data" to data)
                    }
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("保存失败")
            }
        }

        if (channel != null) {
            // An update keeps the existing typeId and sends only the name currently shown in
            // nameText.
            ShopApi.instance.updateSettlementChannel(this, channel!!.typeId, findViewById<TextView>(R.id.nameText).text.toString(), callback)
        } else {
            ShopApi.instance.addSettlementChannel(this, findViewById<TextView>(R.id.nameText).text.toString(), callback)
        }
    }

    private fun deleteChannel() {
        // Only reached from the delete button, which initView wires up only when channel is
        // non-null.
        ShopApi.instance.deleteSettlementChannel(this, channel!!.typeId, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(data: JsonObject) {
                showSuccessDialog("删除成功", DialogInterface.OnDismissListener {
                    // No channel data is returned; position alone identifies the removed row.
                    ResultHelper.setResultWithData(this@ChannelInfoActivity, 1002, "position" to position)
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("删除失败")
            }
        })
    }

}
