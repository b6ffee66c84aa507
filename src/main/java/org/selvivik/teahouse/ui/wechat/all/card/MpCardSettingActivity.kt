/*
 * Runs a three-page wizard that edits a membership card and hands it to CardSaveDialog on the last
 * page. The card comes from the "card" intent extra or starts as a blank Card in initPresenter.
 * initView then fills the labels from it and wires buttons that launch InputTextActivity or
 * MpCardCoverActivity with distinct request codes. onActivityResult writes each returned value
 * into both its label and the card. The page field, changed only through showPage, drives the Next
 * button, the back arrow and the back key, so each of them steps between pages before the screen
 * can close.
 */
package org.selvivik.teahouse.ui.wechat.all.card

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.ui.ListDialog
import com.sylevel.library.utils.ScreenUtils
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_mp_card_setting.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Card
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.utils.loadImage

class MpCardSettingActivity: BaseActivity() {

    /**
     * Current wizard page, from 1 to 3; the Next button, the back arrow and the back key all read
     * it to choose what to do.
     */
    private var page = 1

    /**
     * Assigned in initPresenter and read in initView, so initPresenter must run first; Kotlin
     * throws UninitializedPropertyAccessException if a lateinit property is read before it is set.
     */
    private lateinit var card: Card

    /**
     * onActivityResult tells which screen replied only by these codes, so each must stay distinct.
     */
    private val cardNameRequestCode = 9001
    private val coverRequestCode = 9002
    private val integralRateRequestCode = 9003
    private val integralTradeRequestCode = 9004
    private val rechargeRulesRequestCode = 9005
    private val givingRuleRequestCode = 9006
    /**
     * A value of -1 means no cover is chosen yet, and showPage(2) keeps Next disabled while it
     * holds. A value of 0 means cardCoverPath holds the cover, and any other value means
     * cardCoverUri does.
     */
    private var coverType = -1
    private var cardCoverPath = ""
    private var cardCoverUri : Uri? = null

    override fun hasBar(): Boolean {
        return true
    }

    override fun getResId(): Int {
        return R.layout.activity_mp_card_setting
    }

    override fun initBar() {
        super.initBar()
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        toolBar?.subtitle = ""
        toolBar?.setContentInsetStartWithNavigation(0)
        toolBar?.setContentInsetsAbsolute(0,0)
    }

    override fun initPresenter() {
        val cardObj: Serializable? = intent.getSerializableExtra("card")
        if(cardObj != null){
            card = cardObj as Card
        }else{
            // A new card starts with zero integral fields, and initView treats zero as unset, so
            // those labels keep their layout text.
            card = Card()
            card.integralRate = 0
            card.integralTrade = 0
            card.integralType = 0
        }

    }

