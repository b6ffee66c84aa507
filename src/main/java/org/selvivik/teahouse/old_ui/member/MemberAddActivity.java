/*
 * Form for creating a member card or editing one. A Card passed under "member" puts the form in
 * edit mode: initView pre-fills the views from it, and saving calls CardApi.updateCard with its id
 * instead of addCard. Each text field is edited in InputTextActivity for a result, and the
 * "resultText" reply is written back to the matching TextView by request code. The integral type
 * is chosen from a ListDialog, and the score and trade rows show only for type 0. Saving checks
 * the name and the type, sends the view texts, and on success returns the server's Card under
 * "result" with RESULT_OK.
 */
package org.selvivik.teahouse.old_ui.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Card;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.CardApi;
import org.selvivik.teahouse.utils.view.SwitchButton;

// 添加自定义会员卡
public class MemberAddActivity extends OldBaseActivity implements View.OnClickListener {

    /**
     * There is one request code for each InputTextActivity field, and onActivityResult maps each
     * code back to its TextView.
     */
    private static final int REQUEST_NAME = 9001;
    private static final int REQUEST_SCORE = 9002;
    private static final int REQUEST_PAY = 9003;
    private static final int REQUEST_GIFT = 9004;
    private static final int REQUEST_TRADE = 9005;


    private TextView nameView;
    private TextView payView;
    private TextView giftView;
    private TextView tradeView;
    private TextView integralTypeView;
    private SwitchButton faceSwitch;
    private TextView scoreView;

