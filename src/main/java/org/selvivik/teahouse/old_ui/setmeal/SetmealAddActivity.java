/*
 * Creates a new set meal, or edits the one passed in the "setmeal" intent extra when that extra is
 * not null. Each text row is edited in InputTextActivity, and its request code routes the returned
 * "resultText" back to its TextView in onActivityResult; the goods and service screens instead
 * return JSON strings that are held until save. A list dialog sets commissionType and which
 * commission rows are visible. The save menu item runs ensureToast, which reads every field back
 * from the views, validates them, and calls SetmealApi.updateSetmeal or addSetmeal. On success it
 * returns the saved set meal to the caller as the "result" extra.
 */
package org.selvivik.teahouse.old_ui.setmeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class SetmealAddActivity extends OldBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for startActivityForResult; they must stay distinct so that onActivityResult
     * can tell which row's editor returned.
     */
    private static final int REQUEST_NAME = 9001;
    private static final int REQUEST_PRICE = 9002;
    private static final int REQUEST_INTEGRAL = 9005;
    private static final int REQUEST_TRADE = 9006;
    private static final int REQUEST_COMMISSION_AMOUNT = 9007;
    private static final int REQUEST_COMMISSION_MONEY = 9008;
    private static final int REQUEST_GOODS = 9009;
    private static final int REQUEST_SERVICE = 9010;

    /**
     * The set meal being edited, or null when a new one is being created; each prefill and the
     * choice between update and add test this field.
     */
    private Setmeal setmeal;

    private TextView nameText;
    private TextView priceText;
    private SwitchButton showSwitch;
    private SwitchButton integralSwitch;
    private SwitchButton tradeSwitch;
    private TextView integralCountText;
    private TextView tradeCountText;
    private TextView commissionCountText;
    private TextView commissionAmountText;
    private TextView commissionMoneyText;

    private View commissionAmountLayout;
    private View commissionMoneyLayout;

    private ListDialog commissionPicker;
    /**
     * Index chosen in commissionPicker: 0 no commission, 1 fixed amount, 2 commission above a
     * sales total. It is sent to the server as is. An edited set meal's own type is the start, and
     * it changes when an item is picked in the dialog.
     */
    private int commissionType = 0;

    /**
     * JSON strings returned by the goods and service pickers. They stay null until a picker
     * returns OK, and they are sent only with addSetmeal, not with updateSetmeal.
     */
    private String goodsData;
    private String serviceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves setmeal null, which puts the screen in create mode.
        setmeal = (Setmeal) getIntent().getSerializableExtra("setmeal");
        setContentView(R.layout.activity_setmeal_add);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The toolbar title, navigation icon and save item are set up each time the options menu
        // is created.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("套餐");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        // The save item does not send anything directly: ensureToast validates first and may stop
        // with a toast.
        super.onMenuOneClick(item);
        ensureToast();
    }

    @Override
    public void initView() {
        integralCountText = (TextView) findViewById(R.id.setmealAddIntegralCount);
        tradeCountText = (TextView) findViewById(R.id.setmealAddTradeCount);
        commissionCountText = (TextView) findViewById(R.id.setmealAddCommissionCount);
        commissionAmountText = (TextView) findViewById(R.id.setmealAddCommissionAmount);
        commissionMoneyText = (TextView) findViewById(R.id.setmealAddCommissionMoney);

        integralSwitch = (SwitchButton) findViewById(R.id.setmealAddIntegralBtn);
        tradeSwitch = (SwitchButton) findViewById(R.id.setmealAddTradeBtn);

        nameText = (TextView) findViewById(R.id.setmealAddName);
        priceText = (TextView) findViewById(R.id.setmealAddPrice);
        showSwitch = (SwitchButton) findViewById(R.id.setmealAddShow);
        
        findViewById(R.id.setmealAddNameBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddPriceBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddGoodsBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddServiceBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddStockIntegralBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddStockTradeBtn).setOnClickListener(this);
        findViewById(R.id.setmealAddCommissionCountBtn).setOnClickListener(this);

        // The two commission rows are kept as fields because their visibility is switched later,
        // by commissionType and by the shop status check.
        commissionAmountLayout = findViewById(R.id.setmealAddCommissionAmountBtn);
        commissionAmountLayout.setOnClickListener(this);

        commissionMoneyLayout = findViewById(R.id.setmealAddCommissionMoneyBtn);
        commissionMoneyLayout.setOnClickListener(this);

        // The listeners are attached before the set meal's values are applied below, so any change
        // that setChecked reports reaches onCheckedChanged and shows or hides the matching stock
        // row.
        integralSwitch.setOnCheckedChangeListener(this);
        tradeSwitch.setOnCheckedChangeListener(this);

        // The views are prefilled only in edit mode; in create mode they keep the layout's
        // defaults and commissionType stays 0.
        if (setmeal != null) {
            nameText.setText(setmeal.getSetmealName());
            // The pattern always gives two decimals; for example, a price of 12.5 shows as 12.50.
            priceText.setText(MessageFormat.format("{0,number,0.00}", setmeal.getSetmealPrice()));

            // Any non-zero showStage counts as shown, while the integral and trade switches are
            // turned on only when their flag is exactly 1.
            showSwitch.setChecked(setmeal.getShowStage() != 0);
            integralSwitch.setChecked(setmeal.getIsIntegral() == 1);
            tradeSwitch.setChecked(setmeal.getIsTrade() == 1);

            integralCountText.setText(MessageFormat.format("{0}", setmeal.getSetmealIntegral()));
            tradeCountText.setText(MessageFormat.format("{0}", setmeal.getSetmealTrade()));
            // 0: no commission, 1: fixed amount, 2: commission above a sales total
            commissionType = setmeal.getCommissionType();
            // This uses the same mapping as the picker's listener: type 1 shows only the money
            // row, type 2 shows both rows and type 0 shows neither. Any other value leaves the
            // label and rows as the layout has them.
            switch (commissionType) {
                case 0:
                    commissionCountText.setText("无提成");
                    commissionAmountLayout.setVisibility(View.GONE);
                    commissionMoneyLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    commissionCountText.setText("固定金额");
                    commissionAmountLayout.setVisibility(View.GONE);
                    commissionMoneyLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    commissionCountText.setText("满额提成");
                    commissionAmountLayout.setVisibility(View.VISIBLE);
                    commissionMoneyLayout.setVisibility(View.VISIBLE);
                    break;
            }
            // Both commission texts are filled whatever the type, so hidden rows still hold values
            // that ensureToast reads and sends.
            commissionAmountText.setText(MessageFormat.format("{0}", setmeal.getCommissionAmount()));
            commissionMoneyText.setText(MessageFormat.format("{0}", setmeal.getCommissionMoney()));
        }

        // This runs after the prefill, so it overrides the visibility chosen there. With the count
        // row gone the picker can't be opened, so commissionType keeps the set meal's value (or 0)
        // and is still sent on save.
        if (AppPrefs.getShopStatus(this) == 3) {
            findViewById(R.id.setmealAddCommissionCountBtn).setVisibility(View.GONE);
            commissionAmountLayout.setVisibility(View.GONE);
            commissionMoneyLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Each row either opens InputTextActivity with a title, a hint, a starting text and an
        // optional input type, or opens a picker screen; the request code decides where
        // onActivityResult puts the answer.
        switch (v.getId()) {
            case R.id.setmealAddNameBtn:
                Intent nameIntent = new Intent(this, InputTextActivity.class);
                nameIntent.putExtra("title", "名称");
                nameIntent.putExtra("hint", "请输入套餐名称");
                // The name and price editors start from the text on screen, so a value typed
                // earlier in this session is shown again.
                nameIntent.putExtra("text", nameText.getText().toString());
                startActivityForResult(nameIntent, REQUEST_NAME);
                break;
            case R.id.setmealAddPriceBtn:
                Intent priceIntent = new Intent(this, InputTextActivity.class);
                priceIntent.putExtra("title", "价格");
                priceIntent.putExtra("hint", "请输入套餐价格");
                priceIntent.putExtra("text", priceText.getText().toString());
                // Price stays a string all the way to the API, while the other numeric fields are
                // parsed with Float.parseFloat on save.
                priceIntent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                startActivityForResult(priceIntent, REQUEST_PRICE);
                break;
            case R.id.setmealAddGoodsBtn:
                Intent goodsIntent = new Intent(this, SetmealGoodsActivity.class);
                // Passing -1 as setmealId tells the goods screen that no saved set meal exists
                // yet, so it returns its selection here instead of storing it on the server.
                startActivityForResult(goodsIntent.putExtra("setmealId", setmeal != null ? setmeal.getSetmealId() : -1), REQUEST_GOODS);
                break;
            case R.id.setmealAddServiceBtn:
                Intent serviceIntent = new Intent(this, SetmealServiceActivity.class);
                // The service picker gets the same -1 when a set meal is being created.
                startActivityForResult(serviceIntent.putExtra("setmealId", setmeal != null ? setmeal.getSetmealId() : -1), REQUEST_SERVICE);
                break;
            case R.id.setmealAddStockIntegralBtn:
                Intent integralIntent = new Intent(this, InputTextActivity.class);
                integralIntent.putExtra("title", "积分");
                integralIntent.putExtra("hint", "请输入商品积分");
                integralIntent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Unlike name and price, this prefill comes from the set meal passed in, not from
                // the text on screen. A value entered earlier on this screen is therefore not
                // offered again, and in create mode the editor starts empty.
                integralIntent.putExtra("text", setmeal != null ? setmeal.getSetmealIntegral()+"" : "");
                startActivityForResult(integralIntent, REQUEST_INTEGRAL);
                break;
            case R.id.setmealAddStockTradeBtn:
                Intent tradeIntent = new Intent(this, InputTextActivity.class);
                tradeIntent.putExtra("title", "抵扣积分");
                tradeIntent.putExtra("hint", "请输入商品抵扣积分");
                tradeIntent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tradeIntent.putExtra("text", setmeal != null ? setmeal.getSetmealTrade()+"" : "");
                // Like the integral editor, this is prefilled from the original set meal rather
                // than from the screen.
                startActivityForResult(tradeIntent, REQUEST_TRADE);
                break;
            case R.id.setmealAddCommissionCountBtn:
                // The dialog is built on the first tap and reused afterwards. Its listener writes
                // commissionType, which ensureToast later validates and sends.
                if (commissionPicker == null) {
                    List<String> spinnerItems = new ArrayList<>();
                    spinnerItems.add("无提成");
                    spinnerItems.add("固定金额");
                    spinnerItems.add("满额提成");
                    commissionPicker = new ListDialog(this, spinnerItems);
                    commissionPicker.setListener(new ListDialog.OnItemChoseListener() {
                        @Override
                        public void itemChose(int which) {
                            // which is the list index, so the item order 0, 1, 2 must match the
                            // commission types sent to the server.
                            commissionType = which;
                            switch (which) {
                                case 0:
                                    commissionCountText.setText("无提成");
                                    commissionAmountLayout.setVisibility(View.GONE);
                                    commissionMoneyLayout.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    commissionCountText.setText("固定金额");
                                    commissionAmountLayout.setVisibility(View.GONE);
                                    commissionMoneyLayout.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    commissionCountText.setText("满额提成");
                                    commissionAmountLayout.setVisibility(View.VISIBLE);
                                    commissionMoneyLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                }
                commissionPicker.show();
                break;
            case R.id.setmealAddCommissionAmountBtn:
                Intent commissionAmoundIntent = new Intent(this, InputTextActivity.class);
                commissionAmoundIntent.putExtra("title", "提成额");
                commissionAmoundIntent.putExtra("hint", "请输入提成额");
                commissionAmoundIntent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The two commission editors are also prefilled from the original set meal, not
                // from the current text.
                commissionAmoundIntent.putExtra("text", setmeal != null ? setmeal.getCommissionAmount()+"" : "");
                startActivityForResult(commissionAmoundIntent, REQUEST_COMMISSION_AMOUNT);
                break;
            case R.id.setmealAddCommissionMoneyBtn:
                Intent commissionMoneyIntent = new Intent(this, InputTextActivity.class);
                commissionMoneyIntent.putExtra("title", "单品销售总额");
                commissionMoneyIntent.putExtra("hint", "请输入单品销售总额");
                commissionMoneyIntent.putExtra("type", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                commissionMoneyIntent.putExtra("text", setmeal != null ? setmeal.getCommissionMoney()+"" : "");
                startActivityForResult(commissionMoneyIntent, REQUEST_COMMISSION_MONEY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing. With RESULT_OK the returned intent is used directly,
        // so every editor has to return one.
        if (resultCode == RESULT_OK) {
            // This is read for every request, but only the text editors use it; the pickers put
            // their JSON in "data".
            String newString = data.getStringExtra("resultText");
            switch (requestCode) {
                case REQUEST_NAME:
                    nameText.setText(newString);
                    break;
                case REQUEST_PRICE:
                    priceText.setText(newString);
                    break;
                case REQUEST_INTEGRAL:
                    integralCountText.setText(newString);
                    break;
                case REQUEST_TRADE:
                    tradeCountText.setText(newString);
                    break;
                case REQUEST_COMMISSION_AMOUNT:
                    commissionAmountText.setText(newString);
                    break;
                case REQUEST_COMMISSION_MONEY:
                    commissionMoneyText.setText(newString);
                    break;
                case REQUEST_GOODS:
                    // This replaces any earlier selection, and a null value from the picker clears
                    // the previous one.
                    goodsData = data.getStringExtra("data");
                    break;
                case REQUEST_SERVICE:
                    serviceData = data.getStringExtra("data");
                    break;

            }
        }
    }

    /**
     * Validates and saves. The checks run in the order integral, trade, commission, then name, and
     * the first failure shows a toast and stops before any request. The values are read from the
     * views, so whatever the prefill or onActivityResult put there is what gets sent.
     */
    private void ensureToast() {
        String name = nameText.getText().toString();
        String price = priceText.getText().toString();
        String trade = tradeCountText.getText().toString();
        String integral = integralCountText.getText().toString();
        String commissionMoney = commissionMoneyText.getText().toString();
        String commissionAmount = commissionAmountText.getText().toString();

        // The counts are required only while their switch is on; with the switch off, an empty
        // count is still sent, as 0.
        if (integralSwitch.isChecked() && StringUtils.isEmpty(integral)) {
            showToast("请输入积分");
            return;
        }
        if (tradeSwitch.isChecked() && StringUtils.isEmpty(trade)) {
            showToast("请输入抵扣积分");
            return;
        }
        // Any commission type other than 0 needs the money text, and type 2 also needs the amount
        // text.
        if (commissionType != 0 && StringUtils.isEmpty(commissionMoney)) {
            showToast("请输入提成额");
            return;
        }
        if (commissionType == 2 && StringUtils.isEmpty(commissionAmount)) {
            showToast("请输入销售总额");
            return;
        }

        // Switch states become 1 or 0 for the API; this matches how the prefill reads the flags
        // back, except that for showStage the prefill accepts any non-zero value.
        int showStage = showSwitch.isChecked() ? 1 : 0;
        if (StringUtils.isEmpty(name)) {
            showToast("请输入名称");
        } else {

            // One callback serves both update and add; the loading dialog spans the request, and
            // errors get no handling here.
            ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onError(Throwable error) {}

                @Override
                public void onSuccess(JSONObject backJson) {
                    showToast("保存成功");
                    // The saved set meal comes back in "data" and is handed to the caller as
                    // "result". If it is missing or fails to parse, the success toast still shows
                    // but the screen stays open with no result set.
                    JSONObject object = backJson.optJSONObject("data");
                    if (object != null) {
                        try {
                            // This local variable shadows the field, which keeps the set meal the
                            // screen was opened with.
                            Setmeal setmeal = JsonMapper.getObjectMapper().readValue(object.toString(), Setmeal.class);
                            Intent intent = new Intent();
                            intent.putExtra("result", setmeal);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            // In edit mode goodsData and serviceData are not sent; the pickers were given the real
            // set meal id instead of -1.
            if (setmeal != null) {
                SetmealApi.updateSetmeal(this,
                        setmeal.getSetmealId(),
                        name,
                        price,
                        showStage,
                        integralSwitch.isChecked() ? 1 : 0,
                        tradeSwitch.isChecked() ? 1 : 0,
                        Float.parseFloat(StringUtils.isEmpty(integral) ? "0" : integral),
                        Float.parseFloat(StringUtils.isEmpty(trade) ? "0" : trade),
                        commissionType,
                        Float.parseFloat(StringUtils.isEmpty(commissionMoney) ? "0" : commissionMoney),
                        Float.parseFloat(StringUtils.isEmpty(commissionAmount) ? "0" : commissionAmount),
                        apiCallback);
            } else {
                // In create mode the picker selections gathered earlier go with the new set meal;
                // either one is null if its picker never returned OK.
                SetmealApi.addSetmeal(this,
                        name,
                        price,
                        showStage,
                        integralSwitch.isChecked() ? 1 : 0,
                        tradeSwitch.isChecked() ? 1 : 0,
                        Float.parseFloat(StringUtils.isEmpty(integral) ? "0" : integral),
                        Float.parseFloat(StringUtils.isEmpty(trade) ? "0" : trade),
                        commissionType,
                        Float.parseFloat(StringUtils.isEmpty(commissionMoney) ? "0" : commissionMoney),
                        Float.parseFloat(StringUtils.isEmpty(commissionAmount) ? "0" : commissionAmount),
                        goodsData, serviceData,
                        apiCallback);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each count row is visible only while its switch is on. Only the row is hidden, so its
        // text stays and is still sent on save.
        switch (buttonView.getId()) {
            case R.id.setmealAddIntegralBtn:
                findViewById(R.id.setmealAddStockIntegralBtn).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.setmealAddTradeBtn:
                findViewById(R.id.setmealAddStockTradeBtn).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
