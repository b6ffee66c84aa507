/*
 * Form for creating or editing one service category. An existing category and its list index
 * arrive through the intent extras "service" and "position". Without them, a blank category with
 * id -1 is used, and that id marks it as new. The radio group sets catgoryType from 0 to 3.
 * Confirming checks the name, then calls either the add or the update API depending on that id. On
 * success the screen changes Constant.serviceCategoryList and posts a CatEvent, so the list screen
 * reloads.
 */
package org.selvivik.teahouse.ui.service

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.net.ServiceApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.Constant

/**
 * 新建或编辑服务分类的界面
 */
class ServicesCategoryAddActivity : BaseActivity() {
    /**
     * This is null until initPresenter reads the intent. initView replaces a null with a blank
     * category, so later code can expect a value.
     */
    private var category: ServiceCategory? = null
    /**
     * This is the index in Constant.serviceCategoryList to overwrite on update. It defaults to 0
     * when the extra is absent, but only the update path, taken for categories passed in from the
     * list screen, uses it.
     */
    private var position: Int = 0
    override fun getResId(): Int {
        return R.layout.activity_service_add
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        title = "新建分类"
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("确定")
    }

    override fun initPresenter() {
        category = intent.getParcelableExtra("service")
        position = intent.getIntExtra("position", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val category = this.category
        if (category != null) {
            findViewById<EditText>(R.id.serviceInputText).setText(category.catgoryName)
            // A type outside 0–3 leaves no radio button checked.
            when (category.catgoryType) {
                0 -> findViewById<RadioGroup>(R.id.serviceRadioGroup).check(R.id.serviceSecondBtn)
                1 -> findViewById<RadioGroup>(R.id.serviceRadioGroup).check(R.id.servicePacketBtn)
                2 -> findViewById<RadioGroup>(R.id.serviceRadioGroup).check(R.id.serviceTimingBtn)
                3 -> findViewById<RadioGroup>(R.id.serviceRadioGroup).check(R.id.serviceSpecialBtn)
            }
        } else {
            this.category = ServiceCategory()
            // An id of -1 is the marker barRightClick uses to pick submitNew over submitUpdate.
            this.category?.catgoryId = -1
        }
        // The listener is attached after the initial check() above, so restoring the saved type
        // does not trigger it.
        findViewById<RadioGroup>(R.id.serviceRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.serviceSecondBtn -> this@ServicesCategoryAddActivity.category?.catgoryType = 0
                R.id.servicePacketBtn -> this@ServicesCategoryAddActivity.category?.catgoryType = 1
                R.id.serviceTimingBtn -> this@ServicesCategoryAddActivity.category?.catgoryType = 2
                R.id.serviceSpecialBtn -> this@ServicesCategoryAddActivity.category?.catgoryType = 3
            }
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        val name = findViewById<EditText>(R.id.serviceInputText).text.toString()
        // An empty name shows a toast and saves nothing.
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入分类名称", Toast.LENGTH_SHORT).show()
            return
        }
        category?.let {
            // The name is written into the category first, so both submit paths read it from
            // there.
            it.catgoryName = name
            if (it.catgoryId == -1) {
                submitNew()
            } else {
                submitUpdate()
            }
        }
    }

    private fun submitNew() {
        category?.let {
            ServiceApi.instance.addServiceCategory(this, it.catgoryName, it.catgoryType, object : NetRequest.ResultCallback<ServiceCategory>() {
                override fun onError(e: Throwable) {
                    this@ServicesCategoryAddActivity.showErrorDialog("操作失败")
                }

                override fun onStart() {
                    super.onStart()
                    this@ServicesCategoryAddActivity.showLoading()
                }

                override fun onSuccess(data: ServiceCategory) {
                    showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                        // The server's returned category is appended before CatEvent(0) is posted,
                        // so subscribers reload a list that already includes it.
                        Constant.serviceCategoryList.add(data)
                        EventBus.getDefault().post(CatEvent(0))
                        // Only the create path sets RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    })
                }

            })
        }
    }

    private fun submitUpdate() {
        category?.let {
            val id = it.catgoryId
            val name = it.catgoryName
            ServiceApi.instance.updateServiceCategory(this, id, name, it.catgoryType, object : NetRequest.ResultCallback<ServiceCategory>() {
                override fun onStart() {
                    super.onStart()
                    this@ServicesCategoryAddActivity.showLoading()
                }

                override fun onError(e: Throwable) {
                    this@ServicesCategoryAddActivity.showErrorDialog("操作失败")
                }

                override fun onSuccess(data: ServiceCategory) {
                    showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                        // The entry at the passed index is replaced with the server's copy. This
                        // is correct only while that index still matches the category's place in
                        // the shared list.
                        Constant.serviceCategoryList.set(position, data)
                        EventBus.getDefault().post(CatEvent(1))
                        finish()
                    })
                }

            })
        }
    }

}
