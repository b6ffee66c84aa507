/*
 * A centered dialog that previews a card using the stored shop's name and logo, the card name and
 * the cover, then saves the card settings when confirmed. For cardType 1 it first uploads the
 * local file behind coverUri, stores the returned image path in card.cardCover, and then saves.
 * Any other type saves straight away. After a successful save, a success dialog is shown. When the
 * user dismisses it, the dialog posts MpCardCreateEvent with the server's Card, closes itself and
 * finishes the host activity. Failed uploads and saves show an error dialog.
 */
package org.selvivik.teahouse.ui.wechat.all.card

import android.content.DialogInterface
import android.net.Uri
import android.view.Gravity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.JsonObject
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.utils.ScreenUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.ext.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_mp_card_save.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.MpCardCreateEvent
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage
import java.io.File
import java.net.URI

/**
 * ctx serves as the dialog's context, shows the loading, success and error dialogs, and is
 * finished after a successful save.
 */
class CardSaveDialog(val ctx: BaseActivity, val card: Card, val cardType: Int, val cardCover: String, val coverUri: Uri?): BaseCenterDialog(ctx, R.style.Dialog_center) {

    init {
        _setContentView(R.layout.dialog_mp_card_save, false)
        setupViews()
    }

    private fun setupViews() {
        val windowWidth = ScreenUtils.getDisplayMetrics(context).widthPixels
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        setCanceledOnTouchOutside(false)
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px.
        lp.width = (windowWidth * 0.9).toInt()
        dialogWindow.attributes = lp


        // 卡片相关
        val cardWidth = (windowWidth * 0.9).toInt() - context.dip(2 * 15)
        // Keeps a 1000:600 aspect ratio, e.g. width 882 gives height 529 after integer division.
        val cardHeight = cardWidth * 600 / 1000

        llCardCover.layoutParams.apply {
            height = cardHeight
            width = cardWidth
        }

        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(context), Shop::class.java)
        tvTitle.text = shop.shopName
        icLogo.loadImage(ImageUtil.getHeadImage(shop.shopLogo), R.drawable.ic_logo_grey, CircleCrop())
        tvCard.text = card.cardName

        // Type 0 treats cardCover as a server path. Otherwise the local coverUri is shown with
        // memory and disk caching skipped, so the image is read from the URI each time.
        if(cardType == 0)
            ivCardCover.loadImage(ImageUtil.getImage(cardCover))
        else {
            coverUri?.let { GlideHelper.getRequestManager(context).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCardCover) }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
        btnDone.setOnClickListener {
            // Only type 1 needs an upload before saving; every other value saves the card as it
            // is.
            when(cardType) {
                1 -> uploadCover()
                else -> saveCard()
            }
        }
    }

    private fun uploadCover() {
        // The Android Uri is turned into a java.net.URI to build a File, so coverUri must be a
        // file: URI.
        CardApi.updatePhoto(context, 3, File(URI(coverUri.toString())), object : ResultCallback<JsonObject>() {
            override fun onStart() {
                ctx.showLoading()
            }
            override fun onSuccess(t: JsonObject) {
                // The uploaded image path replaces the cover before saveCard reads card.cardCover,
                // so the save carries the new path.
                card.cardCover = t.get("img").asString
                saveCard()
            }
            override fun onError(e: Throwable) {
                ctx.showErrorDialog("上传图片失败")
            }
        })
    }

    private fun saveCard() {
        CardApi.updateCardSetting(context, card.cardName, card.cardCover, card.integralType, card.integralRate, card.integralTrade, card.rechargeRules, card.givingRule, null, object : ResultCallback<Card>() {
            override fun onStart() {
                super.onStart()
                ctx.showLoading()
            }
            override fun onSuccess(t: Card) {
                // Posting the event, closing this dialog and finishing the activity wait until the
                // success dialog is dismissed.
                ctx.showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    EventBus.getDefault().post(MpCardCreateEvent(t))
                    dismiss()
                    ctx.finish()
                })
            }

            override fun onError(e: Throwable) {
                ctx.showErrorDialog("保存失败")
            }
        })
    }
}
