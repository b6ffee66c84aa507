/*
 * Loads the shop's duty-type setting, shows it as one of two radio buttons and saves the chosen
 * value back. initView starts the load, which stores settingId and checks a radio button. Saving
 * sends that settingId with dutyType "0" or "1" taken from the radio state. Both requests show
 * loading on start and hide it on finish. A failed load closes the screen.
 */
package org.selvivik.teahouse.ui.other.option

import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.TeahouseApi

class OptionDutySettingActivity : BaseActivity() {
    /**
     * Stays 0 until a load succeeds, so a save before that sends settingId "0".
     */
    private var settingId = 0

    override fun initBar() {
        title = "班次范围"
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }

    override fun getResId(): Int {
        return R.layout.activity_option_duty
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initPresenter() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        loadSetting()
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        saveSetting()
    }

    private fun loadSetting() {
        TeahouseApi.getShopSetting(this, object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(response: JSONObject) {
                val data = response.optJSONObject("data")
                if (data != null) {
                    settingId = data.optInt("settingId")
                    // optInt yields 0 when dutyType is missing, so a missing value selects
                    // searchDutyBegin, and any nonzero value selects searchDutyEnd.
                    if (data.optInt("dutyType") == 0) {
                        findViewById<RadioGroup>(R.id.searchDutyGroup).check(R.id.searchDutyBegin)
                    } else {
                        findViewById<RadioGroup>(R.id.searchDutyGroup).check(R.id.searchDutyEnd)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Closing here means the screen cannot save without a settingId from the server.
                finish()
            }
        })
    }

    private fun saveSetting() {
        val map = HashMap<String, String>()
        map["settingId"] = settingId.toString()
        // If searchDutyBegin is not checked, "1" is sent, including when neither button is
        // checked.
        map["dutyType"] = if (findViewById<RadioButton>(R.id.searchDutyBegin).isChecked) "0" else "1"

        TeahouseApi.updateShopSettingFromMap(this, map, object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(response: JSONObject) {
                // The screen stays open after saving, and no result is set for the caller.
                Toast.makeText(this@OptionDutySettingActivity, "保存成功", Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: Throwable) {

            }
        })
    }
}
