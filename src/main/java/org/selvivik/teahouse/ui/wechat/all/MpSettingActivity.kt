/*
 * Shows a settings screen with the shop name and logo, counts of tables, goods and services, the
 * order confirmation mode and the membership card state, where each row leads to its own screen.
 * Every onResume fetches the settings through CardApi. It copies them into the views and into the
 * fields card, orderType and settingId. Picking an order mode writes orderType and sends it with
 * settingId through TeahouseApi. A MpCardCreateEvent arriving over EventBus replaces card and
 * repaints it, so the registration in initPresenter must stay paired with the unregister in
 * onDestroy.
 */
package org.selvivik.teahouse.ui.wechat.all

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.SweetAlertDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

import kotlinx.android.synthetic.main.activity_mp_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.MpCardCreateEvent
import org.selvivik.teahouse.net.api.TeahouseApi
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.wechat.all.card.MpCardInfoActivity
import org.selvivik.teahouse.ui.wechat.all.card.MpCardSettingActivity
import org.selvivik.teahouse.ui.wechat.goods.WGoodsSettingActivity
import org.selvivik.teahouse.ui.wechat.service.WServiceSettingActivity
import org.selvivik.teahouse.ui.wechat.table.WTableListActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.utils.view.dialog.MultiLineTextView

class MpSettingActivity : BaseActivity() {
    /**
     * Last card seen, from loadSettings or a MpCardCreateEvent. Null means the shop has no card
     * yet, and the card button then opens MpCardSettingActivity with no extras.
     */
    private var card: Card? = null

    /**
     * Index into the two order-mode labels and the checked item of the mode dialog. 0 selects the
     * first label and 1 the second, and the value is sent as wechatOrderType.
     */
    private var orderType = 0
    /**
     * Copied from the last successful load and sent back on save; it stays 0 until a load
     * succeeds.
     */
    private var settingId = 0

    override fun initBar() {
        super.initBar()
        setTitle("微客营销设置")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        QMUIStatusBarHelper.translucent(this)
        // Lets MpCardCreateEvent reach onEventMainThread; onDestroy undoes this.
        EventBus.getDefault().register(this)
    }

    override fun initView(bundle: Bundle?) {
        // The shop comes from JSON cached in AppPrefs, not from the network, and shopName and
        // shopLogo are read straight off the parsed object.
        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
        tvTitle.text = shop.shopName
        icLogo.loadImage(ImageUrls.thumbnailUrl(shop.shopLogo), R.drawable.ic_logo_grey, CircleCrop())

        // Rounds the container corners and adds a shadow, both 5 dp converted to pixels.
        qLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(this, 5), QMUIDisplayHelper.dp2px(this, 5), 1f)

        // Each of the three list screens is opened with the extra isAll = 1.
        btnTable.setOnClickListener {
            startActivity<WTableListActivity>(
                    "isAll" to 1
            )
        }
        btnGoods.setOnClickListener {
            startActivity<WGoodsSettingActivity>(
                    "isAll" to 1
            )
        }
        btnService.setOnClickListener {
            startActivity<WServiceSettingActivity>(
                    "isAll" to 1
            )
        }

