package org.selvivik.teahouse.event;

/**
 * A manager's answer to a submitted warning, pushed to the requester: 0 approved, else rejected.
 */
public class HandelWaringEvent {
    private int result;

    public HandelWaringEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
