// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.result.SuggestionResultObject): keyword suggestions.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public List<SuggestionData> data;

    /**
     * Tencent's SuggestionData also has fields such as city.
     */
    public static class SuggestionData {
        public String title;
        public String address;
        public Location location;
    }
}
