/*
 * Lets the user edit an existing membership card's cover, points rules, recharge and gift rules
 * and on/off switch, then save them to the server. The card comes in through the intent, and each
 * picker result is written straight back into that same object as it arrives. On save, a cover
 * picked as a local image is uploaded first, and the returned image address replaces the cover
 * before the full settings are sent. When the server confirms, a card event is posted on the
 * EventBus once the success dialog closes.
 */
package org.selvivik.teahouse.ui.wechat.all.card

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.JsonObject
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.ui.ListDialog
import com.sylevel.library.utils.ScreenUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.JsonUtils
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.MpCardCreateEvent
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.utils.view.SwitchButton
import java.io.File
import java.net.URI

class MpCardUpdateActivity : BaseActivity() {

    /**
     * Set from the intent's "card" extra in initPresenter; initView and every handler read it, so
     * reading it before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var card: Card

    /**
     * Uri of the local cover image from the cover picker; uploadCardImage turns it into a File, so
     * it must be a file: Uri.
     */
    private var outputUri: Uri? = null
    /**
     * Each request code sends an onActivityResult callback to the field it edits, so the five
     * values must stay distinct.
     */
    private val coverRequestCode = 9002
    private val integralRateRequestCode = 9003
    private val integralTradeRequestCode = 9004
    private val rechargeRulesRequestCode = 9005
    private val givingRuleRequestCode = 9006

    /**
     * -1 means no cover chosen yet, 0 a preset image path and 1 a local image that must be
     * uploaded before saving.
     */
    private var coverType = -1
    private var coverPath = ""

