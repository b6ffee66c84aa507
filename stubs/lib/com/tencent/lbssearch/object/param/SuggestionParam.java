// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.param.SuggestionParam): a keyword suggestion request.
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public SuggestionParam keyword(String keyword) {
        return this;
    }

    public SuggestionParam region(String region) {
        return this;
    }
}
