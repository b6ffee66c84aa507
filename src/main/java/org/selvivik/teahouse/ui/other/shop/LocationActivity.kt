/*
 * Lets the user pick a shop location on a Tencent map and returns the chosen province, city,
 * district, street-plus-title address and coordinates to the caller. Location permission starts a
 * one-shot location fix, which centres the map, places a marker and reverse-geocodes the point.
 * Camera moves, nearby-place taps and suggestion taps also reverse-geocode, and each result
 * refills the nearby-place list. A successful result also updates the stored area info and the
 * search region. Keyword search asks for suggestions within the current region. Saving reads the
 * shared `latLng`, `adInfo` and the list's `selectedIndex`, so it is ignored until a reverse
 * geocode has supplied a city.
 */
package org.selvivik.teahouse.ui.other.shop

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.LogUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.ResultUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.Location
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject.ReverseAddressResult.AdInfo
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject.ReverseAddressResult.Poi
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject.SuggestionData
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.mapsdk.raster.model.CameraPosition
import com.tencent.mapsdk.raster.model.LatLng
import com.tencent.mapsdk.raster.model.Marker
import com.tencent.mapsdk.raster.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.map.TencentMap
import kotlinx.android.synthetic.main.activity_localtion.*
import org.selvivik.teahouse.R

/**
 * 选择店铺位置
 */
class LocationActivity : BaseActivity(), TencentLocationListener {

    /**
     * Obtained in initView; updates are removed after the first successful fix and again in
     * onDestroy.
     */
    private lateinit var locationManager: TencentLocationManager
    private lateinit var locationRequest: TencentLocationRequest
    /**
     * Created lazily on the first successful fix and only moved on later fixes.
     */
    private var marker: Marker? = null
    private lateinit var tencentMap: TencentMap // 地图
    private lateinit var addressAdapter: AddressAdapter
    private lateinit var keyAdapter: SuggestionAdapter
    private lateinit var searchView: SearchView
    /**
     * Assigned only when a reverse geocode returns a non-empty city; hasAdInfo must be checked
     * before reading it.
     */
    private lateinit var adInfo: AdInfo
    /**
     * Last chosen point, set by a location fix, a finished camera move, a nearby-place tap or a
     * suggestion tap, and read on save.
     */
    private lateinit var latLng: LatLng
    /**
     * Keyword suggestions are limited to this region; it is replaced by the city of every reverse
     * geocode that has one.
     */
    private var region = "成都"
    private var hasAdInfo = false

    override fun initPresenter() {
        addressAdapter = AddressAdapter()
        keyAdapter = SuggestionAdapter()

        // Marks the tapped place and recentres on it; the reverse geocode that follows replaces
        // the list and resets the selection to index 0 when it returns.
        addressAdapter.setOnItemClickListener { _, _, position ->
            addressAdapter.selectedIndex = position
            addressAdapter.notifyDataSetChanged()
            val poi = addressAdapter.getItem(position) as Poi
            latLng = LatLng(poi.location.lat.toDouble(), poi.location.lng.toDouble())
            tencentMap.setCenter(latLng)
            reverseGeocode(latLng)
        }

        // Recentres on the suggestion and refills the nearby list around it; collapsing the search
        // view then hides the suggestion list through the collapse listener.
        keyAdapter.setOnItemClickListener { _, _, position ->
            val data = keyAdapter.getItem(position) as SuggestionData
            latLng = LatLng(data.location.lat.toDouble(), data.location.lng.toDouble())
            tencentMap.setCenter(latLng)
            reverseGeocode(latLng)

            searchMenu?.collapseActionView()
        }

    }

