/*
 * Shows a three-image guide that advances only when the user taps set regions of the screen, then
 * records that the guide was seen and closes.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.ScreenUtils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.AppPrefs;

public class FreeGuideActivity extends BaseActivity {

    @BindView(R.id.bgView)
    ImageView bgView;

    /**
     * Holds 0, 1 or 2 for the three images and only moves forward in onViewClicked.
     */
    private int currentStep = 0;
    private DisplayMetrics displayMetrics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    public void initViews() {
        displayMetrics = ScreenUtils.getDisplayMetrics(this);
    }

    @Override
    public void initMenu() {

    }

    @Override
    public void initData() {

    }

    /**
     * Back is ignored, so tapping through step 2 is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @OnTouch(R.id.bgView)
    public boolean onViewClicked(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch coordinates become fractions of the display size. Example: on 1080x1920, a tap
            // at (900, 600) gives 0.83 and 0.31, which falls in step 0's right-edge band.
            // Coordinates are relative to bgView, so they match screen fractions only when the
            // view fills the display.
            float scaleX = event.getX() / (float) displayMetrics.widthPixels;
            float scaleY = event.getY() / (float) displayMetrics.heightPixels;
            if (this.currentStep == 0 && scaleX > 0.8 && scaleY > 0.25 && scaleY < 0.4) {
                bgView.setImageResource(R.drawable.free_guide_2);
                this.currentStep = 1;
            } else if (this.currentStep == 1 && scaleY > 0.9) {
                bgView.setImageResource(R.drawable.free_guide_3);
                this.currentStep = 2;
            } else if (this.currentStep == 2) {
                // Any tap on the last image stores 1 as the first-login flag before closing.
                AppPrefs.setFirstLogin(this, 1);
                finish();
            }
        }
        // Returns false so the touch is not consumed here.
        return false;
    }

}
