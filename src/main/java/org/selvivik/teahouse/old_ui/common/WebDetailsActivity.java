/*
 * Shows a web page or raw HTML passed in the launching Intent and, for the app's store and shop
 * pages, runs a two-way bridge with the page. The page calls startFunction with a JSON message
 * whose type selects an action such as a login check, payment, title change, share dialog, dialing
 * or refresh toggling; the app answers by running the page's commitFunction with a JSON object
 * holding a type and optional data. Login, payment-result and store-push events from EventBus
 * reach the page through the same commitFunction path, which is why the screen registers on the
 * bus in initViews and unregisters in onDestroy. Links other than the store home open in a new
 * instance of this screen, and messageType carries the last request's type into the session reply.
 */
package org.selvivik.teahouse.old_ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.LogUtils;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.utils.JsonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.PayOrder;
import org.selvivik.teahouse.event.ExitEvent;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.event.StorePushEvent;
import org.selvivik.teahouse.event.WxLoginEvent;
import org.selvivik.teahouse.event.WxPayEvent;
import org.selvivik.teahouse.net.url.WebUrls;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.menu.SharedDialog;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.SharedStorage;
import org.selvivik.teahouse.utils.StatusBarUtils;
import org.selvivik.teahouse.utils.pay.AlipayResultEvent;
import org.selvivik.teahouse.utils.pay.PayHelper;
import org.selvivik.teahouse.utils.view.ScrollSwipeRefreshLayout;

/**
 * 网页信息详解
 */
