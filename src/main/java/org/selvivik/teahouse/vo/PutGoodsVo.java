package org.selvivik.teahouse.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A goods whose stock flag is to be set, sent to the server as JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PutGoodsVo {
    private int goodsId;
    private String goodsName;
    private int isStock;

    public PutGoodsVo(int goodsId, String goodsName, int isStock) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.isStock = isStock;
    }
}
