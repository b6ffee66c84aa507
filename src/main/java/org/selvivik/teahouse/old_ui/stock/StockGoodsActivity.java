/*
 * Edits the stock of one goods item, taken by index from the shared lists filled by StockActivity.
 * The user picks an operation with radio buttons, enters a number through InputTextActivity and
 * saves. Saving sends the goods id, an operation code and a count to the server. On success the
 * returned stock count is copied into the shared Goods object, a GoodsRefushEvent is posted so the
 * list screen redraws, and the screen closes. The menu opens the stock history for this goods.
 */
package org.selvivik.teahouse.old_ui.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.event.GoodsRefushEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.Constant;

/**
 * 商品进货
 */
public class StockGoodsActivity extends OldBaseActivity implements View.OnClickListener {

    /**
     * Request code for the number input screen, matched in onActivityResult.
     */
    private static final int REQUEST_INPUT_STOCK = 9001;
    private Goods goods;
    private TextView stockNumText;
    //库存操作类型
    private int stockMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntent().getIntExtra("position", 0);
        int gp = getIntent().getIntExtra("gp", 0);
        // gp -1 means the goods came from the search overlay, so position indexes
        // Constant.goodsList; any other gp is a category index. Missing extras default to 0, the
        // first category.
        if (gp == -1) {
            goods = Constant.goodsList.get(position);
        } else {
            goods = Constant.goodsCategories.get(gp).getItems().get(position);
        }
        setContentView(R.layout.activity_stockgoods);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(goods.getGoodsName());
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("历史");
    }

    @Override
    public void initView() {
        findViewById(R.id.stockGoodsBtn).setOnClickListener(this);

        TextView goodsName = (TextView) findViewById(R.id.stockGoodsName);
        stockNumText = (TextView) findViewById(R.id.stockGoodsNumText);
        findViewById(R.id.stockGoodsNumBtn).setOnClickListener(this);
        RadioGroup group = (RadioGroup) findViewById(R.id.rbStockGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The operation code stays 1 until the group reports a change. The buttons map to
                // 1, 2 or 4, and 2 is turned into 3 or 2 when saving.
                switch (i){
                    case R.id.rbStockOnly:
                        stockMode=1;
                        break;
                    case R.id.rbStockReturns:
                        stockMode=2;
                        break;
                    case R.id.rbStockOut:
                        stockMode=4;
                        break;
                }
            }
        });

        goodsName.setText(String.valueOf(goods.getStockCount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stockGoodsBtn:
                ensureToast();
                break;
            case R.id.stockGoodsNumBtn:
                Intent intent = new Intent();
                intent.setClass(this, InputTextActivity.class);
                intent.putExtra("title", "库存");
                intent.putExtra("hint", "请输入商品库存");
                intent.putExtra("type", InputType.TYPE_CLASS_NUMBER);
                // The input screen opens prefilled with the current count and is asked for a
                // numeric input type.
                intent.putExtra("text", String.valueOf(goods.getStockCount()));
                startActivityForResult(intent, REQUEST_INPUT_STOCK);

                break;
        }
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        if (goods != null) {
            Intent intent = new Intent();
            intent.setClass(this, StockHistoryActivity.class);
            intent.putExtra("goodsId", goods.getGoodsId());
            intent.putExtra("name", goods.getGoodsName());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries text. It replaces the number shown, which is what the save
        // reads, so a cancelled input keeps the previous value.
        if (resultCode == RESULT_OK) {
            String resultText = data.getStringExtra("resultText");
            switch (requestCode) {
                case REQUEST_INPUT_STOCK:
                    stockNumText.setText(resultText);
                    break;
            }
        }
    }


    private void ensureToast() {
        // Nothing is sent while the number is empty; a toast asks for a quantity instead.
        if (StringUtils.isEmpty(stockNumText.getText().toString())) {
            showToast("请输入数量");
            return;
        }
        // For modes 1 and 4 the entered number is sent as it stands.
        int goodsCount = Integer.parseInt(stockNumText.getText().toString());
        // In this mode the entered number is the new total, not a change. With a count of 20,
        // entering 15 gives 5 and mode 3, while entering 25 gives -10 and mode 2, with 10 sent.
        // The chosen mode stays 2, so a second save after a failed one computes again.
        int mode = stockMode;
        if (stockMode == 2) {
            //计算 退货or盘点
            int result = goods.getStockCount() - Integer.parseInt(stockNumText.getText().toString());
            if (result >= 0) {
                mode = 3;
            } else {
                mode = 2;
            }
            goodsCount = Math.abs(result);
        }

        // The loading dialog shows for the request's lifetime. Errors are ignored and leave the
        // screen open for another try.
        TeahouseApi.updateGoodsStock(this, goods.getGoodsId(), mode, goodsCount, new ApiClient.ApiCallback() {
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject obj = response.optJSONObject("data");
                if (obj != null) {
                    try {
                        Goods goods1 = JsonMapper.getObjectMapper().readValue(obj.toString(), Goods.class);
                        showToast("保存成功");
                        // Only the stock count is copied, and it goes into the same Goods object
                        // held in the shared lists, so StockActivity sees the change when it
                        // handles the event.
                        goods.setStockCount(goods1.getStockCount());

                        EventBus.getDefault().post(new GoodsRefushEvent());

                        // The screen closes only after a parsed response. A missing data object or
                        // a parse failure keeps it open.
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
