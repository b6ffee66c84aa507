/*
 * Account screen that shows the shop balance, opens the bill list from the toolbar menu, and
 * launches recharge (request 1002) or the gift activity screen (request 1001). On create it
 * fetches the shop info and the current gift activity. The balance first comes from AppPrefs and
 * is replaced when the shop request succeeds; that success also rewrites the cached shop info,
 * balance and status and posts a ShopEvent. Only a successful recharge result reloads the shop
 * info.
 */
package org.selvivik.teahouse.old_ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Act;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class AccountActivity extends OldBaseActivity implements View.OnClickListener {

	/**
	 * Filled asynchronously by getActivities; it stays null if the request fails or the data
	 * cannot be mapped.
	 */
	private Act act;

	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		loadShopInfo();
		ShopApi.getActivities(this, new ApiClient.SimpleApiCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				JSONObject a = data.optJSONObject("data");
				if (a != null) {
					try {
						act = JsonMapper.getObjectMapper().readValue(a.toString(), Act.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		initToolbar();
		return true;
	}

	@Override
	public void initToolbar() {
		setToolbarTitle("账户");
		setMenuOneTitle("账单");
		setNavigationIcon(R.drawable.return_back);
	}

	@Override
	public void onMenuOneClick(MenuItem menuItem) {
		super.onMenuOneClick(menuItem);

		startActivity(new Intent(this, BillRecordActivity.class));
	}

	@Override
	public void initView() {
		balanceText = (TextView) findViewById(R.id.accountOverText);
		findViewById(R.id.accountPayBtn).setOnClickListener(this);
		findViewById(R.id.accountSendBtn).setOnClickListener(this);
		findViewById(R.id.accountOverBtn).setOnClickListener(this);

		float balance = AppPrefs.getShopBalance(this);
		// %s on a float prints its Java string form, so 12.5f shows as "¥12.5" and 100f as
		// "¥100.0".
		balanceText.setText(String.format("¥%s", balance));
	}

	@Override
	public void onClick(View v) {
		// accountOverBtn has this listener but matches no case, so its clicks do nothing here.
		switch (v.getId()) {
			case R.id.accountPayBtn:
				Intent intent = new Intent(this, PayActivity.class);
				startActivityForResult(intent, 1002);
				break;
			case R.id.accountSendBtn:
				// Until the activities request has filled act this button does nothing, which
				// keeps MoneyActivity from starting without its act extra.
				if (act == null) return;
				intent = new Intent(this, MoneyActivity.class);
				intent.putExtra("act", act);
				startActivityForResult(intent, 1001);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gift screen's result under 1001 is not checked, so only a completed recharge
		// triggers a reload.
		if (resultCode == RESULT_OK && requestCode == 1002) loadShopInfo();
	}

	private void loadShopInfo() {
		TeahouseApi.getShopInfo(this, new ApiClient.ApiCallback() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(JSONObject data) {
				JSONObject shop = data.optJSONObject("data");
				if (shop != null) {
					try {
						// Mapping runs before any write, so a data object that fails to map leaves
						// every cached value and the shown balance unchanged.
						Shop s = JsonMapper.getObjectMapper().readValue(shop.toString(), Shop.class);
						AppPrefs.setShopInfo(AccountActivity.this, shop.toString());
						AppPrefs.setShopBalance(AccountActivity.this, (float) s.getShopBalance());
						AppPrefs.setShopStatus(AccountActivity.this, s.getShopStatus());
						balanceText.setText(String.format("¥%s", s.getShopBalance()));
						// Subscribers to ShopEvent elsewhere receive the refreshed shop.
						EventBus.getDefault().post(new ShopEvent(s));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	@Subscribe
	public void onEventMainThread(ShopEvent event) {

	}
}
