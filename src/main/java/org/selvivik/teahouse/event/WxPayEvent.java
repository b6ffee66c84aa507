package org.selvivik.teahouse.event;

/**
 * Outcome of a WeChat payment as WXPayEntryActivity receives it.
 */
public class WxPayEvent {
    private boolean success;

    public WxPayEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
