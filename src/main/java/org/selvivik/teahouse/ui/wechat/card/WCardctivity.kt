/*
 * Shows the shop's card screen. The shop name and logo come from the JSON shop info in AppPrefs,
 * while the card itself is fetched through CardApi on each refresh. A successful fetch stores the
 * card and then either shows its name, cover and the goods and service entries, or shows the
 * no-card prompt when cardId is -1. Tapping the card or the prompt opens WCardInfoActivity for
 * result, and an accepted result replaces the stored card and redraws the name, cover and entries.
 */
package org.selvivik.teahouse.ui.wechat.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_w_card.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.card.CardGoodsActivity
import org.selvivik.teahouse.ui.card.CardServiceActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

class WCardctivity : BaseActivity() {

    /**
     * Set only by a successful fetch or by an accepted result in onActivityResult; the goods and
     * service listeners read its cardId, so they depend on one of those having happened first.
     */
    lateinit private var card: Card

    override fun getResId(): Int {
        return R.layout.activity_w_card
    }

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun initPresenter() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each refresh gesture calls loadCard, and the listener is registered before doRefresh is
        // called.
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadCard() })
        doRefresh()

        val shop: Shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
        tvShop.text = shop.shopName
        ivShop.loadImage(ImageUrls.imageUrl(shop.shopLogo), R.drawable.sidebar_head, CircleCrop())

        tvGoods.setOnClickListener {
            startActivity<CardGoodsActivity>("cardId" to card.cardId)
        }
        tvService.setOnClickListener {
            startActivity<CardServiceActivity>("cardId" to card.cardId)
        }
    }

    private fun loadCard() {
        CardApi.getCard(this, object : NetRequest.ResultCallback<Card>() {
            override fun onSuccess(t: Card) {
                card = t
                // a card id of -1 means no card has been set up yet
                if (t.cardId != -1) {
                    tvCard.text = t.cardName
                    ivCard.loadImage(ImageUrls.imageUrl(t.cardCover))
                    tvGoods.visibility = View.VISIBLE
                    tvService.visibility = View.VISIBLE
                    tvNoCard.visibility = View.GONE
                    // Both branches pass the current card as "data" under request code 9001,
                    // including a card whose id is -1.
                    rlCard.setOnClickListener { this@WCardctivity.startActivityForResult<WCardInfoActivity>(9001, "data" to card) }
                } else {
                    tvNoCard.visibility = View.VISIBLE
                    tvNoCard.setOnClickListener { this@WCardctivity.startActivityForResult<WCardInfoActivity>(9001, "data" to card) }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onFinish() {
                super.onFinish()
                // The refresh state is ended here rather than in onSuccess, which only updates the
                // views.
                refreshDone()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the edited card comes back from WCardInfoActivity
        if (resultCode == Activity.RESULT_OK && data != null) {
            card = data.getSerializableExtra("data") as Card
            tvGoods.visibility = View.VISIBLE
            tvService.visibility = View.VISIBLE
            tvCard.text = card.cardName
            ivCard.loadImage(ImageUrls.imageUrl(card.cardCover))
        }
    }
}
