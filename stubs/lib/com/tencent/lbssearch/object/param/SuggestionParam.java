// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.param.SuggestionParam): a keyword suggestion request.
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public String keyword, region;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }
}
