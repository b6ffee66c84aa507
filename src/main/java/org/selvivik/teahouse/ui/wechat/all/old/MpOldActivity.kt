/*
 * Shows a menu screen with a titled bar and back icon, whose four buttons each open a separate
 * screen for goods, service, table or card settings. It holds no state and loads no data.
 */
package org.selvivik.teahouse.ui.wechat.all.old

import android.os.Bundle
import com.quarovia.library.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_mp_old.*
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.ui.wechat.card.WCardctivity
import org.selvivik.teahouse.ui.wechat.goods.WGoodsSettingActivity
import org.selvivik.teahouse.ui.wechat.service.WServiceSettingActivity
import org.selvivik.teahouse.ui.wechat.table.WTableListActivity

class MpOldActivity : BaseActivity() {
    override fun getResId(): Int {
        return R.layout.activity_mp_old
    }

    override fun initBar() {
        super.initBar()
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
    }

    /**
     * Left empty because this screen only navigates and has no presenter to set up.
     */
    override fun initPresenter() {

    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initView(bundle: Bundle?) {
        // Each click starts its target with no extras and leaves this screen underneath on the
        // back stack.
        btnGoods.setOnClickListener { startActivity<WGoodsSettingActivity>() }
        btnService.setOnClickListener { startActivity<WServiceSettingActivity>() }
        btnTable.setOnClickListener { startActivity<WTableListActivity>() }
        btnCard.setOnClickListener { startActivity<WCardctivity>() }
    }
}