    override fun getResId(): Int {
        return R.layout.activity_localtion
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        super.initBar()
        setTitle("地址")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
        searchView = searchMenu?.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each keystroke sends a suggestion request; returning false keeps the SearchView's
            // default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                searchSuggestions(newText)
                return false
            }
        })

        // The expand/collapse listener needs API 14; on older versions only closing the search
        // view restores the search button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                    findViewById<Button>(R.id.searchBtn).visibility = View.GONE
                    findViewById<View>(R.id.greyBg).visibility = View.VISIBLE
                    return true
                }

                // Also hides the search menu item itself, so search only appears again through
                // searchBtn calling showBarSearch.
                override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                    findViewById<Button>(R.id.searchBtn).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.suggestionsView).visibility = View.GONE
                    findViewById<View>(R.id.greyBg).visibility = View.GONE
                    searchMenu?.isVisible = false
                    return true
                }
            })
        } else {
            searchView.setOnCloseListener(object : SearchView.OnCloseListener {

                override fun onClose(): Boolean {
                    findViewById<Button>(R.id.searchBtn).visibility = View.VISIBLE
                    return false
                }
            })
        }
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)

        // Saving reads adInfo and latLng, so a reverse geocode must already have returned a
        // non-empty city. Until then, or while the POI list is empty, saving does nothing.
        if (!hasAdInfo || addressAdapter.data.isEmpty()) return
        // selectedIndex is reset to 0 with every new list, so the first place is saved unless
        // another was tapped.
        val index = addressAdapter.getItem(addressAdapter.selectedIndex) as Poi

        var street = index.address

        // Removes every occurrence of the province, city and district names. For example,
        // "ProvinceCityDistrict Road 1" becomes "Road 1", and the place title is then appended.
        street = street.replace(adInfo.province, "")
        street = street.replace(adInfo.city, "")
        street = street.replace(adInfo.district, "")

        // The caller receives the area names, the combined address and the latitude and longitude
        // of the last chosen point.
        ResultUtils.setResult(this, Activity.RESULT_OK,
                "province" to adInfo.province,
                "city" to adInfo.city,
                "district" to adInfo.district,
                "address" to street + index.title,
                "lat" to latLng.latitude,
                "lng" to latLng.longitude)

        finish()

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The map view must receive onCreate before its map is read; the other lifecycle calls are
        // forwarded in the overrides below.
        mapView.onCreate(savedInstanceState)
        tencentMap = mapView.map
        // Initial centre and zoom used until a location fix arrives.
        tencentMap.setCenter(LatLng(30.65742, 104.06584))
        tencentMap.setZoom(17)
        val uiSettings = mapView.uiSettings
        uiSettings.isScaleControlsEnabled = false

        uiSettings.isZoomGesturesEnabled = true //设置手势缩放开启

        locationManager = TencentLocationManager.getInstance(this)
        locationRequest = TencentLocationRequest.create()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = addressAdapter
        suggestionsView.layoutManager = LinearLayoutManager(this)
        suggestionsView.adapter = keyAdapter

        searchBtn.setOnClickListener {
            showBarSearch()
            searchMenu?.expandActionView()
        }

        // When a drag or other camera move ends, the new centre becomes the chosen point and the
        // nearby list is refreshed for it.
        tencentMap.setOnMapCameraChangeListener(object : TencentMap.OnMapCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                cameraPosition?.let {
                    latLng = it.target
                    reverseGeocode(cameraPosition.target)
                }
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }
        })

        // Requested last, because a grant starts location updates whose callback uses the map, the
        // marker and the adapters set up above.
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        RxPermissions(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { granted ->
                    if (granted) {
                        // Updates stop after the first successful fix, so the location button
                        // requests a fresh fix each time it is pressed.
                        locationManager.requestLocationUpdates(locationRequest, this)
                        locationBtn.setOnClickListener {
                            locationManager.requestLocationUpdates(locationRequest, this)
                        }
                    } else {
                        // Without permission there are no fixes; the map keeps its initial centre
                        // but can still be dragged and searched.
                        LogUtils.e("permission_onClose")
                        Toast.makeText(this, "没有权限,无法进行定位", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    override fun onDestroy() {
        // Updates are removed before the map view is destroyed, so no later fix reaches a
        // destroyed map.
        locationManager.removeUpdates(this)
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mapView.onResume()
        super.onResume()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    /*
* 当位置更新时执行
* */
    override fun onLocationChanged(tencentLocation: TencentLocation, i: Int, s: String) {
        // Only successful fixes are handled; other error codes are ignored and updates keep
        // running.
        if (i == TencentLocation.ERROR_OK) {
            // Stopping at once makes each request a single fix.
            locationManager.removeUpdates(this)
            latLng = LatLng(tencentLocation.latitude, tencentLocation.longitude)
            if (marker == null) {
                marker = tencentMap.addMarker(MarkerOptions().position(latLng).anchor(.5f, .5f))
            }
            tencentMap.setCenter(latLng) // 重置中心
            // The marker is non-null here, since it was created above if it was missing.
            marker!!.position = latLng
            // Turns the marker to the device's bearing from the fix.
            marker!!.rotation = tencentLocation.bearing
            reverseGeocode(latLng)// 根据经纬度返回 位置信息
        }
    }

    override fun onStatusUpdate(s: String, i: Int, s1: String) {

    }

    /**
     * 根据经纬度逆地址解析,刷新周边地址列表
     *
     * @param lng 经纬度
     */
    private fun reverseGeocode(lng: LatLng) {
        // A new search client is built for each call; get_poi(true) makes the result include
        // nearby places.
        val tencentSearch = TencentSearch(this)
        val geo2AddressParam = Geo2AddressParam()
                .location(Location().lat(lng.latitude.toFloat()).lng(lng.longitude.toFloat()))
                .get_poi(true)
        tencentSearch.geo2address(geo2AddressParam, object : HttpResponseListener {
            override fun onSuccess(i: Int, baseObject: BaseObject?) {
                if (baseObject != null) {
                    val resultObject = baseObject as Geo2AddressResultObject
                    // 逆地址解析
                    if (resultObject.result.ad_info.city != null && !resultObject.result.ad_info.city.isEmpty()) {
                        adInfo = resultObject.result.ad_info
                        hasAdInfo = true
                        region = adInfo.city
                    }
                    // The selection is reset before the new data arrives, so index 0 stays valid
                    // for save.
                    addressAdapter.selectedIndex = 0
                    addressAdapter.setNewData(resultObject.result.pois)
                }
            }

            override fun onFailure(i: Int, s: String?, throwable: Throwable?) {

            }
        })
    }

    /**
     * 关键字获取建议地址
     *
     * @param e 关键字
     */
    private fun searchSuggestions(e: String) {
        // A blank or whitespace-only keyword hides the list without sending a request.
        if (e.trim().isEmpty()) {
            suggestionsView.visibility = View.GONE
            return
        }
        val tencentSearch = TencentSearch(this)
        val suggestionParam = SuggestionParam()
                .keyword(e)
                .region(region)
        tencentSearch.suggestion(suggestionParam, object : HttpResponseListener {
            override fun onSuccess(i: Int, baseObject: BaseObject?) {
                if (baseObject == null) {
                    suggestionsView.visibility = View.GONE
                    return
                }

                // The list and its visibility are changed on the UI thread.
                runOnUiThread {
                    val data = (baseObject as SuggestionResultObject).data
                    if (data.size > 0) {
                        suggestionsView.visibility = View.VISIBLE
                        keyAdapter.setNewData(data)
                    } else {
                        suggestionsView.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(i: Int, s: String?, throwable: Throwable?) {
            }
        })
    }

    /**
     * 周边地址列表,标记选中项
     */
    class AddressAdapter : BaseQuickAdapter<Poi, BaseViewHolder>(R.layout.list_item_address) {
        /**
         * convert compares this index with each row's layoutPosition, so notifyDataSetChanged is
         * needed after changing it to redraw the check marks.
         */
        var selectedIndex = 0

        override fun convert(helper: BaseViewHolder, item: Poi) {
            helper.setText(R.id.title, item.title)
                    .setText(R.id.desc, item.address)

            if (this.selectedIndex == helper.layoutPosition) {
                helper.setVisible(R.id.check, true)
            } else {
                helper.setVisible(R.id.check, false)
            }

        }
    }

    /**
     * Uses the same row layout as the nearby list, with the check mark always hidden.
     */
    class SuggestionAdapter : BaseQuickAdapter<SuggestionData, BaseViewHolder>(R.layout.list_item_address) {

        override fun convert(helper: BaseViewHolder, item: SuggestionResultObject.SuggestionData) {
            helper.setText(R.id.title, item.title).setText(R.id.desc, item.address).setVisible(R.id.check, false)
        }
    }
}
