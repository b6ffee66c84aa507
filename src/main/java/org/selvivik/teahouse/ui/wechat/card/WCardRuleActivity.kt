/*
 * Edits one recharge rule of a card. The rule and its list position arrive in the starting intent,
 * and the screen finishes with a RESULT_OK result whose "type" tells the caller to save (0) or
 * delete (1) the entry at that position. initPresenter must run before initView, because filling
 * the fields and showing the delete button depend on the rule it reads. A missing rule means a new
 * entry, so the fields stay empty and the delete button is not made visible.
 */
package org.selvivik.teahouse.ui.wechat.card

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.ActivityUtils
import kotlinx.android.synthetic.main.activity_w_card_rule.*
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.CardRule

class WCardRuleActivity : BaseActivity() {

    private var rule: CardRule? = null
    /**
     * Index of the rule in the caller's list, echoed back unchanged in both kinds of result; it is
     * 0 when the intent carries no position.
     */
    private var position: Int = 0

    override fun getResId(): Int {
        return R.layout.activity_w_card_rule
    }

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun initPresenter() {
        rule = intent.getSerializableExtra("data") as CardRule?
        position = intent.getIntExtra("position", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (rule != null) {
            etRecharge.setText(rule!!.rechargeRule.toString())
            etGiving.setText(rule!!.givingRule.toString())
            // Delete is offered only when an existing rule was passed in, since a new entry has
            // nothing at its position to remove.
            btnDel.visibility = View.VISIBLE
            // type 1: delete the rule at this position
            btnDel.setOnClickListener {
                ActivityUtils.setResult(this, Activity.RESULT_OK, "type" to 1, "position" to position)
                finish()
            }
        }
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun barRightClick(menuItem: MenuItem) {
        val recharge = etRecharge.text.toString()
        val giving = etGiving.text.toString()
        // Recharge must be present and non-zero, so an input of "0" stops here with a toast and no
        // result.
        if (StringUtils.isEmpty(recharge) || recharge.toInt() == 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        // Giving only has to be non-empty, so a giving value of "0" is accepted, unlike recharge.
        if (StringUtils.isEmpty(giving)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            return
        }
        // type 0: save the rule at this position
        ActivityUtils.setResult(this, Activity.RESULT_OK, "type" to 0, "position" to position,
                "data" to CardRule(-1, -1, giving.toInt(), recharge.toInt()))
        finish()
    }
}
