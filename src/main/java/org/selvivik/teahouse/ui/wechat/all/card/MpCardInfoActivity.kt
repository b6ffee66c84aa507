/*
 * Shows one card's details: the shop name and logo, the card name and the cover. Buttons lead to
 * its goods, services and settings screens. initPresenter reads the Card from the "card" intent
 * extra and registers with EventBus, and onDestroy unregisters it. initView sizes the preview and
 * fills it, and MpCardCreateEvent later swaps in the saved card and refreshes the name and cover.
 */
package org.selvivik.teahouse.ui.wechat.all.card

import android.os.Bundle
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.sylevel.library.utils.ScreenUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_mp_card_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.MpCardCreateEvent
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.ui.card.CardGoodsActivity
import org.selvivik.teahouse.ui.card.CardServiceActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

class MpCardInfoActivity : BaseActivity() {

    override fun hasBar(): Boolean = true

    override fun getResId(): Int = R.layout.activity_mp_card_info

    override fun initBar() {
        super.initBar()
        setTitle("微卡详情")
        setBarLeftRes(R.drawable.return_back)
    }

    /**
     * initView and the event handler both read this, so it has to be assigned in initPresenter
     * before either runs.
     */
    private lateinit var card: Card

    override fun initPresenter() {
        card = intent.getSerializableExtra("card") as Card
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Full screen width minus 15dp per side, e.g. 1080 px at density 3 gives 990 px and a
        // height of 594 px.
        val cardWidth = ScreenUtils.getDisplayMetrics(this).widthPixels - dip(2 * 15)
        val cardHeight = cardWidth * 600 / 1000

        llCardCover.layoutParams.apply {
            height = cardHeight
            width = cardWidth
        }

        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(this@MpCardInfoActivity), Shop::class.java)
        tvTitle.text = shop.shopName
        icLogo.loadImage(ImageUtil.getHeadImage(shop.shopLogo), R.drawable.ic_logo_grey, CircleCrop())
        tvCard.text = card.cardName
        ivCardCover.loadImage(ImageUtil.getImage(card.cardCover))

        // 设置相关
        btnGoods.setOnClickListener {
            startActivity<CardGoodsActivity>("cardId" to card.cardId)
        }
        btnService.setOnClickListener {
            startActivity<CardServiceActivity>("cardId" to card.cardId)
        }
        // Passes the whole current card, so after an event update the settings screen receives the
        // saved version.
        btnCardSetting.setOnClickListener {
            startActivity<MpCardUpdateActivity>("card" to card)
        }
    }

    /**
     * Receives the event CardSaveDialog posts after a save and replaces the held card with the
     * server's copy.
     */
    @Subscribe
    fun onEventMainThread(event: MpCardCreateEvent) {
        card = event.card
        ivCardCover.loadImage(ImageUtil.getImage(card.cardCover))
        tvCard.text = card.cardName
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
