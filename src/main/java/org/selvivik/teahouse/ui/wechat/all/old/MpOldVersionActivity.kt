/*
 * Shows a two-button chooser under a titled bar with a back icon. One button opens MpAuditActivity
 * and the other opens MpOldActivity, the button menu in the same package. Nothing is passed
 * between screens.
 */
package org.selvivik.teahouse.ui.wechat.all.old

import android.os.Bundle
import com.quarovia.library.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_mp_old_version.*
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.ui.wechat.all.MpAuditActivity

class MpOldVersionActivity : BaseActivity() {
    override fun getResId(): Int {
        return R.layout.activity_mp_old_version
    }

    override fun initBar() {
        super.initBar()
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {

    }

    override fun hasBar(): Boolean {
        return true
    }

    /**
     * Neither button finishes this screen, so back returns here.
     */
    override fun initView(bundle: Bundle?) {
        btnNew.setOnClickListener { startActivity<MpAuditActivity>() }
        btnOld.setOnClickListener { startActivity<MpOldActivity>() }
    }
}
