/*
 * Shows the store home page in a WebView inside a pull-to-refresh layout and acts as a two-way
 * bridge with the page script. Page script calls startFunction with a JSON message whose "type"
 * picks an action, and the fragment answers some messages by running the page's commitFunction
 * through javascript: URLs. The EventBus registration made in initData is undone in onDestroy, and
 * the bridge is removed before the WebView is destroyed in onDestroyView.
 */
package org.selvivik.teahouse.ui.index

import com.quarovia.library.ui.showLoading
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.sylevel.library.utils.LogUtils
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseFragment
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_msg_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONException
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.event.ExitEvent
import org.selvivik.teahouse.event.OnKeyEvent
import org.selvivik.teahouse.net.url.WebUrls
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity
import org.selvivik.teahouse.old_ui.menu.SharedDialog
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.StatusBarUtils
import org.selvivik.teahouse.utils.setupWebSettings

/**
 * Hosts the store home page in a WebView and handles the page's "selvivik" script bridge. Each bridge
 * message is a JSON object whose "type" selects the action.
 */
class MsgIndexFragment : BaseFragment(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on the first share request and reused afterwards, with only its content replaced.
     */
    private var shareDialog: SharedDialog? = null
    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutRes() = R.layout.fragment_msg_index

    override fun initView(contentView: View) {
        val statusBarHeight1 = StatusBarUtils.getStatusBarHeight(requireActivity())
        toolbarView.setPadding(0, statusBarHeight1, 0, 0)
        webView.setupWebSettings()
        // Page script reaches this fragment as window.selvivik. Only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "selvivik")
        webView.setWebViewClient(object : WebViewClient() {

            // Both branches return true, so the WebView itself never navigates away from the home
            // page. Mail, map and phone links go to a system app, and nothing happens if none can
            // handle them. Every other link opens in WebDetailsActivity under the "URL" extra.
            override fun shouldOverrideUrlLoading(view: WebView, urls: String): Boolean {
                return if (urls.startsWith("mailto:") || urls.startsWith("geo:") || urls.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urls))
                    try {
                        ContextCompat.startActivity(requireActivity(), intent, null)
                    } catch (e: ActivityNotFoundException) {
                    }
                    true
                } else {
                    startActivity<WebDetailsActivity>("URL" to urls)
                    true
                }
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            // Ties the spinner to page loading: it turns on at any progress below 100 and off at
            // 100, so loads not started by a swipe also show it.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress);
                val swipeRefreshLayout = swipeRefreshLayout
                if (swipeRefreshLayout != null) {
                    if (newProgress == 100) {
                        swipeRefreshLayout.isRefreshing = false;
                    } else if (!swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = true;
                    }
                }

            }
        })
        var homePageUrl = WebUrls.storeHomePageUrl
        // Add a timestamp query right after the ".html" part of the page address
        if (homePageUrl.contains("https://app.store.example/")) {
            val p = Pattern.compile("^(.*?).html")
            val m = p.matcher(homePageUrl)
            if (m.find()) {
                val url = m.group()
                homePageUrl = url.toRegex().replaceFirst(homePageUrl, url + "?t=" + System.currentTimeMillis())
            }
        }
        webView.loadUrl(homePageUrl)
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setViewGroup(webView)
        setOnRefreshListener(this)
        startRefreshing()
    }

    override fun isRefreshEnabled() = false

    override fun onRefresh() {
        webView.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Back key steps through the page history first and finishes the host activity only when there
     * is nothing to go back to.
     */
    @Subscribe
    fun onEventMainThread(event: OnKeyEvent) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity!!.finish()
        }
    }

    /**
     * Holds the type of the latest bridge message so that isReady can echo it back in its reply.
     */
    private var lastType: Int = 0

    @JavascriptInterface
    fun startFunction(data: String) {
        LogUtils.d(data)
        try {
            val json = JSONObject(data)
            lastType = json.optInt("type")
            when (lastType) {
                4 -> {
                    isReady()
                }
                3 -> {
                    val title = json.optString("title")
                    val desc = json.optString("desc")
                    val link = json.optString("link")
                    val imgUrl = json.optString("imgUrl")
                    requireActivity().runOnUiThread {
                        showShareDialog(title, desc, imgUrl, link)
                        shareDialog?.setPlatformVisibility(booleanArrayOf(true, false, true, false))
                        shareDialog?.show()
                    }
                }
                1//动态设置标题
                ->
                    webView.post { this.setTitle(json.optString("data")) }
                2 -> showLoading()
                6//没登陆过期
                -> {
                    Toast.makeText(requireActivity(), "登录失效,请重新登录", Toast.LENGTH_SHORT).show()
                    // Wipes the stored session before opening login and posting ExitEvent.
                    AppPrefs.setTokenValue(requireActivity(), "")
                    AppPrefs.setUserId(requireActivity(), "")
                    AppPrefs.setShopId(requireActivity(), -1)
                    AppPrefs.setShopInfo(requireActivity(), "")
                    AppPrefs.setShopIds(requireActivity(), "")
                    startActivity<LoginIndexActivity>()
                    EventBus.getDefault().post(ExitEvent())
                }
                7 -> {
                    // "refresh" defaults to 1, and swipe is enabled only when it is 0.
                    // {"data":{"refresh":0}} turns swipe on, while {"data":{}} turns it off. A
                    // missing "data" object throws JSONException, which is caught below.
                    val canRefresh: Int = json.getJSONObject("data").optInt("refresh", 1);
                    swipeRefreshLayout?.post {
                        swipeRefreshLayout.isEnabled = canRefresh == 0;
                    }
                }
                8 -> {
                    val jsonData = json.getJSONObject("data");
                    val intent = Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + jsonData.optString("phone")));
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    startActivity(intent)


                }
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
    }

    private fun showShareDialog(title: String, text: String, imgUrl: String, link: String) {
        if (shareDialog == null) {
            shareDialog = SharedDialog(requireActivity(), title, text, imgUrl, link)
        } else {
            shareDialog?.setShareContent(title, text, imgUrl, link)
        }
    }

    /**
     * Answers type 4. With no stored token it opens login instead of replying. Otherwise it sends
     * {"type":4,"data":{"sysToken":…,"sysUserId":…}} to commitFunction, and only if the page shown
     * when the post runs is still on the home page's origin.
     */
    private fun isReady() {

        if (StringUtils.isEmpty(AppPrefs.getTokenValue(requireActivity()))) {
            startActivity<LoginIndexActivity>()
        } else {
            val json = JSONObject()
            try {
                json.put("type", lastType)
                val data = JSONObject()
                data.put("sysToken", AppPrefs.getTokenValue(requireActivity()))
                data.put("sysUserId", AppPrefs.getUserId(requireActivity()))
                json.put("data", data)
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

            val url = json.toString()
            webView.post {
                if (isHomePageOrigin(webView.url)) {
                    webView.loadUrl("javascript:commitFunction($url)")
                }
            }
        }
    }

    private fun isHomePageOrigin(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val current = Uri.parse(pageUrl)
        val home = Uri.parse(WebUrls.storeHomePageUrl)
        return current.host != null &&
                current.scheme.equals(home.scheme, ignoreCase = true) &&
                current.host.equals(home.host, ignoreCase = true) &&
                current.port == home.port
    }

    /**
     * Each time the fragment becomes visible again, the page receives a type 9 message through
     * commitFunction.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val json = JSONObject()
            json.put("type", 9)
            webView.post { webView.loadUrl("javascript:commitFunction($json)") }
        }
    }

    override fun onDestroyView() {
        // The bridge is detached before destroy, so page script can no longer reach this fragment
        // through window.selvivik once its views are torn down.
        webView.stopLoading()
        webView.removeJavascriptInterface("selvivik")
        webView.destroy()
        super.onDestroyView()
    }
}
