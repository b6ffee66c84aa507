/*
 * Acts as a launch screen: onCreate immediately starts MainActivity and finishes itself, so the
 * user never returns to it with back. A separate permission path asks for phone-state and storage
 * access. If both are granted it runs the same launch, and if either is refused it shows a toast
 * and closes.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.sylevel.library.ui.OldBaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;

public class InitActivity extends OldBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        ensureToast();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initToolbar() {

    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // RxPermissions emits one boolean that is true only when both permissions are granted.
        new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> onPermissionResult(granted));
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            ensureToast();
        } else {
            showToast("没有权限,无法运行系统");
            finish();
        }
    }

    private void ensureToast() {
        // Finishing after the start removes this screen from the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
