// Stand-in for Tencent LBS search (com.tencent.lbssearch.TencentSearch): searches the places it knows (android.location.Address).
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject.ReverseAddressResult;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentSearch {
    /** The places the search service knows, as addresses (the host or a test adds them). */
    public static final List<Address> places = new ArrayList<>();

    public TencentSearch(Context context) {
    }

    /** The area of the place nearest to the location, and every known place, nearest first. */
    public void geo2address(final Geo2AddressParam param, HttpResponseListener listener) {
        // The listener is called before this method returns here, while the service answers
        // asynchronously over the network.
        if (places.isEmpty()) {
            listener.onFailure(-1, "no address", null);
            return;
        }
        List<Address> found = new ArrayList<>(places);
        Collections.sort(found, (a, b) -> Float.compare(distance(a, param.location), distance(b, param.location)));
        Geo2AddressResultObject object = new Geo2AddressResultObject();
        object.result = new ReverseAddressResult();
        object.result.ad_info = new ReverseAddressResult.AdInfo();
        object.result.ad_info.province = found.get(0).getAdminArea();
        object.result.ad_info.city = found.get(0).getLocality();
        object.result.ad_info.district = found.get(0).getSubLocality();
        object.result.pois = new ArrayList<>();
        // Every known place becomes a POI here, however far; the service returns only places near
        // the location.
        for (Address a : found) {
            ReverseAddressResult.Poi poi = new ReverseAddressResult.Poi();
            poi.title = a.getFeatureName();
            poi.address = a.getAddressLine(0);
            poi.location = location(a);
            object.result.pois.add(poi);
        }
        listener.onSuccess(0, object);
    }

    /** The known places whose name holds the keyword. */
    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        SuggestionResultObject object = new SuggestionResultObject();
        object.data = new ArrayList<>();
        for (Address a : places) {
            if (!a.getFeatureName().contains(param.keyword)) continue;
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = a.getFeatureName();
            data.address = a.getAddressLine(0);
            data.location = location(a);
            object.data.add(data);
        }
        listener.onSuccess(0, object);
    }

    private static float distance(Address a, Location l) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.getLatitude(), a.getLongitude(), l.lat, l.lng, result);
        return result[0];
    }

    private static Location location(Address a) {
        return new Location().lat((float) a.getLatitude()).lng((float) a.getLongitude());
    }
}