    override fun initView(savedInstanceState: Bundle?) {

        // The cover is the screen width less 30dp, at a 0.6 height ratio. For example, 1080px at
        // density 3 gives 1080 - 90 = 990 wide and 990 * 600 / 1000 = 594 high.
        val width = (ScreenUtils.getDisplayMetrics(this).widthPixels.toFloat() - dip(30)).toInt()
        val height = width * 600 / 1000
        val layoutParams = llCardCover.layoutParams
        layoutParams.height = height;
        layoutParams.width = width
        llCardCover.setRadiusAndShadow(QMUIDisplayHelper.dp2px(this, 5), QMUIDisplayHelper.dp2px(this, 5), 1f)
        // When checked, the switch swaps its label for the first page's content and the Next
        // button, and unchecking reverses it.
        sbOpen.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _ , checked ->
            if (checked){
                sbOpenLabel.visibility = View.GONE
                llFirst.visibility = View.VISIBLE
                btnNext.visibility = View.VISIBLE
            }else{
                sbOpenLabel.visibility = View.VISIBLE
                llFirst.visibility = View.GONE
                btnNext.visibility = View.GONE
            }
        })

        btnCardName.setOnClickListener {
            startActivityForResult<InputTextActivity>(cardNameRequestCode)
        }
        btnNext.setOnClickListener {


            // Page 1 checks the name before moving on, page 2 moves on with no check, and page 3
            // opens the save dialog with the card and the current cover state.
            when(page){
                1 ->{
                    if(StringUtils.isEmpty(card.cardName)){
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // The name must be at most 9 characters, so a 10-character name shows the
                    // toast and stays on page 1.
                    if(card!!.cardName!!.length > 9){
                        Toast.makeText(this, "名称必须小于9个字", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    showPage(2)
                }
                2 ->{

                    showPage(3)

                }
                3 -> {
                    //添加卡
                    CardSaveDialog(this,card,coverType,cardCoverPath,cardCoverUri).show()
                }
            }
        }
        //选择封面
        llCardCover.setOnClickListener {
            startActivityForResult<MpCardCoverActivity>(coverRequestCode)
        }

        //积分规则
        btnIntegralType.setOnClickListener {
            // The chosen index is stored as card.integralType, and only index 0 shows the rate and
            // trade rows.
            val items = arrayOf("使用会员卡积分规则","使用单品积分规则","")
            ListDialog.showDialog(this, items, object : ListDialog.OnItemChoseListener{
                override fun itemChose(id: Int) {
                    btnIntegralRate.visibility = if(id == 0) View.VISIBLE else View.GONE
                    btnIntegralTrade.visibility = if(id == 0) View.VISIBLE else View.GONE
                    tvIntegralType.text = items[id]
                    card.integralType = id
                }
            })
        }
        //积分比
        btnIntegralRate.setOnClickListener {
            // The "type" extra asks InputTextActivity for numeric input, and the reply is parsed
            // with toInt in onActivityResult.
            startActivityForResult<InputTextActivity>(integralRateRequestCode, "type" to InputType.TYPE_CLASS_NUMBER)
        }
        //使用积分
        btnIntegralTrade.setOnClickListener {
            startActivityForResult<InputTextActivity>(integralTradeRequestCode, "type" to InputType.TYPE_CLASS_NUMBER)
        }
        //充值规则
        btnRechargeRules.setOnClickListener {
            startActivityForResult<InputTextActivity>(rechargeRulesRequestCode)
        }
        //赠送规则
        btnGivingRule.setOnClickListener {
            startActivityForResult<InputTextActivity>(givingRuleRequestCode)
        }
        /**
         * 第一页
         */
        if(!card?.cardName.isNullOrEmpty()){
            tvCardName.text = card?.cardName
        }
        // A saved cover counts as a path-type cover, which lets page 2 enable Next without picking
        // a new one.
        if(!card?.cardCover.isNullOrEmpty()){
            coverType = 0
            cardCoverPath = card?.cardCover!!
            ivCardCover.loadImage(ImageUtil.getImage(cardCoverPath))
        }

        /**
         * 第二页
         */
        if(card?.integralType != 0){
            // This uses the same array as the dialog, so the stored index maps back to the same
            // label; type 0 is skipped, leaving the rows as the layout sets them.
            tvIntegralType.text = arrayOf("使用会员卡积分规则","使用单品积分规则","")[card?.integralType!!]
            btnIntegralRate.visibility = if(card?.integralType == 0) View.VISIBLE else View.GONE
            btnIntegralTrade.visibility = if(card?.integralType == 0) View.VISIBLE else View.GONE
        }
        if(card?.integralRate != 0){
            tvIntegralRate.text = "${card?.integralRate}"
        }
        if(card?.integralTrade != 0){
            tvIntegralTrade.text = "${card?.integralTrade}"
        }
        if(!card?.rechargeRules.isNullOrEmpty()){
            tvRechargeRules.text = card?.rechargeRules
        }
        if(!card?.givingRule.isNullOrEmpty()){
            tvGivingRule.text = card?.givingRule
        }

    }


    /**
     * The toolbar back arrow leaves the screen only from page 1; on later pages it goes back one
     * page.
     */
    override fun barLeftClick(view: View?) {
        if(page > 1){
            showPage(page - 1)
        }else{
            super.barLeftClick(view)
        }
    }

    /**
     * This matches barLeftClick, so the system back key also steps back a page before closing.
     */
    override fun onBackPressed() {
        if(page > 1){
            showPage(page - 1)
        }else{
            super.onBackPressed()
        }
    }



    /**
     * This shows one page container, resets the button text and sets whether Next is enabled. The
     * page is recorded last, so the when block still acts on the requested page.
     */
    private fun showPage(targetPage: Int){
        when(targetPage){
            1 -> {
                llPageOne.visibility = View.VISIBLE
                llPageTwo.visibility = View.GONE
                llPageThree.visibility = View.GONE
                btnNext.text = ""
                btnNext.isEnabled = true
            }

            2 -> {
                llPageOne.visibility = View.GONE
                llPageTwo.visibility = View.VISIBLE
                llPageThree.visibility = View.GONE
                btnNext.text = ""
                btnNext.isEnabled = coverType != -1
            }
            3 -> {
                llPageOne.visibility = View.GONE
                llPageTwo.visibility = View.GONE
                llPageThree.visibility = View.VISIBLE
                btnNext.text = ""
                btnNext.isEnabled = true
            }
        }
        page = targetPage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving both the label and the card unchanged.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == cardNameRequestCode){
                val text = data?.getStringExtra("resultText")
                tvCardName.text = text
                card?.cardName = text
            }else if(requestCode == integralRateRequestCode){
                val text = data?.getStringExtra("resultText")
                // An empty reply clears the label and stores 0, which the prefill in initView
                // treats as unset.
                if(text.isNullOrEmpty()){
                    tvIntegralRate.text = ""
                    card?.integralRate = 0
                }else{
                    tvIntegralRate.text = text
                    // toInt throws NumberFormatException for text that is not a valid Int, such as
                    // digits beyond Int range.
                    card?.integralRate = text!!.toInt()
                }
            }else if(requestCode == integralTradeRequestCode){
                val text = data?.getStringExtra("resultText")
                if(text.isNullOrEmpty()){
                    tvIntegralTrade.text = ""
                    card?.integralTrade = 0
                }else{
                    tvIntegralTrade.text = text
                    card?.integralTrade = text!!.toInt()
                }
            }else if(requestCode == rechargeRulesRequestCode){
                val text = data?.getStringExtra("resultText")
                tvRechargeRules.text = text
                // Unlike the numeric fields, text replies are stored as returned, including null
                // or empty.
                card?.rechargeRules = text
            }else if(requestCode == givingRuleRequestCode){
                val text = data?.getStringExtra("resultText")
                tvGivingRule.text = text
                card?.givingRule = text
            }else if(requestCode == coverRequestCode){
                if(data != null){
                    // type 0: cover path, otherwise an image uri
                    coverType = data.getIntExtra("type",-1)
                    if(coverType == 0){
                        cardCoverPath = data.getStringExtra("path")
                        ivCardCover.loadImage(ImageUtil.getImage(cardCoverPath))
                        card.cardCover = cardCoverPath
                        // Next is re-enabled here directly because showPage(2) is not called again
                        // after a cover is picked.
                        btnNext.isEnabled = true
                    }else{
                        cardCoverUri = data.getParcelableExtra<Uri>("output")
                        cardCoverUri?.let {
                            // Both the memory and the disk cache are bypassed, so Glide reads the
                            // image from the uri each time it loads.
                            GlideHelper.getRequestManager(this)
                                    .load(it)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(ivCardCover)
                            btnNext.isEnabled = true
                        }
                    }
                }
            }

        }
    }
}