        // Branches on the cached card: with no card it opens creation, otherwise the card's status
        // picks the action, and statuses other than 0, 2, 3 and 4 do nothing on click.
        btnCardSetting.setOnClickListener {
            if (card == null) {
                startActivity<MpCardSettingActivity>()
            } else {
                when (card?.status) {
                    0, 4 -> {
                        startActivity<MpCardInfoActivity>("card" to card)
                    }
                    // Status 2 shows an informational dialog whose only button closes it through
                    // the shared DismissClickListener.
                    2 -> {
                        SweetAlertDialog(this, 0, true)
                                .setTitleText("会员卡审核中")
                                .setContentText("会员卡提交微信审核中,请密切关注,审核通过会自动生效")
                                .setConfirmText("确认")
                                .setConfirmClickListener(DismissClickListener)
                                .show()
                    }
                    // Status 3 shows card.auditReason, and its button reopens
                    // MpCardSettingActivity with the current card passed in, so the existing card
                    // is edited rather than created anew.
                    3 -> {
                        SweetAlertDialog(this, 0, true)
                                .setTitleText("会员卡审核失败")
                                .setContentText(card?.auditReason)
                                .setConfirmText("重新设置")
                                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                    override fun onClick(dialog: SweetAlertDialog) {
                                        dialog.dismiss()
                                        startActivity<MpCardSettingActivity>(
                                                "card" to card
                                        )
                                    }
                                }).show()
                    }
                }
            }
        }

        btnOrderType.setOnClickListener {
            // Preselects the item that matches orderType; for example, 1 checks the second entry.
            QMUIDialog.CheckableDialogBuilder(this@MpSettingActivity)
                    .setCheckedIndex(orderType)
                    .addItem(MultiLineTextView(this@MpSettingActivity, "点单即成功", "用户点单立即生效并打印小票") as QMUIDialogMenuItemView?) { di, _ ->
                        orderType = 0
                        // Updates the label locally before the server answers, so a failed save
                        // leaves the label and orderType changed until the next load overwrites
                        // them.
                        tvOrderType.text = arrayOf("点单即成功", "确认后成功")[orderType]
                        di.dismiss()
                        // Each pick saves at once, even when the same mode is chosen again.
                        saveSettings()
                    }
                    .addItem(MultiLineTextView(this@MpSettingActivity, "确认后成功", "用户点单后需要再次确认,确认后点单生效并打印小票") as QMUIDialogMenuItemView?) { di, _ ->
                        orderType = 1
                        tvOrderType.text = arrayOf("点单即成功", "确认后成功")[orderType]
                        di.dismiss()
                        saveSettings()
                    }
                    .create(R.style.QMUI_Dialog).show()
        }

        btnShopCode.setOnClickListener {
            startActivity<MpShopCodeActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing false keeps the loading dialog hidden and stops onError from closing the screen,
        // so a failed refresh leaves the previous values on screen.
        loadSettings(false)
    }

    /**
     * Fills the count labels, settingId, orderType and card from the server response. With
     * showDialog true, a progress dialog surrounds the request and an error finishes the activity.
     */
    private fun loadSettings(showDialog: Boolean = true) {
        CardApi.getSettingInfo(this, object : NetRequest.ResultCallback<BaseVo>() {
            override fun onStart() {
                if (showDialog) {
                    this@MpSettingActivity.showDialog()
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (showDialog) {
                    hideDialog()
                }
            }

            override fun onSuccess(result: BaseVo) {
                tvTable.text = result.tableCount.toString()
                tvGoods.text = result.goodsCount.toString()
                tvService.text = result.serviceCount.toString()
                settingId = result.settingId
                orderType = result.wechatOrderType
                // The server value indexes the label array; for example, wechatOrderType 1 shows
                // the second label.
                tvOrderType.text = arrayOf("点单即成功", "确认后成功")[result.wechatOrderType]
                card = result.card
                // With no card, the button text and the colors are reset here, because renderCard
                // handles only existing cards.
                if (result.card == null) {
                    btnCardSetting.text = "设置会员卡"
                    btnCardSetting.setBackgroundColor(Color.parseColor("#6CCB91"))
                    tvCard.setTextColor(Color.parseColor("#4C4C4C"))
                    tvTitle.setTextColor(Color.parseColor("#4C4C4C"))
                } else {
                    renderCard(result.card!!)
                }
            }

            // Only the dialog-showing variant treats an error as fatal.
            override fun onError(e: Throwable) {
                if (showDialog) {
                    finish()
                }
            }
        })
    }

    /**
     * Loads the card cover and name, then styles the button by status. Statuses 0 and 4 share one
     * look, 2 and 3 each get their own label and color, and any other status leaves the button as
     * it was.
     */
    private fun renderCard(card: Card) {
        icCardBg.loadImage(ImageUrls.imageUrl(card.cardCover), R.drawable.ic_mp_card_bg)
        tvCard.text = card.cardName
        when (card.status) {
            0, 4 -> {
                btnCardSetting.text = "会员卡详情"
                btnCardSetting.setBackgroundColor(Color.parseColor("#6CCB91"))
                tvCard.setTextColor(Color.parseColor("#ffffff"))
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }
            2 -> {
                btnCardSetting.text = "微信审核中"
                btnCardSetting.setBackgroundColor(Color.parseColor("#e6685a"))
                tvCard.setTextColor(Color.parseColor("#ffffff"))
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }
            3 -> {
                btnCardSetting.text = "微信审核失败"
                btnCardSetting.setBackgroundColor(Color.parseColor("#ff7200"))
                tvCard.setTextColor(Color.parseColor("#ffffff"))
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_mp_setting
    }

    override fun hasBar(): Boolean {
        return true
    }

    private fun saveSettings() {
        // Both values go as strings; for example, orderType 1 and settingId 7 become "1" and "7".
        val params = hashMapOf(
                "wechatOrderType" to orderType.toString(),
                "settingId" to settingId.toString()
        )
        // A progress dialog is shown on start and hidden on finish around the update, and success
        // shows a short toast.
        TeahouseApi.updateShopSettingFromMap(this, params, object : ApiClient.ApiCallback() {
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onStart() {
                super.onStart()
                showDialog()
            }

            override fun onSuccess(response: JSONObject) {
                val toast = Toast.makeText(this@MpSettingActivity, "保存成功", Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * Lets a card created on another screen show up at once, without waiting for the next onResume
     * load.
     */
    @Subscribe
    fun onEventMainThread(event: MpCardCreateEvent) {
        card = event.card
        renderCard(event.card)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the bus stops holding and calling the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
