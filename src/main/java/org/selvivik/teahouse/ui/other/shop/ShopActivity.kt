/*
 * Shows a shop's profile and lets the user edit it field by field. The shop is read from JSON
 * cached in AppPrefs and drawn by bindShopViews. Each row click opens a picker or text-input
 * screen under its own request code, and onActivityResult maps that code to the server field names
 * to send. On success, uploadShopInfo and uploadLogo replace the local shop with the server's
 * copy, write it back to the cache, post a ShopEvent and refresh the views. The photo screen's
 * result only reloads the cache.
 */
package org.selvivik.teahouse.ui.other.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.sylevel.library.photo.MediaChoseActivity
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoadingDialog
import com.quarovia.library.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_shop.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Shop
import org.selvivik.teahouse.event.ShopEvent
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

import java.io.File
import java.net.URI
import java.net.URISyntaxException

class ShopActivity : BaseActivity() {

    /**
     * Request codes must stay distinct, because onActivityResult tells which screen returned only
     * by this value.
     */
    private val logoRequest = 9000
    private val nameRequest = 9001
    private val phoneRequest = 9002
    private val addressRequest = 9003
    private val locationRequest = 9004
    private val timeRequest = 9005
    private val descRequest = 9006
    private val photoRequest = 9007

    /**
     * Current shop state, set in initView before any view or listener reads it, and replaced by
     * every successful upload or photo-screen return.
     */
    private lateinit var shop: Shop


    override fun getResId(): Int = R.layout.activity_shop

    override fun hasBar(): Boolean = true
    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {

    }

    @SuppressLint("")
    override fun initView(savedInstanceState: Bundle?) {
        // Must run before bindShopViews and before any listener fires, since both read the
        // lateinit shop.
        shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)

        bindShopViews()

        // logo
        shopLogoBtn.setOnClickListener {
            startActivityForResult<MediaChoseActivity>(logoRequest)
        }

        // name
        shopNameBtn.setOnClickListener {
            // The current text is passed so the input screen opens prefilled; the edited value
            // comes back as the "resultText" extra.
            val pairs = arrayOf(
                    "title" to "",
                    "hint" to "",
                    "text" to shopNameText.text.toString()
            )
            startActivityForResult<InputTextActivity>(nameRequest, *pairs)
        }

        // phone
        shopPhoneBtn.setOnClickListener {
            val pairs = arrayOf(
                    "title" to "",
                    "hint" to "",
                    "text" to shopPhoneText.text.toString()
            )
            startActivityForResult<InputTextActivity>(phoneRequest, *pairs)
        }

        // location
        shopLocationBtn.setOnClickListener {
            // The location screen answers with province, city, district, address, lat and lng
            // extras, read in onActivityResult.
            startActivityForResult<LocationActivity>(locationRequest)
        }

        // address
        shopAddressBtn.setOnClickListener {
            val pairs = arrayOf(
                    "title" to "",
                    "hint" to "请输入详细地址",
                    "text" to shopAddressText.text.toString()
            )
            startActivityForResult<InputTextActivity>(addressRequest, *pairs)
        }

        // business hours
        shopTimeBtn.setOnClickListener {
            val pairs = arrayOf(
                    "title" to "",
                    "hint" to "请输入营业时间",
                    "text" to shopTimeText.text.toString()
            )
            startActivityForResult<InputTextActivity>(timeRequest, *pairs)
        }

        // shop detail
        shopDescText.setOnClickListener {
            val pairs = arrayOf(
                    "title" to "",
                    "hint" to "",
                    "text" to shopDescText.text.toString()
            )
            startActivityForResult<InputTextActivity>(descRequest, *pairs)
        }

        // shop picture
        picPager.setAdapter(BannerImageLoader)

