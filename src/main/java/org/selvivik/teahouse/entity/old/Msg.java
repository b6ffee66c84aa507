/*
 * A message as read from JSON: event and platform names, body text, read flag, send time, a
 * target, and a nested params object with table, goods, stock, shop, time and user fields. Jackson
 * fills it through the snake_case setters, whose names match the JSON keys one to one.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the input that match no property are skipped instead of making Jackson throw.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Msg {
    private String event_name;
    private int event_type;
    private String message_body;
    private int message_id;
    /**
     * Stays null when the JSON has no message_params key, so read it with a null check.
     */
    private MessageParamsBean message_params;
    private String platform_name;
    private int read_flag;
    private String send_time;
    private int target_id;
    private int target_type;

    /**
     * Jackson derives the property name from the accessor by lowercasing its first letter, so
     * getEvent_name maps to the key event_name; renaming any accessor changes the JSON key it
     * expects.
     */
    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getMessage_body() {
        return message_body;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public MessageParamsBean getMessage_params() {
        return message_params;
    }

    public void setMessage_params(MessageParamsBean message_params) {
        this.message_params = message_params;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    /**
     * The annotation is repeated because it does not carry over from the outer class; without it
     * an unknown key inside message_params would make reading the whole message fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MessageParamsBean {
        private String tableName;
        private String goodsName;
        private int isStock;
        private int shopId;
        /**
         * A long, so values wider than an int fit; if the key is missing from the JSON it stays 0.
         */
        private long time;
        private String userName;

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getIsStock() {
            return isStock;
        }

        public void setIsStock(int isStock) {
            this.isStock = isStock;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
