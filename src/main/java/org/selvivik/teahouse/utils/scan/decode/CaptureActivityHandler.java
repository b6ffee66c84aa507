package org.selvivik.teahouse.utils.scan.decode;

import android.os.Handler;
import android.os.Looper;

import org.selvivik.teahouse.old_ui.index.free.CaptureActivity;
import org.selvivik.teahouse.utils.scan.camera.CameraManager;

/**
 * Stand-in for the scanner's message loop. With no camera frames there is nothing to decode or
 * restart, so its messages are dropped; a decoded text goes to CaptureActivity.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
