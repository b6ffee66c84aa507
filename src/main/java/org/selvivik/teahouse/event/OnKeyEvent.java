package org.selvivik.teahouse.event;

import android.view.KeyEvent;

/**
 * A key press the main screen hands on to its current page (the back key for the web page).
 */
public class OnKeyEvent {
    private int keyCode;
    private KeyEvent event;

    public OnKeyEvent(int keyCode, KeyEvent event) {
        this.keyCode = keyCode;
        this.event = event;
    }
}
