/*
 * Edits one tap entry. When a Tap arrives as the "data" extra, the screen shows its name and a
 * delete button, and saving renames it through TeahouseApi.updateTap. Without one, saving creates
 * a new entry of the "type" extra. The toolbar save action chooses between add and update by
 * whether tap is null. Every request shows a loading indicator from onStart to onFinish; a
 * successful one sets RESULT_OK and closes the screen, while an error leaves the screen open with
 * no message.
 */
package org.selvivik.teahouse.old_ui.tap;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Tap;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;

public class TapAddActivity extends BaseActivity {
    @BindView(R.id.inputText)
    EditText inputText;
    @BindView(R.id.updateBtn)
    Button updateBtn;

    /**
     * Null means add mode; it decides the title, the save path and whether the delete button is
     * revealed.
     */
    private Tap tap = null;
    /**
     * Used only when adding; the update call sends the id and the name but not the type.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tap_add;
    }

    @Override
    public void initViews() {
        // A missing "data" extra reads as null, which selects add mode.
        tap = (Tap) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initMenu() {
        setToolbarTitle(tap == null ? "新增" : "编辑");
        setBackRes(R.drawable.return_back);
        setRightText("保存");

    }

    @Override
    public void initData() {
        if (tap != null){
            inputText.setText(tap.getTapName());
            // The button is revealed only here, which ties delete to edit mode, where tap is set.
            updateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // No loaded entry means create; otherwise the loaded entry is renamed.
        if (tap == null){
            addTap();
        } else {
            updateTap();
        }
    }

    @OnClick(R.id.updateBtn)
    public void onViewClicked() {
        deleteTap();
    }

    private void addTap(){
        final String name = inputText.getText().toString();
        // A name that StringUtils.isEmpty rejects stops here with a toast, and no request is sent.
        if (StringUtils.isEmpty(name)) {
            showToast("请输入备注");
            return;
        }

        // Sends the entered name together with the type passed in by the list screen.
        TeahouseApi.addTap(this, name, type, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {   super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {   super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("保存成功");
                // RESULT_OK tells the list screen that something changed; TapActivity reloads on
                // any result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void updateTap(){
        final String name = inputText.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入备注");
            return;
        }

        // Renames by tap id with the new name; the type is not sent.
        TeahouseApi.updateTap(this,  tap.getTapId(), name, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {   super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {   super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void deleteTap(){

        // Deletes by the loaded tap's id with no confirmation step, using the same loading and
        // closing handling as the save paths.
        TeahouseApi.deleteTap(this,  tap.getTapId(), new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {   super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {   super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Toast, OK result and finish follow the same order as the save paths.
                showToast("删除成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }
}
