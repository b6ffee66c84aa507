// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.param.Geo2AddressParam): a reverse-geocode request.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam get_poi(boolean getPoi) {
        return this;
    }
}
