/*
 * Pairs a bitmap with a rotation in degrees, and derives from them the size the rotated image
 * occupies and a matrix that draws it centred in that size.
 */
package com.sylevel.library.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 *  Utility class so that we can recycle a bitmap and still keep some of its
 *  meta data.
 */
public class RotateBitmap {

    // Member variables.
    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap;
    private int rotation;


    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Java's % keeps the sign: 450 becomes 90, and -90 stays -90.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    public int getRotation() {
        return rotation;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Moves the bitmap centre to the origin, rotates, then moves it to the centre of the display
     * box. A 400x200 bitmap at 90 degrees has its centre (200,100) taken to the origin, is
     * rotated, and then lands at (100,200) inside a 200x400 box.
     */
    public Matrix getMatrix() {

        Matrix matrix = new Matrix();

        if (rotation != 0) {

            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }

        return matrix;
    }


    public boolean isSwapped() {

        // Odd multiples of 90 swap width and height: 90 and 270 do, while 0 and 180 don't.
        return (rotation / 90) % 2 != 0;
    }


    public int getDisplayHeight() {

        if (isSwapped()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }


    public int getDisplayWidth() {

        if (isSwapped()) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }


    public void recycle() {

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
