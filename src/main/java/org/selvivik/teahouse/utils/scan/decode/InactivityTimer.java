/*
 * Finishes the activity five minutes after the last onActivity or onResume, using a main-thread
 * handler. onPause and shutdown cancel the pending finish, and the next onResume or onActivity
 * starts a new countdown.
 */
package org.selvivik.teahouse.utils.scan.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan while it is in front.
 */
public final class InactivityTimer {
    private static final long DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void onActivity() {
        // Removing first keeps only one finish pending, so each call restarts the full delay
        // instead of queuing another.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void shutdown() {
        onPause();
    }
}
