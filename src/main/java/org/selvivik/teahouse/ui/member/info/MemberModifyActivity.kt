/*
 * Edits one numeric value and sends it to the server: a member's balance (type 0), points (type
 * 1), stock by stockId (type 2), or stock for goods picked from GoodsActivity (type 3). The "type"
 * extra, kept in modifyType, chooses the title, the field setup in initView and the MemberApi call
 * in submit. The bar's right button runs submit, which checks the input and calls the API with one
 * shared callback. On success, dismissing the dialog returns the typed value with RESULT_OK and
 * closes the screen.
 */
package org.selvivik.teahouse.ui.member.info

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.JsonObject
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.waitingPd
import com.quarovia.library.utils.ActivityUtils
import kotlinx.android.synthetic.main.activity_member_modify.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.goods.GoodsActivity

/**
 * 修改余额，修改库存
 * modifyType=0,修改余额
 * modifyType=1,修改积分
 * modifyType=2,按stockId修改库存
 * modifyType=3,选择商品修改库存
 */
class MemberModifyActivity : BaseActivity() {

    /**
     * 修改类型
     */
    private var modifyType = 0

    /**
     * 当前值
     */
    private lateinit var value: String

    /**
     * 会员Id
     */
    private var memberId = 0

    /**
     * stockId
     */
    private var stockId = 0

    /**
     * goodsId
     */
    private var goodsId = 0

    override fun hasBar(): Boolean = true

    override fun getResId(): Int = R.layout.activity_member_modify

    override fun initBar() {
        super.initBar()
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
        // Reads the extra directly, so the title does not depend on initPresenter; types outside 0
        // to 3 set no title here.
        when (intent.getIntExtra("type", 0)) {
            0 -> {
                setTitle("")
            }
            1 -> {
                setTitle("")
            }
            2 -> {
                setTitle("")
            }
            3 -> {
                setTitle("")
            }
        }
    }

    override fun initPresenter() {
        modifyType = intent.getIntExtra("type", 0)
        memberId = intent.getIntExtra("memberId", 0)
        stockId = intent.getIntExtra("stockId", 0)
        // Type 3 has no current value, so value stays uninitialised; only branches 0 to 2 of
        // initView read it.
        if (modifyType != 3) {
            value = intent.getStringExtra("value")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        when (modifyType) {
            0 -> {
                mValueEdit.setText(value)
                tvValue.text = ""
                mValueEdit.hint = ""
                // Balance and points accept decimals; the stock types below take whole numbers
                // only.
                mValueEdit.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or  InputType.TYPE_CLASS_NUMBER
            }
            1 -> {
                mValueEdit.setText(value)
                tvValue.text = ""
                mValueEdit.hint = ""
                mValueEdit.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or  InputType.TYPE_CLASS_NUMBER
            }
            2 -> {
                mValueEdit.setText(value)
                tvValue.text = ""
                mValueEdit.hint = ""
                mValueEdit.inputType = InputType.TYPE_CLASS_NUMBER
            }
            3 -> {
                mGoodsEt.visibility = View.VISIBLE
                tvGoods.visibility = View.VISIBLE
                tvValue.text = ""
                mValueEdit.hint = ""
                mValueEdit.inputType = InputType.TYPE_CLASS_NUMBER
                mGoodsEt.setOnClickListener {
                    // The picked goods come back through onActivityResult, which fills goodsId and
                    // the goods field.
                    startActivityForResult<GoodsActivity>(9001, "isChoice" to true)
                }
            }
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        submit()
    }

    /**
     * requestCode is not checked; the goods picker is the only screen started here. A missing
     * goodsId becomes 0, which submit treats as nothing picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            goodsId = data.getIntExtra("goodsId", 0)
            val goodsName = data.getStringExtra("goodsName")
            mGoodsEt.text = goodsName
        }
    }

    /**
     * 提交修改
     */
    fun submit() {
        // One callback serves all four types. It is built before validation, so an early return
        // sends no request.
        val callback = object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                waitingPd.show(this@MemberModifyActivity)
            }

            override fun onSuccess(t: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener { dialog ->
                    dialog.dismiss()
                    // Returns the text the user typed, not a value from the server response;
                    // MemberIntegralActivity parses it as a number.
                    ActivityUtils.setResult(this@MemberModifyActivity, android.app.Activity.RESULT_OK, "value" to mValueEdit.text.toString())
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                // The screen stays open with the input kept, so the user can submit again.
                showErrorDialog("")
            }
        }
        when (modifyType) {
            0 -> {
                // Empty input shows a toast and returns before any request; each branch repeats
                // this check.
                if (StringUtils.isEmpty(mValueEdit.text.toString())) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                    return
                }
                MemberApi.modifyBalance(this, memberId, mValueEdit.text.toString(), mDescEdit.text.toString(), callback)
            }
            1 -> {
                if (StringUtils.isEmpty(mValueEdit.text.toString())) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                    return
                }
                MemberApi.modifyIntegral(this, memberId, mValueEdit.text.toString(), mDescEdit.text.toString(), callback)
            }
            2 -> {
                if (StringUtils.isEmpty(mValueEdit.text.toString())) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                    return
                }
                // stockId is sent and goodsId is null, so stockId 7 gives modifyStock(memberId, 7,
                // null, ...); type 3 swaps them.
                MemberApi.modifyStock(this, memberId, stockId,null, mValueEdit.text.toString(), mDescEdit.text.toString(), callback)
            }
            3 -> {
                // goodsId stays 0 until goods are picked, and this check runs before the value
                // check.
                if (goodsId == 0) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                    return
                }
                if (StringUtils.isEmpty(mValueEdit.text.toString())) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                    return
                }
                MemberApi.modifyStock(this, memberId, null, goodsId, mValueEdit.text.toString(), mDescEdit.text.toString(), callback)
            }
        }
    }
}
