/*
 * A screen with a bar and back icon whose only action starts MpAuditActivity; it holds no state.
 */
package org.selvivik.teahouse.ui.wechat.all

import android.os.Bundle

import com.quarovia.library.ui.BaseActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.jetbrains.anko.internals.AnkoInternals
import org.selvivik.teahouse.R

class MpNoActivity : BaseActivity() {
    override fun initBar() {
        super.initBar()
        title = "";
        setBarLeftRes(R.drawable.return_back)
    }

    override fun hasBar(): Boolean {
        return true;
    }

    override fun getResId(): Int = R.layout.activity_mp_no

    override fun initPresenter() {

    }

    override fun initView(bundle: Bundle?) {
        // This screen does not finish itself, so pressing back from MpAuditActivity returns here.
        findViewById<QMUIRoundButton>(R.id.btnOpen).setOnClickListener {
            AnkoInternals.internalStartActivity(this@MpNoActivity, MpAuditActivity::class.java, arrayOf())
        }
    }

}
