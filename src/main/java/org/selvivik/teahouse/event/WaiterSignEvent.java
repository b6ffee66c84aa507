package org.selvivik.teahouse.event;

/**
 * The waiter's duty status changed: 1 signed in, 0 signed out.
 */
public class WaiterSignEvent {
    private int status;

    public WaiterSignEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
