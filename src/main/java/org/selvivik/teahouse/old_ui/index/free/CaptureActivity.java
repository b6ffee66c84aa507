/*
 * Scans QR codes from the camera preview to start a cashier login. onResume checks the camera
 * permission, openCamera builds a fresh CameraManager, and initCamera opens the driver on the
 * SurfaceView's holder, either at once or from surfaceCreated, then creates the decode handler and
 * the crop rectangle. Decoded results come back through handleDecode, which accepts only login
 * codes: it opens ScanLoginActivity with the extracted key and finishes, or shows a toast and asks
 * the handler to restart the preview. The fields handler, cameraManager and hasSurface are shared
 * across the lifecycle callbacks; onPause tears them down and the next onResume rebuilds them.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.zxing.Result;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.scan.camera.CameraManager;
import org.selvivik.teahouse.utils.scan.decode.BeepManager;
import org.selvivik.teahouse.utils.scan.decode.CaptureActivityHandler;
import org.selvivik.teahouse.utils.scan.decode.InactivityTimer;
import org.selvivik.teahouse.utils.StatusBarUtils;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";

    /**
     * Null from onPause until initCamera creates a new one; restartPreviewDelayed and getHandler
     * both see that null.
     */
    private CaptureActivityHandler handler;

    /**
     * Set by calculateCropRect in camera pixels; it stays null until the first successful
     * initCamera, so getCropRect may return null.
     */
    private Rect cropRect = null;

    public Handler getHandler() {
        return handler;
    }

    private CameraManager cameraManager;

    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether openCamera can init at
     * once or must wait for the callback, and whether onPause keeps the callback installed.
     */
    private boolean hasSurface = false;

    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;

    @BindView(R.id.capture_preview)
    SurfaceView scanPreview;
    @BindView(R.id.capture_scan_line)
    ImageView scanLine;
    @BindView(R.id.capture_crop_view)
    RelativeLayout scanCropView;
    @BindView(R.id.capture_container)
    RelativeLayout scanContainer;

    @BindView(R.id.includeToolbar)
    LinearLayout toolbarView;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void initViews() {
        // Keeps the display awake for the whole time this screen is scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created once here and reused across resumes; openCamera and onPause resume and pause it,
        // and onDestroy shuts it down.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("扫码登录收银端");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        // Pads the toolbar by the status-bar height, because initViews made the status bar
        // transparent and the toolbar would otherwise sit under it.
        int paddingTop = StatusBarUtils.getStatusBarHeight(this);
        toolbarView.setPadding(0, paddingTop, 0, 0);

        // Moves the scan line from the top of its parent down to 90% of the parent's height over
        // 4.5 s. A repeat count of -1 is Animation.INFINITE, and RESTART jumps the line back to
        // the top on each cycle.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    private void checkCameraPermission(){
        // Runtime permission checks only exist from Android 6.0 (M); below that the manifest grant
        // suffices and the camera opens directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //校验是否已具有相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) {
                Toast.makeText(this,"请允许程序获取权限,不会读取你的隐私信息",Toast.LENGTH_SHORT).show();
                // Request code 5 must match the check in onRequestPermissionsResult; on this path
                // the camera is opened only from there.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        5);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            // 0 is PERMISSION_GRANTED. If the surface already exists, openCamera has already
            // opened the driver, and the following initCamera call returns at its isOpen check.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                openCamera();
                initCamera(scanPreview.getHolder());
            } else {
                Toast.makeText(this,"权限被拒绝,请在应用设置里允许APP获取权限",Toast.LENGTH_SHORT).show();
                // Without camera access there is nothing to scan, so the scanner closes.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the permission is checked again each time the activity returns
        // to the foreground.
        checkCameraPermission();
    }

    private void openCamera(){
        // A fresh manager and a null handler are set on each resume. initCamera then builds a new
        // handler bound to this manager, not one tied to the driver closed in onPause. A handler
        // or driver still open from an earlier call is released first.
        if (handler != null) {
            handler.quitSynchronously();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        cameraManager = new CameraManager(getApplication());

        handler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            scanPreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is quit before the driver is closed, which reverses initCamera's order of
        // opening the driver and then creating the handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        if (beepManager != null) {
            beepManager.close();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // With no surface yet, the callback is removed so that a surfaceCreated arriving while
        // paused can't open the camera; openCamera adds it back. With a surface, the callback
        // stays so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here. initCamera then throws IllegalStateException, because
        // its null check sits before its try block.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag stops a second surfaceCreated from opening the camera again before
        // surfaceDestroyed resets it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next openCamera wait for surfaceCreated instead of
        // initialising on a holder whose surface is gone.
        hasSurface = false;

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Called with a decode result. It reads cropRect, so calculateCropRect must already have run
     * in initCamera. Only text starting with "login.cashier.example/" is accepted, and the key
     * passed on is everything after its first slash.
     */
    public void handleDecode(Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();

        Intent resultIntent = new Intent();
        // Adds the crop size and the raw text to the caller's bundle; a null cropRect here throws
        // NullPointerException.
        bundle.putInt("width", cropRect.width());
        bundle.putInt("height", cropRect.height());
        bundle.putString("result", result.getText());
        resultIntent.putExtras(bundle);

        boolean status = true;
        String verifyKey = "";
        String codeData = result.getText();
        // Null or empty text, and any text without the exact prefix, is rejected before the regex
        // runs.
        if (StringUtils.isEmpty(codeData) || !codeData.startsWith("login.cashier.example/")) {
            status = false;
        }
        if (status) {
            // The lazy group still has to reach the end anchor, so "login.cashier.example/abc/def"
            // gives the key "abc/def".
            Matcher matcher = Pattern.compile("\\/(.*?)$").matcher(codeData);
            if (matcher.find()) {
                verifyKey = matcher.group(1);
            } else {
                status = false;
            }
        }

        // A match hands the key to ScanLoginActivity and closes the scanner; anything else shows a
        // toast and leaves scanning running.
        if (status) {
            startActivity(new Intent(this, ScanLoginActivity.class)
            .putExtra("key", verifyKey));

            finish();
        } else {
            showToast("不支持此二维码");
        }

        // Called on both branches; it posts nothing when handler is null.
        restartPreviewDelayed();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open, such as onRequestPermissionsResult calling initCamera
        // right after openCamera has already done so.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            // The driver must be open before calculateCropRect runs, because that method reads the
            // camera resolution from it.
            cameraManager.openDriver(surfaceHolder);
            // Only created when none exists; openCamera always nulls it first, so each open cycle
            // gets a handler bound to the current cameraManager.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager,
                        768);
            }
            calculateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        // Both the OK button and cancelling the dialog finish the activity, so the scanner never
        // stays open without a camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开失败,请检查是否有相关权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    private void restartPreviewDelayed() {
        if (handler != null) {
            // Sends R.id.restart_preview after 1000 ms; how that message is handled is up to
            // CaptureActivityHandler.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }

    private void calculateCropRect() {
        // The camera resolution's y goes with x and its x goes with y, because each axis is scaled
        // by the opposite camera axis below.
        int screenHeight = cameraManager.getCameraResolution().y;        // 相机分辨率的高度
        int screenWidth = cameraManager.getCameraResolution().x;        // 相机分辨率的宽度

        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        // 扫描框距屏幕左边和顶部的距离
        int cropLeft = location[0];
        // getLocationInWindow counts from the top of the window. Subtracting the status-bar height
        // measures from below the bar, and a failed lookup subtracts 0.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();
        // 手机屏幕分辨率的高度和宽度
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * screenHeight / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * screenWidth / containerHeight;
        // 计算最终截取的矩形的宽度
        int width = cropWidth * screenHeight / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * screenWidth / containerHeight;
        // 生成最终的截取的矩形
        cropRect = new Rect(x, y, width + x, height + y);
    }

    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal R$dimen class
            // by reflection; on any exception the trace is printed and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

}
