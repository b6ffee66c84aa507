// Stand-in for Tencent LBS search (com.tencent.lbssearch.TencentSearch): hands the searches on to android.location.Geocoder.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject.ReverseAddressResult;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    private final Geocoder geocoder;

    public TencentSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    /** The area of the first address found near the location, and every address found as a place. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        try {
            List<Address> found = geocoder.getFromLocation(param.location.lat, param.location.lng, 10);
            if (found == null || found.isEmpty()) {
                listener.onFailure(-1, "no address", null);
                return;
            }
            Geo2AddressResultObject object = new Geo2AddressResultObject();
            object.result = new ReverseAddressResult();
            object.result.ad_info = new ReverseAddressResult.AdInfo();
            object.result.ad_info.province = found.get(0).getAdminArea();
            object.result.ad_info.city = found.get(0).getLocality();
            object.result.ad_info.district = found.get(0).getSubLocality();
            object.result.pois = new ArrayList<>();
            for (Address a : found) {
                ReverseAddressResult.Poi poi = new ReverseAddressResult.Poi();
                poi.title = a.getFeatureName();
                poi.address = a.getAddressLine(0);
                poi.location = location(a);
                object.result.pois.add(poi);
            }
            listener.onSuccess(0, object);
        } catch (IOException e) {
            listener.onFailure(-1, e.getMessage(), e);
        }
    }

    /** The places whose name matches the keyword in the region. */
    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        try {
            List<Address> found = geocoder.getFromLocationName(param.region + " " + param.keyword, 10);
            SuggestionResultObject object = new SuggestionResultObject();
            object.data = new ArrayList<>();
            for (Address a : found == null ? new ArrayList<Address>() : found) {
                SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
                data.title = a.getFeatureName();
                data.address = a.getAddressLine(0);
                data.location = location(a);
                object.data.add(data);
            }
            listener.onSuccess(0, object);
        } catch (IOException e) {
            listener.onFailure(-1, e.getMessage(), e);
        }
    }

    private static Location location(Address a) {
        return new Location().lat((float) a.getLatitude()).lng((float) a.getLongitude());
    }
}
