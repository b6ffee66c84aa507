package com.sylevel.library.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image at the intent's data Uri, centred, to the "aspect_x":"aspect_y" ratio and
 * scales it down to fit "max_x" x "max_y", then writes it to the MediaStore.EXTRA_OUTPUT Uri (PNG
 * when that name ends in .png, else JPEG) and returns that Uri under the same key. Without those
 * extras the image keeps its shape and size. It shows no screen; an unreadable image returns
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap bitmap = decode(in.getData());
            bitmap = crop(bitmap, in.getIntExtra("aspect_x", 0), in.getIntExtra("aspect_y", 0));
            bitmap = fit(bitmap, in.getIntExtra("max_x", 0), in.getIntExtra("max_y", 0));
            OutputStream out = getContentResolver().openOutputStream(output);
            bitmap.compress(output.getPath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        if (bitmap == null) throw new IOException("not an image: " + uri);
        return bitmap;
    }

    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = (float) aspectX / aspectY;
        if (w > h * ratio) {
            int cropW = Math.round(h * ratio);
            return Bitmap.createBitmap(bitmap, (w - cropW) / 2, 0, cropW, h);
        }
        int cropH = Math.round(w / ratio);
        return Bitmap.createBitmap(bitmap, 0, (h - cropH) / 2, w, cropH);
    }

    private static Bitmap fit(Bitmap bitmap, int maxX, int maxY) {
        if (maxX <= 0 || maxY <= 0) return bitmap;
        float scale = Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
