/*
 * Every way of getting a photo ends in choose: the done button passes the first selected path, a
 * camera result passes the file takePhoto named, and a gallery pick is first copied into the
 * cache. choose either finishes through finishWith or sends the file to CropImageActivity, and
 * that REQUEST_CROP result also ends in finishWith. loadImages appends to the paths list handed to
 * the adapter, after the camera placeholder, and then notifies the adapter. photoFile goes into
 * the saved state because this activity may be recreated while the camera is in front.
 */
package com.sylevel.library.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylevel.library.R;
import com.sylevel.library.ui.OldBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Image picker. The device's photos fill a grid behind a camera cell; "相册" hands off to the
 * system picker instead. Tapping a photo previews it and "完成" returns it, as do a taken photo
 * and a system pick: the file's Uri under MediaStore.EXTRA_OUTPUT ("output") and its path in an
 * ArrayList under "data". With extra "crop" true the photo first goes through CropImageActivity,
 * cropped and sized to "crop_image_w" x "crop_image_h", and the cropped file is returned.
 */
public class MediaChoseActivity extends OldBaseActivity {

    /**
     * These codes tell the three startActivityForResult calls apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Keyed by path. Insertion order lets the done button take the earliest entry, and
     * getSelectedImages hands out this same map, so changes made through it land here.
     */
    private final LinkedHashMap<String, String> selected = new LinkedHashMap<>();
    // Position 0 is the camera cell, so its path is a placeholder.
    private final List<String> paths = new ArrayList<>();
    private ImageGridAdapter adapter;
    private View grid;
    private View previewFrame;
    /**
     * Named by takePhoto before the camera starts and read back when REQUEST_CAMERA returns.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored before any result arrives, so a camera result after recreation
        // still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        setContentView(R.layout.activity_media_chose);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void initView() {
        // The placeholder goes in first, so the camera cell stays at position 0 and loadImages
        // appends after it.
        paths.add("");
        RecyclerView recycler = (RecyclerView) findViewById(R.id.media_grid);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageGridAdapter(this, paths, ImageGridAdapter.MODE_SINGLE);
        adapter.setFolderPath("");
        recycler.setAdapter(adapter);
        grid = recycler;
        previewFrame = findViewById(R.id.media_preview);
        findViewById(R.id.media_gallery).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY));
        findViewById(R.id.media_done).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                showToast("请选择图片");
            } else {
                choose(selected.keySet().iterator().next());
            }
        });
        // Without the permission the grid shows only the camera cell until
        // onRequestPermissionsResult grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. grantResults can be empty when the request is
        // interrupted, which counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** The device's photos, newest first. */
    private void loadImages() {
        // Only the file path column is read. Rows with a null path or a file that no longer exists
        // are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    public LinkedHashMap<String, String> getSelectedImages() {
        return selected;
    }

    /** Shows the images full size over the grid, opening on path. */
    public void showPreview(LinkedHashMap<String, String> images, String path) {
        // indexOf gives -1 when path is not among the keys.
        ArrayList<String> list = new ArrayList<>(images.keySet());
        // replace rather than add, so a second preview does not stack on the first.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_preview, ImagePreviewFragment.newInstance(list, list.indexOf(path)))
                .commit();
        grid.setVisibility(View.GONE);
        previewFrame.setVisibility(View.VISIBLE);
    }

    public void closePreview() {
        Fragment preview = getSupportFragmentManager().findFragmentById(R.id.media_preview);
        if (preview != null) {
            getSupportFragmentManager().beginTransaction().remove(preview).commit();
        }
        previewFrame.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open preview before it leaves the picker.
        if (previewFrame.getVisibility() == View.VISIBLE) {
            closePreview();
        } else {
            super.onBackPressed();
        }
    }

    /** Opens the camera, which writes the photo into this app's pictures folder. */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles ACTION_IMAGE_CAPTURE.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("没有可用的相机");
            return;
        }
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile)
                : Uri.fromFile(photoFile);
        // The camera app must be allowed to write through the Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled camera, gallery or crop leaves the picker open.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CAMERA) {
            // The camera writes to the EXTRA_OUTPUT Uri and may return no data, so the path comes
            // from photoFile.
            choose(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                // The content Uri is copied into the cache because choose and CropImageActivity
                // work with a file path. A failed copy shows a toast and keeps the picker open.
                choose(copyToCache(data.getData()));
            } catch (IOException e) {
                showToast("读取图片失败");
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            Uri cropped = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            finishWith(cropped.getPath());
        }
    }

    private String copyToCache(Uri uri) throws IOException {
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private void choose(String path) {
        // The same width and height serve as the crop ratio and the size cap. For example, 300 and
        // 300 give a centred square scaled down to at most 300 x 300. Missing extras read as 0,
        // and CropImageActivity then keeps the image as it is.
        if (getIntent().getBooleanExtra("crop", false)) {
            int w = getIntent().getIntExtra("crop_image_w", 0);
            int h = getIntent().getIntExtra("crop_image_h", 0);
            // The name ends in .jpg, so CropImageActivity writes JPEG.
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(this, CropImageActivity.class)
                    .setData(Uri.fromFile(new File(path)))
                    .putExtra("aspect_x", w).putExtra("aspect_y", h)
                    .putExtra("max_x", w).putExtra("max_y", h)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)), REQUEST_CROP);
        } else {
            finishWith(path);
        }
    }

    private void finishWith(String path) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        setResult(RESULT_OK, new Intent()
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)))
                .putExtra("data", chosen));
        finish();
    }
}
