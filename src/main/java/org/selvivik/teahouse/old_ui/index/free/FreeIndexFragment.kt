/*
 * Home screen for a free account that loads and shows the shop's duty state and purchased
 * features. Each time it appears, it requests the shop dashboard and the function list. The
 * dashboard result fills the duty id and time fields, saves them to AppPrefs, shows today's
 * income, and raises or dismisses a warning dialog. Click handlers read these fields later. The
 * dynamic button needs a duty id other than -1, and the fan-message button picks a screen from the
 * two function flags. The fragment is registered on the default EventBus from initData until
 * onDestroy, and it reloads the dashboard whenever a SwitchDutyEvent arrives.
 */
package org.selvivik.teahouse.old_ui.index.free

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.quarovia.library.ui.BaseFragment
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Function
import org.selvivik.teahouse.event.FreeHideContentEvent
import org.selvivik.teahouse.event.SwitchDutyEvent
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.api.TeahouseApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.common.login.InviteActivity
import org.selvivik.teahouse.old_ui.dynamic.DynamicActivity
import org.selvivik.teahouse.old_ui.report.ReportActivity
import org.selvivik.teahouse.old_ui.stock.StockActivity
import org.selvivik.teahouse.old_ui.waring.EarlyWarningActivity
import org.selvivik.teahouse.old_ui.waring.WarningIndexActivity
import org.selvivik.teahouse.ui.expend.ExpendActivity
import org.selvivik.teahouse.ui.member.MemberIndexActivity
import org.selvivik.teahouse.ui.wechat.all.MpActivity
import org.selvivik.teahouse.ui.wechat.all.MpNoActivity
import org.selvivik.teahouse.ui.wechat.all.old.MpOldVersionActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.NoticeDialog
import org.selvivik.teahouse.vo.ReportSearchVo

/**
 * 自由账号主页
 */
@SuppressLint("ValidFragment")
class FreeIndexFragment : BaseFragment() {
    /**
     * Created on the first load that reports warnings, then reused: later loads only change its
     * text and show it again.
     */
    private var warningDialog: NoticeDialog? = null
    private var beginTime: String? = null
    private var endTime: String? = null
    /**
     * This flag and the next one are only ever set to true, so once a function list grants a
     * feature it stays granted for this fragment instance.
     */
    private var hasOldMpFunction = false//是否购买老版粉丝功能
    private var hasNewMpFunction = false//是否购买新版公众号功能
    /**
     * -1 means no duty is known, either because the dashboard has not loaded yet or because its
     * data had no dutyId; the dynamic button blocks on this value.
     */
    private var dutyId = -1//上次值班ID

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    /**
     * Both loads are asynchronous, so isReady wires the listeners before their results fill the
     * fields that the listeners read.
     */
    override fun initView(contentView: View) {
        loadDutyInfo()
        loadFunctionPermissions()
        isReady()
    }

