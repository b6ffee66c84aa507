package com.sylevel.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Local image files: where they can be written and how they are read for upload.
 */
public class ImageRequestManager {

    private static final int DEFAULT_MAX_SIDE = 1280;

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Decodes the file at path, or gives null when it is not an image. With compress, it is
     * sampled down by powers of two until its longer side is at most maxSide pixels (0 means
     * 1280).
     */
    public static Bitmap decodeBitmap(String path, boolean compress, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (compress) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int limit = maxSide > 0 ? maxSide : DEFAULT_MAX_SIDE;
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (side / sample > limit) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