    override fun initBar() {
        super.initBar()
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun getResId(): Int {
        return R.layout.activity_mp_card_update
    }

    override fun initPresenter() {
        card = intent.getSerializableExtra("card") as Card
    }

    override fun initView(bundle: Bundle?) {
        //设置卡面
        val ratio = 600f / 1000f
        // The card is as wide as the screen minus 30 dp and 0.6 times as tall; for example, a 1080
        // px screen at density 3 gives 1080 - 90 = 990 px wide and 594 px tall.
        val width = (ScreenUtils.getDisplayMetrics(this).widthPixels - dip(30)).toInt()
        val height = (width * ratio).toInt()

        val ll: QMUIRelativeLayout = findViewById(R.id.llCardCover)
        val lp = ll.layoutParams
        lp.height = height
        lp.width = width


        val shop = JsonUtils.fromJson(AppPrefs.getShopInfo(this), Shop::class.java)
        findViewById<ImageView>(R.id.icLogo).loadImage(ImageUtil.getHeadImage(shop.shopLogo), R.drawable.ic_logo_grey, CircleCrop())

        findViewById<ImageView>(R.id.ivCardCover).loadImage(ImageUtil.getImage(card.cardCover))

        val sb: SwitchButton = findViewById(R.id.sbOpen)
        // The switch starts on only when the card's status is 0.
        sb.isChecked = card.status == 0

        findViewById<QMUIRoundButton>(R.id.btnCover).setOnClickListener {
            startActivityForResult<MpCardCoverActivity>(coverRequestCode)
        }

        findViewById<RelativeLayout>(R.id.btnIntegralType).setOnClickListener {
            val lists = arrayOf("使用会员卡积分规则", "使用单品积分规则", "")
            ListDialog.showDialog(this, lists, object : ListDialog.OnItemChoseListener {
                override fun itemChose(pos: Int) {
                    // Only the first choice, position 0, shows the points rate and points trade
                    // rows; any other choice hides both.
                    findViewById<RelativeLayout>(R.id.btnIntegralRate).visibility = if (pos == 0) View.VISIBLE else View.GONE
                    findViewById<RelativeLayout>(R.id.btnIntegralTrade).visibility = if (pos == 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tvIntegralType).text = lists[pos]
                    // The chosen position is stored as the card's integralType, which also indexes
                    // the same label array when the screen is rebuilt.
                    card.integralType = pos
                }
            })
        }

        findViewById<RelativeLayout>(R.id.btnIntegralRate).setOnClickListener {
            startActivityForResult<InputTextActivity>(integralRateRequestCode)
        }

        findViewById<RelativeLayout>(R.id.btnIntegralTrade).setOnClickListener {
            startActivityForResult<InputTextActivity>(integralTradeRequestCode)
        }

        findViewById<RelativeLayout>(R.id.btnRechargeRules).setOnClickListener {
            startActivityForResult<InputTextActivity>(rechargeRulesRequestCode)
        }

        findViewById<RelativeLayout>(R.id.btnGivingRule).setOnClickListener {
            startActivityForResult<InputTextActivity>(givingRuleRequestCode)
        }

        findViewById<QMUIRoundButton>(R.id.btnSave).setOnClickListener {
            // A cover chosen as a local image (type 1) must be uploaded first, since
            // uploadCardImage calls submitCard only after it has the server's image address.
            if (coverType == 1) uploadCardImage() else submitCard()
        }

        // Labels and visibility are set only for non-zero types, so inside this block both rows
        // are always hidden; type 0 keeps the layout's defaults.
        if (card.integralType != 0) {
            val lists = arrayOf("使用会员卡积分规则", "使用单品积分规则", "")
            findViewById<TextView>(R.id.tvIntegralType).text = lists[card.integralType]
            findViewById<RelativeLayout>(R.id.btnIntegralRate).visibility = if (card.integralType == 0) View.VISIBLE else View.GONE
            findViewById<RelativeLayout>(R.id.btnIntegralTrade).visibility = if (card.integralType == 0) View.VISIBLE else View.GONE
        }

        // A zero rate or trade value is treated as unset and leaves the layout's placeholder text.
        if (card.integralRate != 0) findViewById<TextView>(R.id.tvIntegralRate).text = card.integralRate.toString()
        if (card.integralTrade != 0) findViewById<TextView>(R.id.tvIntegralTrade).text = card.integralTrade.toString()
        if (!card.rechargeRules.isNullOrEmpty()) findViewById<TextView>(R.id.tvRechargeRules).text = card.rechargeRules
        if (!card.givingRule.isNullOrEmpty()) findViewById<TextView>(R.id.tvGivingRule).text = card.givingRule
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers change nothing; only RESULT_OK results update the card.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == integralRateRequestCode) {
                val text = data?.getStringExtra("resultText")
                // An empty or missing result clears the row and resets the value to 0; other text
                // is parsed with toInt, so it must be a decimal integer in Int range.
                if (text.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvIntegralRate).text = ""
                    card.integralRate = 0
                } else {
                    findViewById<TextView>(R.id.tvIntegralRate).text = text
                    card.integralRate = text.toString().toInt()
                }
            } else if (requestCode == integralTradeRequestCode) {
                val text = data?.getStringExtra("resultText")
                if (text.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvIntegralTrade).text = ""
                    card.integralTrade = 0
                } else {
                    findViewById<TextView>(R.id.tvIntegralTrade).text = text
                    card.integralTrade = text.toString().toInt()
                }
            } else if (requestCode == rechargeRulesRequestCode) {
                val text = data?.getStringExtra("resultText")
                // Rule texts are stored as returned, including null when the extra is missing.
                findViewById<TextView>(R.id.tvRechargeRules).text = text
                card.rechargeRules = text
            } else if (requestCode == givingRuleRequestCode) {
                val text = data?.getStringExtra("resultText")
                findViewById<TextView>(R.id.tvGivingRule).text = text
                card.givingRule = text
            } else if (requestCode == coverRequestCode) {
                // A cover result with no data leaves coverType and the current cover unchanged.
                if (data == null) return
                coverType = data.getIntExtra("type", -1)
                // A preset cover (type 0) is shown and put on the card right away, so saving needs
                // no upload.
                if (coverType == 0) {
                    coverPath = data.getStringExtra("path")!!
                    findViewById<ImageView>(R.id.ivCardCover).loadImage(ImageUtil.getImage(coverPath))
                    card.cardCover = coverPath
                } else {
                    // Any other type, including -1 when the extra is absent, reads the image Uri,
                    // but only type 1 triggers an upload on save.
                    outputUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT) as Uri?
                    if (outputUri != null)
                        // Memory and disk caching are skipped so a new file written to the same
                        // Uri is shown instead of a cached earlier image.
                        GlideHelper.getRequestManager(this).load(outputUri!!).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.ivCardCover))
                }
            }
        }
    }

    private fun uploadCardImage() {
        // The Uri string is parsed as a java.net.URI and opened as a File, which only works for
        // file: Uris.
        val out = File(URI(outputUri.toString()))
        CardApi.updatePhoto(this, 3, out, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                showLoading(this@MpCardUpdateActivity)
            }

            override fun onSuccess(t: JsonObject) {
                val img = t.get("img")
                // The server's "img" value replaces the local cover before submitCard runs, so the
                // saved card points to the uploaded image.
                card.cardCover = img.asString
                submitCard()
            }

            override fun onError(e: Throwable) {
                // On failure the card is not submitted, and coverType stays 1, so the next save
                // retries the upload.
                showErrorDialog("上传图片失败")
            }
        })
    }

    private fun submitCard() {
        // Every editable field is sent at once from the card object, and the switch state is sent
        // as 1 when checked and 0 otherwise.
        CardApi.updateCardSetting(this, card.cardName, card.cardCover, card.integralType
                , card.integralRate, card.integralTrade, card.rechargeRules, card.givingRule
                , if (findViewById<SwitchButton>(R.id.sbOpen).isChecked) 1 else 0
                , object : NetRequest.ResultCallback<Card>() {
            override fun onStart() {
                super.onStart()
                showLoading(this@MpCardUpdateActivity)
            }

            override fun onSuccess(t: Card) {
                // The event carries the card the server returned and is posted only when the
                // success dialog is dismissed.
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    EventBus.getDefault().post(MpCardCreateEvent(t))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }
        })
    }

    override fun hasBar(): Boolean {
        return true
    }
}