    /**
     * Each lookup uses requireView, so this must run only once the content view exists; here only
     * initView calls it.
     */
    fun isReady(){
        //点击背景隐藏内容
        requireView().findViewById<RelativeLayout>(R.id.freeBg).setOnClickListener(FreeBgClickListener)
        //拦截内容区点击，避免触发背景的隐藏
        requireView().findViewById<LinearLayout>(R.id.freeContent).setOnClickListener(FreeContentClickListener)
        // 营业报告
        requireView().findViewById<RelativeLayout>(R.id.mainIncomeBtn).setOnClickListener {
            // Reads the duty values saved in AppPrefs rather than this instance's fields, so it
            // uses whatever the last successful dashboard load stored.
            startActivity<ReportActivity>("data" to ReportSearchVo(0, AppPrefs.getLastDutyId(context),AppPrefs.getLastDutyBegin(context) , AppPrefs.getLastDutyEnd(context)))
        }
        // 营业动态
        requireView().findViewById<LinearLayout>(R.id.mainDynamicBtn).setOnClickListener {
            if (dutyId == -1) {
                Toast.makeText(requireActivity(), "还没人值班", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // beginTime is still null if no dashboard response has set it yet.
            startActivity<DynamicActivity>("begin" to beginTime)
        }
        // 早点异常预警
        requireView().findViewById<LinearLayout>(R.id.mainWarningBtn).setOnClickListener {
            startActivity<WarningIndexActivity>()
        }
        // 库存流水1
        requireView().findViewById<LinearLayout>(R.id.mainStockBtn).setOnClickListener {
            startActivity<StockActivity>()
        }
        // 支出管理
        requireView().findViewById<LinearLayout>(R.id.mainExpendBtn).setOnClickListener {
            startActivity<ExpendActivity>()
        }
        // 会员管理
        requireView().findViewById<LinearLayout>(R.id.mainMemberBtn).setOnClickListener {
            startActivity<MemberIndexActivity>()
        }
        // 邀请同事
        requireView().findViewById<ImageView>(R.id.mainInviteBtn).setOnClickListener {
            startActivity<InviteActivity>()
        }
        // 排班
        requireView().findViewById<ImageView>(R.id.onOffDutyBtn)
                .setOnClickListener {
                        OnOffDutyDialog(baseActivity as Activity).show()
                }
        // 粉丝消息
        requireView().findViewById<LinearLayout>(R.id.mainMpBtn).setOnClickListener {
            // When both function flags are set, the new version wins.
            if (hasNewMpFunction) {//是否拥有新版粉丝功能
                startActivity<MpActivity>()
            } else if (hasOldMpFunction) {//是否拥有老版粉丝功能
                startActivity<MpOldVersionActivity>()
            } else {//不存在公众号功能
                startActivity<MpNoActivity>()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again through a hide/show transaction gets no onResume, so the data is
        // refreshed here as well.
        if (!hidden) {
            loadDutyInfo()
            loadFunctionPermissions()
        }
    }

    override fun onResume() {
        super.onResume()
        loadDutyInfo()
        loadFunctionPermissions()
    }

    //加载户主营业信息
    private fun loadDutyInfo() {
        // The callback shows a loading dialog in onStart and hides it in onFinish. A failed
        // request leaves the fields and screen as they were.
        TeahouseApi.getShopDashboard(activity, object: ApiClient.ApiCallback() {
            override fun onSuccess(response: JSONObject) {
                val data = response.optJSONObject("data")
                data?.let {
                    // The -1 default keeps the no-duty meaning. optString returns an empty string
                    // when a time key is missing.
                    dutyId = it.optInt("dutyId", -1)
                    beginTime = it.optString("beginTime")
                    endTime = it.optString("endTime")
                    AppPrefs.setLastDutyBegin(baseActivity, beginTime)
                    AppPrefs.setLastDutyEnd(baseActivity, endTime)
                    AppPrefs.setLastDutyId(baseActivity, dutyId)
                    // Income and credit are added and then formatted to two decimals, for example
                    // 12.5 + 3 gives "15.50". A missing key counts as 0.0.
                    requireView().findViewById<TextView>(R.id.mainIncome).text = MessageFormat.format("{0,number,0.00}", it.optDouble("todayIncomeMoney", 0.0) + it.optDouble("todayCreditMoney", 0.0))
                    val warnCount = it.optInt("warnCount")
                    // A missing warnCount reads as 0 and takes the dismiss branch. A positive
                    // count shows the dialog again on every load, including each resume.
                    if (warnCount > 0) {
                        if (warningDialog == null) {
                            // This dialog cannot be ignored: cancelling ends the whole process
                            // through System.exit(0), and confirming opens EarlyWarningActivity
                            // with type -1 and isAll false.
                            warningDialog = NoticeDialog.create(context, R.drawable.dialog_time, "异常预警", "您还有${warnCount}异常预警未处理", "退出应用", -1, "立即处理", resources.getColor(R.color.title_bg), object: NoticeDialog.Callback {
                                override fun onCancel(dialog: NoticeDialog) {
                                    System.exit(0)
                                }

                                override fun onConfirm(dialog: NoticeDialog) {
                                    startActivity(Intent(context, EarlyWarningActivity::class.java)
                                            .putExtra("type", -1)
                                            .putExtra("isAll", false))
                                }
                            })
                        } else {
                            warningDialog!!.setDesc("您还有${warnCount}异常预警未处理")
                        }
                        warningDialog!!.show()
                    } else {
                        // The dialog is dismissed only if it has been created and is currently
                        // showing.
                        warningDialog?.run {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onStart() {
                super.onStart()
                showDialog("")
            }
        })
    }

    private fun loadFunctionPermissions() {
        ShopApi.instance.getFunctions(
                baseActivity,
                object : NetRequest.ResultCallback<List<Function>>() {
                    override fun onSuccess(functions: List<Function>) {
                        // Only functionType 0 and 1 change anything; other types are ignored. An
                        // empty list leaves both flags as they were.
                        for (f in functions) {
                            if (f.functionType == 0) {//老版公众号功能
                                hasOldMpFunction = true
                            }
                            if (f.functionType == 1) {//新版公众号功能
                                hasNewMpFunction = true
                            }
                        }
                    }

                    // A failed request leaves both flags unchanged, so the fan-message button
                    // falls back on their current values.
                    override fun onError(e: Throwable) {}
                }
        )
    }

    /**
     * 事件接受回调,值班成功
     *
     * @param event SwitchDutyEvent
     */
    @Subscribe
    fun onEventMainThread(event: SwitchDutyEvent) {
        // A duty switch changes the dashboard's duty id and times, so they are fetched again.
        loadDutyInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the default bus at onDestroy, matching the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    //实现，layoutRes
    override fun getLayoutRes(): Int {
        return R.layout.fragment_free_content
    }

    /**
     * A stateless singleton shared by every instance of the fragment. It only posts
     * FreeHideContentEvent, and whatever subscribes to that event hides the content.
     */
    private object FreeBgClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            EventBus.getDefault().post(FreeHideContentEvent())
        }
    }

    private object FreeContentClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
