/*
 * Shows the signed-in user's profile and buttons leading to other screens. Profile fields are read
 * from AppPrefs when the view is built and again on every resume, so values changed while another
 * screen was open show up on return. The exit button logs out through UserApi, then wipes the
 * stored session and posts ExitEvent.
 */
package org.selvivik.teahouse.ui.index

import com.quarovia.library.ui.showLoading
import android.view.MenuItem
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quarovia.library.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_personal.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.event.ExitEvent
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.UserApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.old_ui.sign.SignRecordActivity
import org.selvivik.teahouse.old_ui.waiter.sales.SalesActivity
import org.selvivik.teahouse.ui.other.AboutUsActivity
import org.selvivik.teahouse.ui.other.MineTrainActivity
import org.selvivik.teahouse.ui.other.UserCenterActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.SharedStorage
import org.selvivik.teahouse.utils.StatusBarUtils
import org.selvivik.teahouse.utils.loadImage

class PersonalFragment : BaseFragment() {
    override fun initData() {

    }

    override fun initView(contentView: View) {
        val statusBarHeight1 = StatusBarUtils.getStatusBarHeight(requireActivity())
        toolbarView.setPadding(0, statusBarHeight1, 0, 0)
        btnExit.setOnClickListener { requestLogout() }
        btnAbout.setOnClickListener { startActivity<AboutUsActivity>() }
        btnTrain.setOnClickListener { startActivity<MineTrainActivity>() }
        btnAmount.setOnClickListener { startActivity<SalesActivity>() }
        // SignRecordActivity gets the staff value under "id" and the user name under "name", both
        // read from AppPrefs at click time.
        btnSign.setOnClickListener { startActivity<SignRecordActivity>("id" to AppPrefs.getUserStaff(baseActivity),
                "name" to AppPrefs.getUserName(baseActivity)) }
        isReady()
    }

    override fun onMenuReady() {
        super.onMenuReady()
        setTitle("个人中心")
        setBarRightRes(R.drawable.msg_setting_icon)
    }

    private fun isReady() {
        val headUrl = ImageUrls.thumbnailUrl(AppPrefs.getUserPic(requireActivity()))
        ivUser.loadImage(headUrl, R.drawable.ic_head,CircleCrop())
        tvUser.text = AppPrefs.getUserName(requireActivity())
        tvShop.text = AppPrefs.getShop(requireActivity()).shopName
        // Type 0 shows the waiter section, and types 2 and 3 hide it. Type 1 leaves the section as
        // it was. Any value outside 0..3 leaves both the job label and the section unchanged.
        when (AppPrefs.getUserType(requireActivity())) {
            0 -> {
                tvJob.text = "服务员"
                llWaiter.visibility = View.VISIBLE
            }
            1 -> tvJob.text = "收银员"
            2 -> {
                tvJob.text = "职业经理人"
                llWaiter.visibility = View.GONE
            }
            3 -> {
                tvJob.text = "老板"
                llWaiter.visibility = View.GONE
            }
        }

    }


    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        startActivity<UserCenterActivity>()
    }

    override fun getLayoutRes() = R.layout.fragment_personal

    override fun onResume() {
        super.onResume()
        // Rereads the prefs on every resume, so edits made on screens opened from here appear
        // without rebuilding the view.
        isReady()
    }

    private fun requestLogout() {
        // Local state is wiped in onFinish, once the server has answered, and onSuccess and onError
        // do nothing. Logout therefore takes effect locally whatever the request's outcome.
        UserApi.logout(requireActivity(), object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
                // Clears more than the session-expiry path in MsgIndexFragment does: the store
                // token and all of SharedStorage are wiped as well.
                AppPrefs.setTokenValue(requireActivity(), "")
                AppPrefs.setUserId(requireActivity(), "")
                AppPrefs.setShopId(requireActivity(), -1)
                AppPrefs.setShopInfo(requireActivity(), "")
                AppPrefs.setShopIds(requireActivity(), "")
                AppPrefs.setStoreToken(requireActivity(), "")
                val storage = SharedStorage(requireActivity())
                storage.clear()
                // ExitEvent is posted only after prefs and storage are cleared, so any subscriber
                // reacting to it already sees the logged-out state.
                EventBus.getDefault().post(ExitEvent())
            }
            override fun onStart() {
                // The loading indicator shown here is dismissed by hideDialog in onFinish.
                showLoading()
            }

            override fun onSuccess(response: JSONObject) {

            }

            override fun onError(e: Throwable) {

            }

        })
    }
}
