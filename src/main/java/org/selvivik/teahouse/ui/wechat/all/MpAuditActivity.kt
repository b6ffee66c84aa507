/*
 * Edits the shop profile the app caches in preferences and then asks the server to open the
 * marketing feature. initPresenter parses the cached shop. initView shows it and makes each row
 * launch a picker or a text editor for a result. onActivityResult turns each result into an upload
 * or an updateShop call. Every successful call replaces shop with the server's copy, saves it back
 * to preferences and posts a ShopEvent. The open button checks the required fields locally before
 * calling ApiClient.openMp.
 */
package org.selvivik.teahouse.ui.wechat.all

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.JsonObject
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.ShopEvent
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.ApiClient
import org.selvivik.teahouse.net.util.ApiException
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.other.shop.LocationActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

import java.io.File
import java.net.URI
import java.net.URISyntaxException

class MpAuditActivity : BaseActivity() {

    /**
     * The only source the views and openShop read from; the parsed cache, every successful upload
     * or update, and the reload branch replace it. It is lateinit, so reading it before
     * initPresenter assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var shop: Shop

    override fun initBar() {
        super.initBar()
        title = "开启微客营销2.0"
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        // This must run before initView, because showDataToViews reads shop straight away.
        shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
    }

    /**
     * Each code ties a launch to its branch in onActivityResult, so the codes must stay distinct
     * from one another.
     */
    private val photoRequestCode = 9000
    private val shopNameRequestCode = 9001
    private val shopPhoneRequestCode = 9002
    private val shopAddressRequestCode = 9003
    private val locationRequestCode = 9004
    private val businessHoursRequestCode = 9005
    private val shopDetailRequestCode = 9006
    private val reloadRequestCode = 9007

    override fun getResId(): Int = R.layout.activity_mp_audit

    override fun hasBar(): Boolean = true

    override fun initView(bundle: Bundle?) {
        showDataToViews()
        // The chosen image comes back as a Uri under "output" and is uploaded as soon as it
        // arrives.
        findViewById<RelativeLayout>(R.id.shopLogoBtn).setOnClickListener {
            val intent = Intent(baseContext, MediaChoseActivity::class.java)
            startActivityForResult(intent, photoRequestCode)
        }
        findViewById<RelativeLayout>(R.id.shopNameBtn).setOnClickListener {
            // The row's current text goes in as "text", so the editor opens with the existing
            // value; the edited value returns as "resultText".
            var shopNameText: TextView = findViewById<TextView>(R.id.shopNameText);
            var intent: Intent = Intent(
                    baseContext,
                    InputTextActivity::class.java
            ).putExtra(
                    "title",
                    ""
            ).putExtra(
                    "hint",
                    ""
            ).putExtra(
                    "text",
                    shopNameText.text.toString()
            )
            startActivityForResult(intent, shopNameRequestCode)
        }
        findViewById<RelativeLayout>(R.id.shopPhoneBtn).setOnClickListener {
            var shopPhoneText: TextView = findViewById<TextView>(R.id.shopPhoneText);
            var intent: Intent = Intent(
                    baseContext,
                    InputTextActivity::class.java
            ).putExtra(
                    "title",
                    ""
            ).putExtra(
                    "hint",
                    ""
            ).putExtra(
                    "text",
                    shopPhoneText.text.toString()
            )
            startActivityForResult(intent, shopPhoneRequestCode)
        }
        // The picker returns province, city, district, address and float lat/lng extras, which are
        // all sent in a single update.
        findViewById<RelativeLayout>(R.id.shopLocationBtn).setOnClickListener {
            val intent = Intent(baseContext, LocationActivity::class.java)
            startActivityForResult(intent, locationRequestCode)
        }
        findViewById<RelativeLayout>(R.id.shopAddressBtn).setOnClickListener {
            var shopAddressText: TextView = findViewById<TextView>(R.id.shopAddressText);
            var intent: Intent = Intent(
                    baseContext,
                    InputTextActivity::class.java
            ).putExtra(
                    "title",
                    ""
            ).putExtra(
                    "hint",
                    "请输入详细地址"
            ).putExtra(
                    "text",
                    shopAddressText.text.toString()
            )
            startActivityForResult(intent, shopAddressRequestCode)
        }
        findViewById<RelativeLayout>(R.id.shopTimeBtn).setOnClickListener {
            var shopTimeText: TextView = findViewById<TextView>(R.id.shopTimeText);
            var intent: Intent = Intent(
                    baseContext,
                    InputTextActivity::class.java
            ).putExtra(
                    "title",
                    ""
            ).putExtra(
                    "hint",
                    "请输入营业时间"
            ).putExtra(
                    "text",
                    shopTimeText.text.toString()
            )
            startActivityForResult(intent, businessHoursRequestCode)
        }

        // Nothing is sent unless openShop's local field check passes.
        findViewById<Button>(R.id.btnOpen).setOnClickListener {
            openShop()
        }
    }