    /**
     * This holds the card being edited, or null when adding. It decides between update and add,
     * and it drives the pre-fill.
     */
    private Card card;
    private ListDialog typeDialog;
    /**
     * A name's position in this array is the integralType value sent to the server, so the three
     * entries stand for 0, 1 and 2.
     */
    private String[] integralTypeNames = new String[]{"使用会员卡积分规则", "使用单品积分规则", "不使用积分"};
    /**
     * -1 means no type has been chosen yet, and ensureToast refuses to save while it stays -1. In
     * edit mode initView copies the card's value here.
     */
    private int integralType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "member" extra is present only when editing.
        card = (Card) getIntent().getSerializableExtra("member");//表示编辑的会员卡
        setContentView(R.layout.activity_member_add);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("会员卡添加");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {//先保存再退出
        super.onMenuOneClick(item);
        ensureToast();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        nameView = (TextView) findViewById(R.id.memberAddName);
        scoreView = (TextView) findViewById(R.id.memberAddScore);//积分规则
        payView = (TextView) findViewById(R.id.memberAddPay);
        tradeView = (TextView) findViewById(R.id.memberAddTrade);
        giftView = (TextView) findViewById(R.id.memberAddGift);
        faceSwitch = (SwitchButton) findViewById(R.id.memberAddFace);
        integralTypeView = (TextView) findViewById(R.id.memberIntegralType);

        findViewById(R.id.memberAddNameBtn).setOnClickListener(this);
        findViewById(R.id.memberAddPayBtn).setOnClickListener(this);
        findViewById(R.id.memberAddGiftBtn).setOnClickListener(this);
        findViewById(R.id.memberAddScoreBtn).setOnClickListener(this);
        findViewById(R.id.memberAddTradeBtn).setOnClickListener(this);
        findViewById(R.id.memberIntegralTypeBtn).setOnClickListener(this);

        if (card != null) {
            nameView.setText(card.getCardName());
            // Appending "" turns the numeric rate and trade values into text for the views.
            scoreView.setText(card.getIntegralRate() + "");
            payView.setText(card.getRechargeRules());
            giftView.setText(card.getGivingRule());
            faceSwitch.setChecked(card.getAllowFace() != 0);
            tradeView.setText(card.getIntegralTrade() + "");
            // The card's integral type indexes integralTypeNames, so it must be 0, 1 or 2 here, or
            // the array access throws.
            integralTypeView.setText(integralTypeNames[card.getIntegralType()]);
            integralType = card.getIntegralType();
            // Same rule as the dialog listener: the score and trade rows are visible only for type
            // 0.
            findViewById(R.id.memberAddScoreBtn).setVisibility(integralType == 0? View.VISIBLE:View.GONE);
            findViewById(R.id.memberAddTradeBtn).setVisibility(integralType == 0?View.VISIBLE:View.GONE);
        } else {
            // For a new card the type text is blank and integralType stays -1 until the user picks
            // one.
            integralTypeView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memberAddNameBtn:
                // Each field button opens InputTextActivity with a title, a hint and the current
                // text, so the user edits the existing value, and the reply arrives in
                // onActivityResult.
                Intent intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "名称");
                intent.putExtra("hint", "请输入会员卡名称");
                intent.putExtra("text", nameView.getText().toString());
                startActivityForResult(intent, REQUEST_NAME);
                break;
            case R.id.memberAddScoreBtn:
                intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "积分规则");
                intent.putExtra("hint", "请输入积分规则(每消费X元返回1积分)");
                intent.putExtra("text", scoreView.getText().toString());
                // The numeric fields pass "type" as 2, while the name request passes no "type"
                // extra.
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_SCORE);
                break;
            case R.id.memberAddPayBtn:
                intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "充值规则");
                intent.putExtra("hint", "请输入充值规则(每充值多少元)");
                intent.putExtra("text", payView.getText().toString());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_PAY);
                break;
            case R.id.memberAddGiftBtn:
                intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "赠送金额");
                intent.putExtra("hint", "请输入赠送金额(赠送多少元)");
                intent.putExtra("text", giftView.getText().toString());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_GIFT);
                break;

            case R.id.memberAddTradeBtn:
                intent = new Intent(this, InputTextActivity.class);
                intent.putExtra("title", "抵扣规则");
                intent.putExtra("hint", "请输入积分抵扣规则(每消费Y积分抵扣1元)");
                intent.putExtra("text", tradeView.getText().toString());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_TRADE);
                break;
            case R.id.memberIntegralTypeBtn:
                // The dialog is built on first use and then reused, so its listener is set only
                // once.
                if (typeDialog == null) {
                    typeDialog = new ListDialog(this, integralTypeNames);//积分规则
                    typeDialog.setListener(new ListDialog.OnItemChoseListener() {
                        @Override
                        public void itemChose(int position) {
                            integralType = position;
                            integralTypeView.setText(integralTypeNames[position]);//0积分规则1，1积分规则2，2不使用积分
                            // Choosing 0 shows the score and trade rows, and 1 or 2 hides them.
                            // Hidden rows keep their text and are still sent on save.
                            findViewById(R.id.memberAddScoreBtn).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.memberAddTradeBtn).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                typeDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Every field returns its text under the same "resultText" key, and request codes with
            // no case are ignored.
            String result = data.getStringExtra("resultText");
            switch (requestCode) {
                case REQUEST_NAME:
                    nameView.setText(result);
                    break;
                case REQUEST_SCORE:
                    scoreView.setText(result);
                    break;
                case REQUEST_PAY:
                    payView.setText(result);
                    break;
                case REQUEST_TRADE:
                    tradeView.setText(result);
                    break;
                case REQUEST_GIFT:
                    giftView.setText(result);
                    break;
            }
        }
    }

    private void ensureToast() {
        final String cardName = nameView.getText().toString();
        String score = scoreView.getText().toString();
        String pay = payView.getText().toString();
        String gift = giftView.getText().toString();
        // The face switch is sent as 1 when checked and 0 otherwise.
        int facePay = faceSwitch.isChecked() ? 1 : 0;

        // Only the name and the integral type are checked. Empty score, pay, gift or trade strings
        // are sent as they are.
        if (StringUtils.isEmpty(cardName)) {
            showToast("请输入名称");
            return;
        }
        if (integralType == -1) {
            showToast("请选择积分规则");
            return;
        }

        /**
         * 到服务器
         */
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject result) {
                showToast("保存成功");
                // The returned Card is built from the reply's "data". If that object is missing or
                // parsing throws, the activity stays open, even though the success toast has
                // already shown.
                JSONObject jsonObject = result.optJSONObject("data");
                if (jsonObject != null) {
                    try {
                        Card member = JsonMapper.getObjectMapper().readValue(jsonObject.toString(), Card.class);
                        Intent intent = new Intent();
                        intent.putExtra("result", member);
                        // MemberActivity casts this "result" extra to Card when it handles
                        // RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        // Edit mode sends the existing card id along with the same fields, and the trade text is
        // read straight from tradeView.
        if (card != null) {//更改会员卡
            CardApi.updateCard(this, card.getCardId(), cardName, score,
                    pay, gift, facePay, integralType,tradeView.getText().toString(), callback);
        } else {//添加会员卡
            CardApi.addCard(this, cardName, score,
                    pay, gift, facePay, integralType,tradeView.getText().toString(), callback);
        }
    }
}
