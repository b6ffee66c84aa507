// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.result.Geo2AddressResultObject): a reverse-geocode result.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    /**
     * Only ad_info and pois are kept here, while Tencent's reverse-geocode result also has fields
     * such as the address.
     */
    public static class ReverseAddressResult {
        public AdInfo ad_info;
        public List<Poi> pois;

        public static class AdInfo {
            public String province;
            public String city;
            public String district;
        }

        public static class Poi {
            public String title;
            public String address;
            public Location location;
        }
    }
}
