/*
 * Shows one article, fetched by the id in the launching intent, with fields common to every
 * article plus an extra video or training section chosen by the article's type. initPresenter
 * reads the id and registers with EventBus, and initView sets up the WebView, makes this activity
 * the refresh listener and calls doRefresh. onRefresh calls getArticle and fills the views in
 * onSuccess. The article is reloaded after a successful free sign-up, after any RESULT_OK from
 * another screen, and after a login event. The EventBus registration made in initPresenter is
 * released in onDestroy.
 */
package org.selvivik.teahouse.ui.msg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.google.gson.JsonObject
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.formatDate
import com.quarovia.library.view.dialog.SweetAlertDialog
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_msg_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.act
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.event.LoginEvent
import org.selvivik.teahouse.net.TeahouseApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadHtmlBody
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.utils.setupWebSettings

class ArticleDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays -1 when the intent has no "id" extra, and is then sent to getArticle unchanged.
     */
    private var articleId = -1

    override fun getResId() = R.layout.activity_msg_detail

    override fun initBar() {
        title= "详情"
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        // Must be paired with the unregister in onDestroy; onEventMainThread only receives events
        // posted while this registration is active.
        EventBus.getDefault().register(this)

        // Key "id" is the one ArticleListActivity uses when opening this screen.
        articleId = intent.getIntExtra("id", -1)
    }

    override fun hasBar() = true

    override fun initView(savedInstanceState: Bundle?) {
        webView.setupWebSettings()
        // Every link tapped in the article body is handed off. Both branches return true, so the
        // WebView itself never navigates away from the loaded article.
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, urls: String): Boolean {
                if (!urls.startsWith("mailto:") && !urls.startsWith("geo:")
                    && !urls.startsWith("tel:")) {
                    act.startActivity<WebDetailsActivity>("URL" to urls)
                    return true
                }
                // If no installed app handles the scheme, the ActivityNotFoundException is caught,
                // so the tap does nothing instead of crashing.
                try {
                    ContextCompat.startActivity(act, Intent(Intent.ACTION_VIEW, Uri.parse(urls)), null)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        })

        tvTitle.paint.isFakeBoldText = true

        // Makes pull-to-refresh call onRefresh, which reloads the whole article.
        setRefreshListener(this)
        doRefresh()
    }

    override fun hasRefresh() = true

    override fun onRefresh() {
        TeahouseApi.getArticle(this, articleId, object: NetRequest.ResultCallback<Article>() {
            override fun onFinish() {
                // Ends the refresh state from inside the finish callback, not inside onSuccess.
                super.onFinish()
                refreshDone()
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(article: Article) {
                // Only types 1 and 2 add a section. Any other value shows just the shared title,
                // cover, date line and body set below.
                when (article.articleType) {
                    1 -> {
                        ivVideo.visibility = View.VISIBLE
                        llVideo.visibility = View.VISIBLE
                        tvVideoUserName.text = article.userName
                        tvVideoUserDesc.text = article.userIntro
                        ivVideoUserHead.loadImage(ImageUtil.getMsgImage(article.userAvator))

                        // The listener captures this article, so after a reload it opens the
                        // newest videoLink.
                        ivVideo.setOnClickListener {
                            startActivity<WebDetailsActivity>("URL" to article.videoLink)
                        }
                    }
                    2 -> {
                        llTrain.visibility = View.VISIBLE
                        tvContentLabel.text = "培训介绍"
                        tvTrainPrice.text = "¥${article.sellPrice}"
                        tvTrainTruePrice.text = "¥${article.originalPrice}"
                        tvTrainTruePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        tvTrainNum.text = "报名人数:${article.trainCount}"
                        // Both dates use yyyy-MM-dd, giving three lines: the date range, then
                        // location, then phone.
                        tvTrainDetail.text = "时间: ${article.trainStartTime.formatDate("yyyy-MM-dd")}至" +
                                "${article.trainEndTime.formatDate("yyyy-MM-dd")}\n地点: ${article.trainLocation}\n" +
                                "电话: ${article.trainPhone}"

                        // Login is judged only by a non-empty stored token. Without one, the
                        // button stays enabled and leads to the login screen.
                        if (!StringUtils.isEmpty(AppPrefs.getTokenValue(this@ArticleDetailActivity))) {
                            // isTrain other than 0 disables the button with the already-signed-up
                            // label. With 0, trainStatus 1 enables sign-up and any other status
                            // disables the button as expired.
                            if (article.isTrain == 0) {
                                tvTrainBtn.apply {
                                    if (article.trainStatus == 1) {
                                        isEnabled = true
                                        text = "我要报名"
                                        setOnClickListener {
                                            // Price 0 or below signs up directly after a yes/no
                                            // dialog. A positive price, such as 10, opens
                                            // TrainOrderActivity instead.
                                            if (article.sellPrice <= 0)
                                                SweetAlertDialog(act, 0, true)
                                                    .setTitleText("是否报名?")
                                                    .setConfirmText("是")
                                                    .setConfirmClickListener {dialog ->
                                                        signUp(article.trainId)
                                                        dialog.dismiss()
                                                    }.showCancelButton(true).setCancelText("否  ").show()
                                            else {
                                                // Request code 9001 is not checked in
                                                // onActivityResult, which reloads on any RESULT_OK.
                                                startActivityForResult<TrainOrderActivity>(
                                                    9001,
                                                    "id" to article.trainId,
                                                    "title" to article.articleTitle,
                                                    "desc" to "${article.publishedDate.formatDate("yyyy-MM-dd")}" +
                                                            "  ${article.userName}"
                                                )
                                            }
                                        }
                                    } else {
                                        isEnabled = false
                                        text = "已经过期"
                                    }
                                }
                            } else {
                                tvTrainBtn.apply {
                                    isEnabled = false
                                    text = "已经报名"
                                }
                            }
                        } else {
                            tvTrainBtn.apply {
                                isEnabled = true
                                text = "我要报名"
                                setOnClickListener {
                                    // After login, a LoginEvent with isLoginType set reloads this
                                    // screen and rebuilds the button in its logged-in state.
                                    startActivity<LoginIndexActivity>()
                                }
                            }
                        }
                    }
                }

                // Replaces the fixed bar title set in initBar with the article title.
                setTitle(article.articleTitle)
                tvTitle.text = article.articleTitle
                // The cover field may hold several comma-separated images; only the first is
                // shown, so "a.jpg,b.jpg" shows a.jpg.
                ivCover.loadImage(ImageUtil.getMsgImage(article.articleCover.split(",")[0]))
                tvDesc.text = "${article.publishedDate.formatDate("yyyy-MM-dd")}  ${article.userName}"
                webView.loadHtmlBody(article.articleContent)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * The loading dialog opens in onStart and closes in onFinish. On success, a toast is shown and
     * the article is reloaded, so the button reflects the new sign-up.
     */
    private fun signUp(trainId: Int) {
        TeahouseApi.applyTrain(this, trainId, object: NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showDialog("")
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(result: JsonObject) {
                toast("报名成功")
                doRefresh()
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * Reloads on any OK result, whatever the requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            doRefresh()
        }
    }

    @Subscribe
    fun onEventMainThread(event: LoginEvent) {
        // Login events without isLoginType set are ignored.
        if (event.isLoginType) doRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
