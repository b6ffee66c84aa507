/*
 * Shows and edits a shop's warning settings: six two-choice options and a maximum reduction
 * amount. loadSettings fills the fields and labels from TeahouseApi.getShopSetting. Each change
 * updates one field and then saveSettings sends all of them together, so every save depends on the
 * other fields still holding the loaded values. The option buttons share one ListDialog whose
 * listener is replaced per button. The amount is edited in InputTextActivity and read back in
 * onActivityResult, and a failed save reloads everything from the server.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.content.Intent;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.ListDialog;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class EarlyWarningSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the amount editor, matched in onActivityResult.
     */
    private static final int REQUEST_MONEY = 9001;

    @BindView(R.id.warningSettingDelItem)
    TextView warningSettingDelItem;
    @BindView(R.id.warningSettingDelOrder)
    TextView warningSettingDelOrder;
    @BindView(R.id.warningOrderFree)
    TextView warningOrderFree;
    @BindView(R.id.warningSettingReduce)
    TextView warningSettingReduce;
    @BindView(R.id.warningSettingMoneyText)
    TextView warningSettingMoneyText;
    @BindView(R.id.warningSettingReverseCheckout)
    TextView warningSettingReverseCheckout;
    @BindView(R.id.serviceTimeUpdateWarnText)
    TextView serviceTimeUpdateWarnText;

    /**
     * Stays -1 until a load succeeds, and saveSettings sends it as it is.
     */
    private int settingId = -1;
    /**
     * Each holds 1 or 2, the chosen index into options plus one, or 0 when the setting was never
     * loaded or was missing from the response.
     */
    private int delItem, delOrder, orderFree, reduce, reverseCheckout, serviceTimeUpdate;
    /**
     * Becomes NaN when the loaded response lacks "orderMaxReduce", because optDouble returns NaN
     * for a missing key.
     */
    private double maxReduce;
    private String[] options = new String[]{"记录", "审核并记录"};
    /**
     * A single dialog shared by all six option buttons, created on first use by ensureToast.
     */
    private ListDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earlywarning_setting;
    }

    @Override
    public void initViews() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu();
        return true;
    }

    @Override
    public void initMenu() {
        setToolbarTitle("异常预警");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        loadSettings();
    }

    @Override
    @OnClick({R.id.warningSettingDelItemBtn, R.id.warningSettingDelOrderBtn, R.id.warningOrderFreeBtn, R.id.warningSettingReduceBtn,
            R.id.warningSettingMoneyBtn, R.id.warningSettingReverseCheckoutBtn, R.id.serviceTimeUpdateWarnBtn})
    public void onClick(View v) {
        // While the shop status is 3, every button except the amount button is ignored.
        if (AppPrefs.getShopStatus(this) == 3 && v.getId() != R.id.warningSettingMoneyBtn) return;
        switch (v.getId()) {
            case R.id.warningSettingDelItemBtn:
                // Each option case follows the same steps: make sure the dialog exists, replace
                // its listener so the choice goes to this case's field and label, then show it.
                // The chosen row plus one is stored, so the first option gives 1 and the second
                // gives 2, and the change is saved at once.
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        delItem = position + 1;
                        warningSettingDelItem.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.warningSettingDelOrderBtn:
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        delOrder = position + 1;
                        warningSettingDelOrder.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.warningOrderFreeBtn:
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        orderFree = position + 1;
                        warningOrderFree.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.warningSettingReduceBtn:
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        reduce = position + 1;
                        warningSettingReduce.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.warningSettingReverseCheckoutBtn:
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        reverseCheckout = position + 1;
                        warningSettingReverseCheckout.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.serviceTimeUpdateWarnBtn:
                ensureToast();
                dialog.setListener(new ListDialog.OnItemChoseListener() {
                    @Override
                    public void itemChose(int position) {
                        serviceTimeUpdate = position + 1;
                        serviceTimeUpdateWarnText.setText(dialog.getItem(position));
                        saveSettings();
                    }
                });
                dialog.show();
                break;
            case R.id.warningSettingMoneyBtn:
                // The current label, including its 元 suffix, is passed under "text";
                // onActivityResult strips that suffix from whatever text comes back.
                Intent intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "扣减超额");
                intent.putExtra("hint", "请输入扣减超额");
                intent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                intent.putExtra("text", warningSettingMoneyText.getText());
                startActivityForResult(intent, REQUEST_MONEY);
                break;
        }
    }

    private void ensureToast() {
        // Builds the dialog once with the two options; later calls reuse it.
        if (dialog == null) {
            ArrayList<String> strings = new ArrayList<>();
            dialog = new ListDialog(this, strings);
            dialog.addItemsFromArray(options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data is read without a null check, so this relies on the
        // editor returning an intent that carries "resultText".
        if (resultCode == RESULT_OK) {
            String resultString = data.getStringExtra("resultText");
            switch (requestCode) {
                case REQUEST_MONEY:
                    // The 元 suffix and grouping commas are stripped before parsing, so "1,250.5元"
                    // becomes 1250.5. If the text still fails to parse, maxReduce and the label
                    // stay as they were and nothing is saved.
                    String amountText = resultString.replace("元", "").replace(",", "").trim();
                    try {
                        maxReduce = Double.parseDouble(amountText);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // The label shows the cleaned text rather than the parsed number, so
                    // "1,250.5元" comes back as "1250.5元".
                    warningSettingMoneyText.setText(MessageFormat.format("{0}元", amountText));
                    saveSettings();
                    break;
            }
        }

    }

    private void loadSettings() {
        TeahouseApi.getShopSetting(this, new ApiClient.ApiCallback() {
            // A failed load changes nothing, so the fields keep their earlier values or their
            // defaults.
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) {
                    // Missing option keys give 0, which optionFor turns into an empty label.
                    settingId = object.optInt("settingId", -1);
                    delItem = object.optInt("orderItemRemoveWarn");
                    orderFree = object.optInt("orderFreeWarn");
                    reduce = object.optInt("orderReduceWarn");
                    maxReduce = object.optDouble("orderMaxReduce");
                    delOrder = object.optInt("orderRemoveWarn");
                    reverseCheckout = object.optInt("reverseCheckout");
                    serviceTimeUpdate = object.optInt("serviceTimeUpdateWarn");

                    // A NaN amount is displayed as 0元 while maxReduce itself stays NaN.
                    // MessageFormat groups digits by locale, so 1250.5 can appear as "1,250.5元",
                    // which is why onActivityResult also strips commas.
                    warningSettingMoneyText.setText(MessageFormat.format("{0}元", Double.isNaN(maxReduce) ? 0 : maxReduce));
                    warningSettingDelItem.setText(optionFor(delItem));
                    warningSettingDelOrder.setText(optionFor(delOrder));
                    warningOrderFree.setText(optionFor(orderFree));
                    warningSettingReduce.setText(optionFor(reduce));
                    warningSettingReverseCheckout.setText(optionFor(reverseCheckout));
                    serviceTimeUpdateWarnText.setText(optionFor(serviceTimeUpdate));
                }
            }
        });
    }

    /**
     * Maps a stored code back to its label: 1 gives options[0], 2 gives options[1], and any other
     * value, including 0, gives an empty string.
     */
    private String optionFor(int code) {
        return code >= 1 && code <= options.length ? options[code - 1] : "";
    }

    private void saveSettings() {
        // Every save sends the whole set of fields, not only the one that changed, so a field that
        // was never loaded is sent with its default.
        TeahouseApi.updateShopSetting(this, settingId,
                delItem, delOrder, orderFree, reduce, maxReduce, -1, -1, "", reverseCheckout, serviceTimeUpdate, new ApiClient.ApiCallback() {
                    // On failure a hint is shown and the settings are reloaded from the server.
                    @Override
                    public void onError(Throwable t) {
                        showToast("设置失败");
                        loadSettings();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        // Success only shows a hint; the local fields already hold the new values,
                        // so no reload follows.
                        showToast("设置成功");
                    }
                });
    }
}