    @SuppressLint("")
    private fun showDataToViews() {
        findViewById<TextView>(R.id.shopNameText).text = shop.shopName
        findViewById<TextView>(R.id.shopPhoneText).text = shop.shopPhone
        findViewById<TextView>(R.id.shopAddressText).text = shop.shopAddress

        // Shows the logo's thumbnail URL cropped to a circle, passing sidebar_head as the drawable
        // to use for the image.
        findViewById<ImageView>(R.id.shopLogoPic).loadImage(ImageUrls.thumbnailUrl(shop.shopLogo), R.drawable.sidebar_head, CircleCrop())

        findViewById<TextView>(R.id.shopLocationText).text = "${shop.shopProvince} ${shop.shopCity} ${shop.shopArea}"
        findViewById<TextView>(R.id.shopTimeText).text = shop.shopBusinessHours
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancel, is ignored, so nothing reaches the
        // server.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode === photoRequestCode) {
                val uri = data?.getParcelableExtra<Uri>("output")
                try {
                    // The Uri string is turned into a java.net.URI to build a File. A
                    // URISyntaxException is only logged, and no upload happens.
                    uploadShopLogo(File(URI(uri.toString())))
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }

            } else if (requestCode === shopNameRequestCode) {
                // Each text result becomes one key/value pair. For example, editing the name sends
                // just ("shopName", text).
                updateShop("shopName" to data?.getStringExtra("resultText"))
            } else if (requestCode === shopPhoneRequestCode) {
                updateShop("shopPhone" to data?.getStringExtra("resultText"))
            } else if (requestCode === shopAddressRequestCode) {
                updateShop("shopAddress" to data?.getStringExtra("resultText"))
            } else if (requestCode === businessHoursRequestCode) {
                updateShop("shopBusinessHours" to data?.getStringExtra("resultText"))
            } else if (requestCode === shopDetailRequestCode) {
                updateShop("shopDetail" to data?.getStringExtra("resultText"))
            } else if (requestCode === locationRequestCode) {
                val province = data?.getStringExtra("province")
                val city = data?.getStringExtra("city")
                val district = data?.getStringExtra("district")
                val address = data?.getStringExtra("address")
                // If lat or lng is missing, it defaults to 0f.
                val lat = data?.getFloatExtra("lat", 0f)
                val lng = data?.getFloatExtra("lng", 0f)
                // The location result also overwrites shopAddress, replacing any address typed in
                // the address row.
                updateShop("shopProvince" to province,
                        "shopCity" to city,
                        "shopArea" to district,
                        "shopAddress" to address,
                        "shopLongitude" to lng,
                        "shopLatitude" to lat)
            } else if (requestCode === reloadRequestCode) {
                // This rereads the cached JSON and redraws without any network call.
                shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
                showDataToViews()
            }
        }
    }

    /**
     * Shows the dialog from onStart until onFinish. On success it stores the returned Shop,
     * redraws only the logo, saves the JSON to preferences and posts a ShopEvent so subscribers
     * get the new copy.
     */
    private fun uploadShopLogo(file: File) {
        ShopApi.uploadShopLogo(this, file, object : NetRequest.ResultCallback<Shop>() {
            override fun onStart() {
                showDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onError(e: Throwable) {

            }

            override fun onSuccess(bean: Shop) {
                shop = bean
                findViewById<ImageView>(R.id.shopLogoPic).loadImage(ImageUrls.thumbnailUrl(bean.shopLogo), R.drawable.sidebar_head, CircleCrop())
                AppPrefs.setShopInfo(this@MpAuditActivity, JsonUtils.toJson(shop))
                EventBus.getDefault().post(ShopEvent(shop))
                Toast.makeText(this@MpAuditActivity, "", Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * Spreads the pairs into ShopApi.updateShop, so one call can change one field or, as the
     * location result does, six at once. Success follows the same steps as the logo upload but
     * redraws every row.
     */
    private fun updateShop(vararg params: Pair<String, Any?>) {
        ShopApi.updateShop(this, object : NetRequest.ResultCallback<Shop>() {
            override fun onStart() {
                showDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onError(e: Throwable) {

            }

            override fun onSuccess(bean: Shop) {
                shop = bean
                AppPrefs.setShopInfo(this@MpAuditActivity, JsonUtils.toJson(shop))
                EventBus.getDefault().post(ShopEvent(shop))
                showDataToViews()
                Toast.makeText(this@MpAuditActivity, "", Toast.LENGTH_SHORT).show()
            }

        }, *params)
    }

    /**
     * Requires a non-empty logo, name, business hours, province, address and phone. City and area
     * are not checked. If any required field is empty, a toast is shown and no request is made.
     */
    private fun openShop() {
        var error = false;

        if (StringUtils.isEmpty(shop.shopLogo)) error = true;
        if (StringUtils.isEmpty(shop.shopName)) error = true;
        if (StringUtils.isEmpty(shop.shopBusinessHours)) error = true;
        if (StringUtils.isEmpty(shop.shopProvince)) error = true;
        if (StringUtils.isEmpty(shop.shopAddress)) error = true;
        if (StringUtils.isEmpty(shop.shopPhone)) error = true;

        if (error) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        } else {
            // The dialog is shown for the duration of the request, as in the other calls.
            ApiClient.openMp(this, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onError(e: Throwable) {
                    // error code 20003 still leads on to the marketing page
                    if (e is ApiException && e.code == 20003) {
                        // The audit screen is finished after starting MpActivity, so back does not
                        // return to it.
                        AnkoInternals.internalStartActivity(this@MpAuditActivity, MpActivity::class.java, arrayOf())
                        this@MpAuditActivity.finish()
                    }
                }

                override fun onStart() {
                    showDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    hideDialog()
                }

                // Success shows a toast, moves on to MpActivity and closes this screen.
                override fun onSuccess(bean: JsonObject) {
                    Toast.makeText(this@MpAuditActivity, "", Toast.LENGTH_SHORT).show()
                    AnkoInternals.internalStartActivity(this@MpAuditActivity, MpActivity::class.java, arrayOf())
                    this@MpAuditActivity.finish()
                }
            })
        }
    }
}
