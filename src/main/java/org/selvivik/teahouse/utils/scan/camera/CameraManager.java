package org.selvivik.teahouse.utils.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera: the device camera is not driven here, so no preview frames
 * are produced. It keeps the open state and reports the screen size, in landscape as cameras do,
 * as the camera resolution.
 */
public final class CameraManager {
    private final Context context;
    private boolean open;

    public CameraManager(Context context) {
        this.context = context;
    }

    public boolean isOpen() {
        return open;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public Point getCameraResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
    }
}
