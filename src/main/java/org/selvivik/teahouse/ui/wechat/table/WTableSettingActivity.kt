/*
 * Shows and edits the shop's reservation cancel time. On creation it fetches the shop setting,
 * writes reserveCancelTime into tvValue, keeps settingId, and then makes rlValue open
 * InputTextActivity so a new value can be entered. The returned text replaces tvValue, and the
 * right bar button posts tvValue together with settingId. Both requests show a loading dialog when
 * they start and hide it when they finish. settingId is the only state carried from the load to
 * the submit.
 */
package org.selvivik.teahouse.ui.wechat.table

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.TeahouseApi

/**
 * 描述：微信包间取消时间设置
 */
class WTableSettingActivity : BaseActivity() {

    /**
     * Filled from the loaded setting. It stays -1 when the response has no settingId or the load
     * has not succeeded, and is then submitted as "-1".
     */
    private var settingId = -1

    public override fun initBar() {
        super.initBar()
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun barRightClick(menuItem: MenuItem) {
        submitSetting()
    }


    override fun getResId(): Int {
        return R.layout.activity_w_table_setting
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadSettings()
    }

    override fun initPresenter() {

    }

    private fun loadSettings() { // 加载取消时间
        TeahouseApi.getShopSetting(this, object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onError(e: Throwable) {}
            override fun onSuccess(response: JSONObject) {
                // When the response has no data object, nothing is shown and rlValue gets no click
                // listener, so editing is only possible after a successful load.
                response.optJSONObject("data")?.let { data ->
                    val value = data.optInt("reserveCancelTime")
                    settingId = data.optInt("settingId", -1)
                    findViewById<TextView>(R.id.tvValue).text = "$value"
                    findViewById<RelativeLayout>(R.id.rlValue).setOnClickListener { view: View? ->
                        // 9002: request code for the input page result
                        startActivityForResult(Intent(this@WTableSettingActivity, InputTextActivity::class.java), 9002)
                    }
                }
            }

            override fun onStart() {
                super.onStart()
                showLoading()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results from the input page are taken, so a cancelled input page leaves
        // the shown value as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 9002){
            val resultText = data?.getStringExtra("resultText")
            // An empty or missing resultText also keeps the previous value, so tvValue cannot be
            // cleared this way.
            if (resultText.isNullOrEmpty().not()){
                findViewById<TextView>(R.id.tvValue).text = resultText
            }

        }
    }

    // 设置
    private fun submitSetting() {
        // The value is read back from the screen, so whatever tvValue shows, whether loaded or
        // typed, is what gets sent.
        val value = findViewById<TextView>(R.id.tvValue).text.toString()
        if (StringUtils.isEmpty(value)) {
            Toast.makeText(this, "请输入取消时间", Toast.LENGTH_SHORT).show()
            return
        }
        val map = HashMap<String, String>()
        map["reserveCancelTime"] = value.replace("", "")
        map["settingId"] = "$settingId"
        TeahouseApi.updateShopSettingFromMap(this, map, object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onError(e: Throwable) {}
            override fun onSuccess(response: JSONObject) {
                // The activity closes only after the success dialog is dismissed.
                showSuccessDialog("", DialogInterface.OnDismissListener { finish() })
            }

            override fun onStart() {
                super.onStart()
                showLoading()
            }

        })
    }
}