        // A click on any page opens the photo screen with the whole comma-separated photo string,
        // whatever the clicked position.
        picPager.setDelegate(object : BGABanner.Delegate<View, Any> {
            override fun onBannerItemClick(banner: BGABanner?, item: View?, model: Any?, position: Int) {
                startActivityForResult<ShopPhotoActivity>(photoRequest, "pics" to shop.shopPhoto)
            }

        })
    }

    // 加载views
    private fun bindShopViews() {
        // name
        shopNameText.text = shop.shopName
        shopPhoneText.text = shop.shopPhone
        shopAddressText.text = shop.shopAddress

        // logo
        shopLogoPic.loadImage(ImageUrls.thumbnailUrl(shop.shopLogo), R.drawable.sidebar_head, CircleCrop())

        // location
        shopLocationText.text = "${shop.shopProvince} ${shop.shopCity} ${shop.shopArea}"

        // business hours
        shopTimeText.text = shop.shopBusinessHours

        // shop detail
        shopDescText.text = if (StringUtils.isEmpty(shop.shopDetail)) "" else shop.shopDetail

        // shop picture
        if (shop.shopPhoto.isNullOrEmpty()) {
            picPager.setAutoPlayAble(false)
            picPager.setData(arrayOf(R.drawable.picture).toList(), null)
        } else {
            // Splitting on commas gives one page per name: "a.jpg,b.jpg" gives two pages with
            // autoplay on, while a single name gives one page with autoplay off.
            val picArr = shop.shopPhoto!!.split(",")
            picPager.setAutoPlayAble(picArr.size > 1)
            picPager.setData(picArr, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results return here, so nothing is uploaded or reloaded.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == logoRequest) {
            // shop logo
            val resultUri = data?.getParcelableExtra<Uri>("output")
            try {
                uploadLogo(File(URI(resultUri.toString())))
            } catch (ex: URISyntaxException) {
                ex.printStackTrace()
            }
        } else if (requestCode == nameRequest) {
            // shop name
            uploadShopInfo("shopName" to data?.getStringExtra("resultText"))
        } else if (requestCode == phoneRequest) {
            // shop phone
            uploadShopInfo("shopPhone" to data?.getStringExtra("resultText"))
        } else if (requestCode == addressRequest) {
            // shop address
            uploadShopInfo("shopAddress" to data?.getStringExtra("resultText"))
        } else if (requestCode == timeRequest) {
            // shop business hours
            uploadShopInfo("shopBusinessHours" to data?.getStringExtra("resultText"))
        } else if (requestCode == descRequest) {
            // shop detail
            uploadShopInfo("shopDetail" to data?.getStringExtra("resultText"))
        } else if (requestCode == locationRequest) {
            // shop location
            val province = data?.getStringExtra("province")
            val city = data?.getStringExtra("city")
            val district = data?.getStringExtra("district")
            val address = data?.getStringExtra("address")
            // A missing lat or lng extra falls back to 0.0; if data is null, every value here is
            // null.
            val latitude = data?.getDoubleExtra("lat", 0.0)
            val longitude = data?.getDoubleExtra("lng", 0.0)
            // All six location fields go in one request, so the address chosen on the map
            // overwrites shopAddress.
            uploadShopInfo(
                    "shopProvince" to province,
                    "shopCity" to city,
                    "shopArea" to district,
                    "shopAddress" to address,
                    "shopLongitude" to longitude,
                    "shopLatitude" to latitude
            )
        } else if (requestCode == photoRequest) {
            // shop picture
            shop = JsonUtils.fromJson(AppPrefs.getShopInfo(baseContext), Shop::class.java)
            bindShopViews()
        }
    }

    // upload shop logo
    private fun uploadLogo(logo: File) {
        // The callback shows a loading dialog on start and hides it on finish, and errors are
        // dropped without any message.
        ShopApi.instance.uploadShopLogo(this, logo, object : NetRequest.ResultCallback<Shop>() {
            override fun onStart() {
                this@ShopActivity.showLoadingDialog()
            }

            override fun onFinish() {
                // The base onFinish runs first, then the dialog opened in onStart is closed.
                super.onFinish()
                this@ShopActivity.hideDialog()
            }

            override fun onError(e: Throwable) {
            }

            // The server's Shop replaces the local one, but only the logo view is redrawn here,
            // not the other fields.
            override fun onSuccess(result: Shop) {
                shop = result
                shopLogoPic.loadImage(ImageUrls.thumbnailUrl(result.shopLogo), R.drawable.sidebar_head, CircleCrop())
                // The cache is updated before the ShopEvent is posted, so the stored copy already
                // matches the event's shop.
                AppPrefs.setShopInfo(this@ShopActivity, JsonUtils.toJson(shop))
                EventBus.getDefault().post(ShopEvent(shop))
                Toast.makeText(this@ShopActivity, "", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // upload shop info
    private fun uploadShopInfo(vararg args: Pair<String, Any?>) {
        // The field pairs are forwarded after the callback as a vararg, so one request can carry a
        // single field or several, as in the location case.
        ShopApi.instance.updateShop(this, object : NetRequest.ResultCallback<Shop>() {
            override fun onStart() {
                this@ShopActivity.showLoadingDialog()
            }

            override fun onFinish() {
                super.onFinish()
                this@ShopActivity.hideDialog()
            }

            override fun onError(e: Throwable) {

            }

            // The server's answer becomes the new state; it is cached, broadcast and then redrawn
            // in full by bindShopViews.
            override fun onSuccess(result: Shop) {
                shop = result
                AppPrefs.setShopInfo(this@ShopActivity, JsonUtils.toJson(shop))
                EventBus.getDefault().post(ShopEvent(shop))
                bindShopViews()
                Toast.makeText(this@ShopActivity, "", Toast.LENGTH_SHORT).show()
            }
        }, *args)
    }
}
