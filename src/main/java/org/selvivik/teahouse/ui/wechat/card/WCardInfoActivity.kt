/*
 * Edits an existing card or creates a new one. A header above the list holds the name, an integral
 * rate and four cover tiles, and the list rows are the card's recharge rules. Rules and a custom
 * cover come back from WCardRuleActivity and MediaChoseActivity through onActivityResult under
 * request codes 9001 to 9003. The bar's right button either uploads the picked cover first and
 * then saves, or saves straight away. A successful save returns the server's Card to the caller as
 * "data".
 */
package org.selvivik.teahouse.ui.wechat.card

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.ActivityUtils
import com.quarovia.library.utils.Convert
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.CardRule
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.utils.view.XRadioGroup
import java.io.File
import java.net.URI

class WCardInfoActivity : BaseListActivity<CardRule>() {

    private lateinit var card: Card
    private lateinit var headView: View

    /**
     * Set only by the 9003 result; while it is non-null, a save goes through uploadCardImage
     * before saveCard.
     */
    private var coverFile: File? = null

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // A picked local cover has to be uploaded first, because the card stores the server path
        // from the upload response, not the local file.
        if (coverFile != null) {
            uploadCardImage()
        } else {
            saveCard()
        }
    }

    override fun createAdapter(): BaseQuickAdapter<CardRule, BaseViewHolder> {
        return CardRuleAdapter()
    }

    private class CardRuleAdapter : BaseQuickAdapter<CardRule, BaseViewHolder>(R.layout.list_item_card_rule) {
        override fun convert(helper: BaseViewHolder, item: CardRule) {
            // Each row shows rechargeRule and givingRule joined with nothing between them.
            helper.setText(R.id.tv, "" + item.rechargeRule + "" + item.givingRule)
        }
    }

    override fun initPresenter() {
        // This cast throws if the "data" extra is missing or not a Card. initView reads card, so
        // this must run before it, or the lateinit access fails.
        card = intent.getSerializableExtra("data") as Card
    }

    override fun hasBar(): Boolean = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The RecyclerView's parent is passed only for layout params, with attach set to false.
        // The adapter then owns the header, so it scrolls with the rule rows.
        headView = layoutInflater.inflate(R.layout.view_w_card_info, recycleView.parent as ViewGroup, false)
        mAdapter.addHeaderView(headView)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The row position is sent along so the 9002 result can replace or remove that
                // same row.
                this@WCardInfoActivity.startActivityForResult<WCardRuleActivity>(9002, "data" to mAdapter.getItem(i), "position" to i)
            }
        })
        // A cardId of -1 marks a new card, so only an existing card fills in the fields, rules and
        // cover choice.
        if (card.cardId != -1) {
            headView.findViewById<EditText>(R.id.etName).setText(card.cardName);
            headView.findViewById<EditText>(R.id.etRate).setText(card.integralRate.toString());
            mAdapter.setNewData(card.ruleList);
            // The three fixed default paths select rb1 to rb3. Any other non-empty path is a
            // custom upload and is shown in the hidden fourth tile. An empty cover leaves no tile
            // checked.
            when (card.cardCover) {
                "common/card/deault_card_1.png" -> {
                    headView.findViewById<RadioButton>(R.id.rb1).isChecked = true
                }
                "common/card/deault_card_2.png" -> {
                    headView.findViewById<RadioButton>(R.id.rb2).isChecked = true
                }
                "common/card/deault_card_3.png" -> {
                    headView.findViewById<RadioButton>(R.id.rb3).isChecked = true
                }
                else -> {
                    // a custom cover image: show it in the fourth slot
                    if (!StringUtils.isEmpty(card.cardCover)) {
                        headView.findViewById<LinearLayout>(R.id.llPic4).visibility = View.VISIBLE
                        headView.findViewById<RadioButton>(R.id.rb4).isChecked = true
                        val iv = headView.findViewById<ImageView>(R.id.iv4);
                        val url = ImageUtil.getImage(card.cardCover)
                        iv.loadImage(url)
                    }
                }
            }
        }
        headView.findViewById<TextView>(R.id.tvAddRule).setOnClickListener {
            this@WCardInfoActivity.startActivityForResult<WCardRuleActivity>(9001)
        }
        // The three default cover previews load on every start, whether the card is new or
        // existing.
        headView.findViewById<ImageView>(R.id.iv1).loadImage(ImageUtil.getImage("common/card/deault_card_1.png"))
        headView.findViewById<ImageView>(R.id.iv2).loadImage(ImageUtil.getImage("common/card/deault_card_2.png"))
        headView.findViewById<ImageView>(R.id.iv3).loadImage(ImageUtil.getImage("common/card/deault_card_3.png"))
        headView.findViewById<LinearLayout>(R.id.llPic1).setOnClickListener {
            // Tapping a whole tile checks its radio button. The lookup goes through the activity,
            // which finds it because the header is inside the activity's view tree.
            findViewById<RadioButton>(R.id.rb1).isChecked = true;
        }
        headView.findViewById<LinearLayout>(R.id.llPic2).setOnClickListener {
            findViewById<RadioButton>(R.id.rb2).isChecked = true;
        }
        headView.findViewById<LinearLayout>(R.id.llPic3).setOnClickListener {
            findViewById<RadioButton>(R.id.rb3).isChecked = true;
        }
        headView.findViewById<LinearLayout>(R.id.llPic4).setOnClickListener {
            findViewById<RadioButton>(R.id.rb4).isChecked = true;
        }
        headView.findViewById<LinearLayout>(R.id.ivChoise).setOnClickListener {
            // The picked image comes back under 9003 as a Uri in the "output" extra.
            startActivityForResult<MediaChoseActivity>(9003)
        }
    }

    // 9001: new rule, 9002: edited or removed rule, 9003: picked cover image
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled pickers and results without an Intent change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        when (requestCode) {
            9001 -> {
                val rule = data.getSerializableExtra("data") as CardRule
                mAdapter.addData(rule)
            }
            9002 -> {
                // Type 0, also the default when the extra is absent, replaces the row at position
                // with the returned rule. Any other type deletes that row.
                val type = data.getIntExtra("type", 0);
                val position = data.getIntExtra("position", 0)
                if (type == 0) {
                    val rule = data.getSerializableExtra("data") as CardRule
                    mAdapter.setData(position, rule)
                } else {
                    mAdapter.remove(position)
                }
            }
            9003 -> {
                val uri = data.getParcelableExtra<Uri>("output")
                // File(URI) accepts only an absolute "file:" URI and throws
                // IllegalArgumentException for other schemes such as "content:".
                coverFile = File(URI(uri.toString()))
                GlideHelper.getRequestManager(this)
                        .load(uri)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(headView.findViewById<ImageView>(R.id.iv4))
                // The fourth tile is revealed and checked, so saveCard's cover switch leaves
                // card.cardCover alone for this choice.
                headView.findViewById<LinearLayout>(R.id.llPic4).visibility = View.VISIBLE
                headView.findViewById<RadioButton>(R.id.rb4).isChecked = true
            }
        }
    }

    private fun uploadCardImage() {
        // Called only when coverFile is non-null. The loading indicator starts here and stays up
        // through the following saveCard request.
        CardApi.updatePhoto(this@WCardInfoActivity, 3, coverFile!!, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                this@WCardInfoActivity.showLoading()
            }

            override fun onSuccess(t: JsonObject) {
                // The "img" string from the response becomes the card's cover path before the
                // save. An upload error stops here and the card is not saved.
                card.cardCover = t.get("img").asString
                saveCard()
            }

            override fun onError(e: Throwable) {
                showErrorDialog("上传图片失败")
            }
        })
    }

    private fun saveCard() {
        // An empty name shows a toast and returns before any request is made.
        val name = headView.findViewById<EditText>(R.id.etName).text.toString()
        val rate = headView.findViewById<EditText>(R.id.etRate).text.toString()
        if (StringUtils.isEmpty(name)) {
            val toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.show()
            return
        }
        // The rule list goes out as a JSON array string, or as an empty string when there are no
        // rows.
        var rules = if (mAdapter.data.size > 0) Convert.toJson(mAdapter.data) else ""
        // Only rb1 to rb3 overwrite the cover with a default path. With rb4 checked, or nothing
        // checked, card.cardCover keeps its loaded value or the value set by the upload.
        when (headView.findViewById<XRadioGroup>(R.id.rg).checkedRadioButtonId) {
            R.id.rb1 -> {
                card.cardCover = "common/card/deault_card_1.png"
            }
            R.id.rb2 -> {
                card.cardCover = "common/card/deault_card_2.png"
            }
            R.id.rb3 -> {
                card.cardCover = "common/card/deault_card_3.png"
            }
        }
        val callback = object : NetRequest.ResultCallback<Card>() {
            override fun onStart() {
                super.onStart()
                this@WCardInfoActivity.showLoading()
            }

            override fun onSuccess(result: Card) {
                // The result is set and the activity finished only when the success dialog is
                // dismissed, not the moment the request succeeds.
                showSuccessDialog("", DialogInterface.OnDismissListener {
                    ActivityUtils.setResult(this@WCardInfoActivity, Activity.RESULT_OK, "data" to result)
                    finish()
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }
        }
        if (card.cardId == -1) {
            // An empty rate is sent as null. Otherwise toInt throws NumberFormatException for
            // non-numeric or out-of-range text, e.g. "1.5".
            CardApi.addCard(this, name, card.cardCover,
                    if (!StringUtils.isEmpty(rate)) rate.toInt() else null,
                    rules, callback)
        } else {
            // An existing card is updated by its cardId, with the same fields and the same
            // empty-rate-to-null rule as the add branch.
            CardApi.updateCard(this, card.cardId, name, card.cardCover,
                    if (StringUtils.isEmpty(rate)) null else rate.toInt(), rules, callback)
        }
    }
}
