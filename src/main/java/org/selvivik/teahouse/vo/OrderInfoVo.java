package org.selvivik.teahouse.vo;

/**
 * A header row of the order detail list. type is the adapter's view type and data the text the
 * header shows (an amount, or empty).
 */
public class OrderInfoVo {
    private int type;
    private String data;

    public OrderInfoVo(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