public class WebDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Launch URL from the "URL" extra; setupWebView may add a timestamp to it, and the link
     * handler compares targets against it.
     */
    private String url = "";
    /**
     * HTML from the "data" extra; when non-empty it is shown instead of url.
     */
    private String htmlData = "";

    private WebView webView;
    private ScrollSwipeRefreshLayout refreshLayout;

    private SharedDialog shareDialog;

    private IWXAPI wxApi;

    /**
     * Type of the last message from the page; sendInitData copies it into its reply.
     */
    private int messageType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_info;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the keyboard hidden at start and resizes the window when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent intent = getIntent();
        if (intent != null) {
            String extraUrl = intent.getStringExtra("URL");
            url = extraUrl != null ? extraUrl : "";
            htmlData = intent.getStringExtra("data");
        }
    }

    @Override
    public void initMenu() {
        setBackRes(R.drawable.return_back);
        String menuUrl = getIntent().getStringExtra("URL");
        // The share icon appears only when the launch URL contains this host string;
        // onMenuOneClick handles its tap.
        if (menuUrl != null && menuUrl.contains("weixin.qq.com")) {
            setMenuOneIcon(R.drawable.share);
        }
    }

    @Override
    public void onMenuTwoClick(MenuItem item) {
        super.onMenuTwoClick(item);
        finish();
    }

    @Override
    public void initData() {
        setupWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // 店铺主页添加时间戳
        if (url.contains("https://app.shop-pages.example/") && !url.contains("?t=")) {
            // Inserts a t= timestamp right after the first ".html". Example: …/a.html?id=5 becomes
            // …/a.html?t=<millis>&id=5, and …/a.html#top becomes …/a.html?t=<millis>#top; a URL
            // already holding ?t= is left as is.
            Matcher matcher = Pattern.compile("^(.*?).html").matcher(url);
            if (matcher.find()) {
                String content = matcher.group();
                String rest = url.substring(content.length());
                url = content + "?t=" + System.currentTimeMillis() + (rest.startsWith("?") ? "&" + rest.substring(1) : rest);
            }
        }

        if (url.contains("https://app.shop-pages.example/")) {
            toolbar.setBackgroundColor(Color.parseColor("#FF4040"));
            StatusBarUtils.setColor(this, Color.parseColor("#FF4040"));
        }
        Log.i("web", url);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        webView = (WebView) findViewById(R.id.web_view);

        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts off; only a type 7 message from the page can switch it on.
        refreshLayout.setEnabled(false);
        refreshLayout.setViewGroup(webView);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The bridge hands the page the session and takes payments, so only the app's own store and
        // shop pages get it; a link to any other page opens in a screen without it.
        if (url.startsWith(WebUrls.storeBaseUrl) || url.startsWith("https://app.shop-pages.example/")) {
            webView.addJavascriptInterface(this, "selvivik");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Every link is handled here and true is returned, so the WebView never follows one
            // itself. The parameter url hides the field, hence the explicit
            // WebDetailsActivity.this.url when deciding whether the left bar shows a close label.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.equals(WebDetailsActivity.this.url)) {
                    setLeftText("关闭");
                } else {
                    setLeftText("");
                }
                // mailto, geo and tel links go to whichever system app handles ACTION_VIEW.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Only the store home URL loads in this view; any other link opens a new
                    // instance of this screen with it as the URL extra, which also decides there
                    // whether the bridge is added.
                    if (!url.equals(WebUrls.storeHomeUrl)) {
                        startActivity(new Intent(WebDetailsActivity.this, WebDetailsActivity.class).putExtra("URL", url));
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress 100 hides the spinner and any lower value shows it, so each page load
                // displays it.
                if (i == 100) {
                    refreshLayout.setRefreshing(false);
                } else if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                setToolbarTitle(s);
            }
        });

        // Raw HTML takes precedence; a url without an http or https scheme is itself loaded as
        // HTML markup.
        if (!StringUtils.isEmpty(htmlData)) {
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else {
            if (url.startsWith("HTTP://") || url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            } else {
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Entry point for page script through the bridge object. The type field picks the action;
     * unknown types do nothing, and malformed JSON or a missing data object in types 7 and 8 lands
     * in the catch and is only logged. Work that touches views in types 1, 3 and 7 is posted to a
     * view before running.
     */
    @JavascriptInterface
    public void startFunction(String data) {
        LogUtils.debug(data);
        try {
            JSONObject json = new JSONObject(data);
            // Saved before dispatch so a session reply from type 4 or 10 echoes the type that
            // asked for it; a missing type reads as 0 and matches no case.
            messageType = json.optInt("type");
            switch (messageType) {
                case 4: // 登录
                    ensureLoggedIn();
                    break;
                case 5: // 提交订单
                    startPayment(json.optJSONObject("data"));
                    break;
                case 1: // 提示消息
                    webView.post(() -> {
                        showMessage(json);
                    });
                    break;
                case 6: // 登录失效
                    showToast("登录失效,请重新登录");
                    // Clears stored values, opens the login screen and posts ExitEvent on the bus.
                    new SharedStorage(WebDetailsActivity.this).clear();
                    startActivity(new Intent(WebDetailsActivity.this, LoginIndexActivity.class));
                    EventBus.getDefault().post(new ExitEvent());
                    break;
                case 2:
                    onShareClicked();
                    break;
                case 3: { // 分享
                    // Builds the share dialog from the message's title, desc, link and imgUrl,
                    // then shows it with the per-platform visibility array applied.
                    String title = json.optString("title");
                    String desc = json.optString("desc");
                    String link = json.optString("link");
                    webView.post(() -> {
                        showShareDialog(title, desc, json.optString("imgUrl"), link);
                        shareDialog.setPlatformVisibility(new boolean[]{true, false, true, false});
                        shareDialog.show();
                    });
                    break;
                }
                case 8:
                    // Dials the data.phone value in the system dialer; a missing data object
                    // throws and is caught below.
                    JSONObject callData = json.getJSONObject("data");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callData.optString("phone")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 10:
                    sendInitData();
                    break;
                case 7: // 页面限滚
                    // optInt defaults to 1, so pull-to-refresh is enabled only when the page sends
                    // refresh 0.
                    int refresh = json.getJSONObject("data").optInt("refresh", 1);
                    refreshLayout.post(() -> setRefreshEnabled(refresh));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showMessage(JSONObject json) {
        setToolbarTitle(json.optString("data"));
    }

    private void setRefreshEnabled(int refresh) {
        refreshLayout.setEnabled(refresh == 0);
    }

    private void onShareClicked() {
    }

    @Override
    public void barLeftClick(View view) {
        // The left bar button walks back through page history first and falls to the base action
        // only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.barLeftClick(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-first rule for the hardware back key; key repeats skip this and go to the
        // base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Shares the current page title and URL under a fixed title with the launcher icon.
        showShareDialogWithIcon("示例应用", webView.getTitle(), R.mipmap.ic_launcher, webView.getUrl());
        shareDialog.show();
    }

    /**
     * Creates the dialog once and afterwards only swaps its content; this overload takes a
     * drawable resource id, the next an image URL string.
     */
    private void showShareDialogWithIcon(String title, String content, int img, String url) {
        if (shareDialog == null) {
            shareDialog = new SharedDialog(this, title, content, img, url);
        } else {
            shareDialog.setShareContent(title, content, img, url);
        }
    }

    private void showShareDialog(String title, String content, String img, String url) {
        if (shareDialog == null) {
            shareDialog = new SharedDialog(this, title, content, img, url);
        } else {
            shareDialog.setShareContent(title, content, img, url);
        }
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // A login event re-runs the check, so once a token is stored the page receives the
        // session.
        ensureLoggedIn();
    }

    @Subscribe
    public void onEventMainThread(WxLoginEvent event) {

    }

    private void ensureLoggedIn() {
        // Without a token the login screen opens and the page gets no reply from this call.
        if (StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
            startActivity(new Intent(this, LoginIndexActivity.class));
        } else {
            sendInitData();
        }
    }

    private void sendInitData() {
        // Reply shape: {type: messageType, data: {sysToken, sysUserId}}; data is left out when no
        // token is stored.
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("type", messageType);
            if (!StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
                JSONObject data = new JSONObject();
                data.put("sysToken", AppPrefs.getTokenValue(this));
                data.put("sysUserId", AppPrefs.getUserId(this));
                postJson.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = postJson.toString();
        webView.post(() -> postSessionToWeb(json));
    }

    /**
     * Calls the page's commitFunction with the JSON text inlined as an object literal argument;
     * the other post methods below do the same.
     */
    private void postSessionToWeb(String json) {
        webView.loadUrl("javascript:commitFunction(" + json + ")");
    }

    /**
     * 开始支付
     */
    private void startPayment(JSONObject data) {
        // payType 0 reads payData as a JSON string into a PayOrder for wxPay; 1 reads payData as
        // an object and passes its body string to aliPay; other values do nothing. The WxPayEvent
        // and AlipayResultEvent handlers below report the outcome to the page.
        int payType = data.optInt("payType");
        if (payType == 0) {
            PayOrder order = JsonUtils.fromJson(data.optString("payData"), PayOrder.class);
            new PayHelper().wxPay(this, order);
        } else if (payType == 1) {
            JSONObject payData = data.optJSONObject("payData");
            new PayHelper().aliPay(this, payData.optString("body"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground sends the page a type 9 message with no data.
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("type", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.post(() -> postResumeToWeb(postJson));
    }

    private void postResumeToWeb(JSONObject postJson) {
        webView.loadUrl("javascript:commitFunction(" + postJson.toString() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews so the bus drops this screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WxPayEvent event) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("type", 5);
            JSONObject dataObj = new JSONObject();
            // Status 1 on success and 0 otherwise, under type 5, the type the page used to submit
            // the order.
            dataObj.put("status", event.isSuccess() ? 1 : 0);
            postJson.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = postJson.toString();
        LogUtils.error("post:" + json);
        webView.post(() -> postPayResultToWeb(json));
    }

    private void postPayResultToWeb(String json) {
        webView.loadUrl("javascript:commitFunction(" + json + ")");
    }

    @Subscribe
    public void onEventMainThread(AlipayResultEvent event) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("type", 5);
            JSONObject dataObj = new JSONObject();
            // A result status of "9000" maps to 1 and any other value to 0.
            dataObj.put("status", event.getResultStatus().equals("9000") ? 1 : 0);
            postJson.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = postJson.toString();
        webView.post(() -> postAlipayResultToWeb(json));
    }

    private void postAlipayResultToWeb(String json) {
        webView.loadUrl("javascript:commitFunction(" + json + ")");
    }

    @Subscribe
    public void onEventMainThread(StorePushEvent event) {
        JSONObject postJson = new JSONObject();
        try {
            // Reuses type 9 like the resume message, but carries the pushed event under
            // data.event.
            postJson.put("type", 9);
            JSONObject data = new JSONObject();
            data.put("event", event.getEvent());
            postJson.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.post(() -> postStoreEventToWeb(postJson));
    }

    private void postStoreEventToWeb(JSONObject json) {
        webView.loadUrl("javascript:commitFunction(" + json.toString() + ")");
    }

}
