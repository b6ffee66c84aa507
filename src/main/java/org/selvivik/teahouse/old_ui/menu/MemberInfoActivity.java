/*
 * Shows one member, chosen by the memberId extra: profile, card number, balance, points, SMS
 * setting, and two lists, one of top-up and spending records and one of reservations. Every
 * onResume calls getMemberExpense once. The response fills the views, stores the two lists in
 * fields, and refills the shared list adapter for the selected tab. Switching tabs swaps the
 * adapter contents between those stored lists without a network call. Toggling the SMS switch
 * sends setMemberSms and flips the switch back if the call fails. The delete menu asks for
 * confirmation before calling deleteMember, then closes with RESULT_OK. The balance, points and
 * stock buttons open detail screens with memberId and the values from the last load.
 */
package org.selvivik.teahouse.old_ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.ListViewForScrollView;
import com.quarovia.library.utils.JsonUtils;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.MemberInfoAdapter;
import org.selvivik.teahouse.entity.ReserveTable;
import org.selvivik.teahouse.entity.old.MemberInfo;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.CardApi;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity;
import org.selvivik.teahouse.ui.member.info.MemberBalanceActivity;
import org.selvivik.teahouse.ui.member.info.MemberIntegralActivity;
import org.selvivik.teahouse.ui.member.info.MemberStockActivity;
import org.selvivik.teahouse.utils.view.SwitchButton;

public class MemberInfoActivity extends OldBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	private TextView nameView, cardNumberView, phoneView, balanceView, scoreView, birthView, typeView;
	private SwitchButton smsSwitch;
	private TabLayout tabLayout;
	private ImageView avatarView;
	private MemberInfoAdapter recordAdapter;
	/**
	 * Last loaded record and reservation lists. Both are null until the first load. onTabSelected
	 * reads them for tab 0 and tab 1.
	 */
	private List<MemberInfo> records;
	private List<ReserveTable> reserves;
	/**
	 * Defaults to 0 when the extra is missing. Every request on this screen, and every detail
	 * screen it opens, uses this id.
	 */
	private int memberId;
	private String memberPhone, memberName;
	/**
	 * Set by loadMemberInfo and passed on to the balance and points screens. Before the first
	 * successful load these hold null or 0.
	 */
	private double memberIntegral, memberBalance;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		memberId = getIntent().getIntExtra("memberId", 0);
		setContentView(R.layout.activity_member_info);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		initToolbar();
		return true;
	}


	@Override
	public void initToolbar()
	{
		setToolbarTitle("我的会员");
		setNavigationIcon(R.drawable.return_back);
		setMenuOneTitle("删除");
	}


	@Override
	public void initView()
	{
		avatarView = (ImageView) findViewById(R.id.memberInfoPic);
		nameView = (TextView) findViewById(R.id.memberInfoName);
		cardNumberView = (TextView) findViewById(R.id.memberInfoNum);
		phoneView = (TextView) findViewById(R.id.memberInfoPhone);
		balanceView = (TextView) findViewById(R.id.memberBalance);
		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.memberInfoList);
		typeView = (TextView) findViewById(R.id.memberInfoType);
		birthView = (TextView) findViewById(R.id.memberInfoBirth);
		scoreView = (TextView) findViewById(R.id.memberInfoScore);
		smsSwitch = (SwitchButton) findViewById(R.id.sendSmsBtn);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		recordAdapter = new MemberInfoAdapter(this);
		listView.setAdapter(recordAdapter);
		findViewById(R.id.memberInfoPhoneBtn).setOnClickListener(this);
		findViewById(R.id.btnMemberBalancd).setOnClickListener(this);
		findViewById(R.id.btnMemberScore).setOnClickListener(this);
		findViewById(R.id.btnMemberStock).setOnClickListener(this);
		phoneView.setFocusable(true);
		phoneView.setFocusableInTouchMode(true);
		phoneView.requestFocus();
		// Tab 0 shows the records and tab 1 shows the reservations. onTabSelected relies on this
		// order.
		TabLayout.Tab tab = tabLayout.newTab();
		tab.setText("充值消费记录");
		tabLayout.addTab(tab);
		TabLayout.Tab tab2 = tabLayout.newTab();
		tab2.setText("预约记录");
		tabLayout.addTab(tab2);
		// The listener is added after both tabs exist, so TabLayout's automatic selection of the
		// first added tab does not call onTabSelected before any data has loaded.
		tabLayout.addOnTabSelectedListener(this);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onMenuOneClick(MenuItem view)
	{
		super.onMenuOneClick(view);
		new AlertDialog.Builder(this, R.style.MyTimePick).setTitle("删除会员").setMessage("确认删除该会员？(不会清空会员记录)")
				.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				deleteMember();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on each resume means changes made in the balance, points or stock screens show
		// up when the user returns.
		loadMemberInfo();
	}


	private void loadMemberInfo()
	{
		CardApi.getMemberExpense(this, memberId, -1, new ApiClient.ApiCallback()
		{
			@Override
			public void onFinish()
			{
				super.onFinish();
				loadingDialog.dismiss();
			}


			@Override
			public void onStart()
			{
				super.onStart();
				loadingDialog.show();
			}


			@Override
			public void onSuccess(JSONObject response)
			{
				String name;
				JSONObject data = response.optJSONObject("data");
				if (data != null)
				{
					name = data.optString("cardName");
					String url = data.optString("memberAvator");
					// optDouble gives NaN when the key is missing, and MessageFormat then shows
					// that NaN in the balance and points views.
					memberBalance = data.optDouble("memberBalance");
					String memberCardNumber = data.optString("memberCardNumber");
					memberName = data.optString("memberName");
					memberIntegral = data.optDouble("memberIntegral");
					String memberBirthday = data.optString("memberBirthday");
					int isSendSms = data.optInt("sendSms");
					memberPhone = data.optString("memberPhone");
					int memberSex = data.optInt("memberSex");
					GlideHelper.getRequestManager(MemberInfoActivity.this)
							.load(ImageUrls.thumbnailUrl(url)).placeholder(R.drawable.sidebar_head)
							.error(R.drawable.sidebar_head)
							.into(avatarView);
					nameView.setText(memberName);
					cardNumberView.setText(MessageFormat.format("卡号 {0}", memberCardNumber));
					phoneView.setText(memberPhone);
					// The pattern always shows two decimals, so 12.5 is displayed as 12.50.
					balanceView.setText(MessageFormat.format("{0,number,0.00}", memberBalance));
					typeView.setText(name);
					scoreView.setText(MessageFormat.format("{0,number,0.00}", memberIntegral));
					birthView.setText(
							DateHelper.getInstance("yyyy-MM-dd").reformatDate(memberBirthday, "yyyy-MM-dd"));
					// The listener is removed while the server state is set, so the loaded value
					// is not reported to onCheckedChanged.
					smsSwitch.setOnCheckedChangeListener(null);
					smsSwitch.setChecked(isSendSms == 1);
					smsSwitch.setOnCheckedChangeListener(MemberInfoActivity.this);
					Drawable drawable = null;
					// Code 1 and code 2 each pick an icon. Any other value sets no icon here, so
					// the name keeps whatever icon it already had.
					switch (memberSex)
					{
						case 1:
							drawable = getResources().getDrawable(R.drawable.man);
							break;
						case 2:
							drawable = getResources().getDrawable(R.drawable.women);
							break;
					}
					if (drawable != null)
					{
						// setCompoundDrawables draws with the drawable's own bounds, so they are
						// set here to its natural size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						nameView.setCompoundDrawables(null, null, drawable, null);
					}
					JSONArray rs = data.optJSONArray("records");
					JSONArray ts = data.optJSONArray("reserves");
					// Reservations are replaced only when the array is present. If it is missing,
					// the earlier list and tab text stay. Records, by contrast, become null when
					// their array is missing.
					if (ts != null)
					{
						// With 3 reservations, the number 3 is put into the second tab's label.
						tabLayout.getTabAt(1)
								.setText(MessageFormat.format("预约记录({0}次)", ts.length()));
						reserves = JsonUtils.fromJson(ts.toString(), new TypeToken<List<ReserveTable>>() {}.getType());
					}
					records = rs == null ? null : JsonUtils.fromJson(rs.toString(), new TypeToken<List<MemberInfo>>() {}.getType());
					// The list is refilled for the selected tab. An empty or missing list leaves it empty.
					onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
				}
			}


			@Override
			public void onError(Throwable throwable)
			{

			}
		});
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.memberInfoPhoneBtn:
			{
				// Without a loaded phone number the button does nothing. With one, it opens the
				// dialer with the number filled in but does not place the call.
				if (!StringUtils.isEmpty(memberPhone))
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			break;
			case R.id.btnMemberBalancd:
				startActivity(new Intent(this, MemberBalanceActivity.class)
						.putExtra("memberId", memberId)
						.putExtra("memberBalance", memberBalance)
						.putExtra("name", memberName));
				break;
			case R.id.btnMemberScore:
				startActivity(new Intent(this, MemberIntegralActivity.class)
						.putExtra("memberId", memberId)
						.putExtra("memberIntegral", memberIntegral)
						.putExtra("name", memberName));
				break;
			case R.id.btnMemberStock:
				startActivity(new Intent(this, MemberStockActivity.class)
						.putExtra("memberId", memberId)
						.putExtra("name", memberName));
				break;
		}
	}


	private void deleteMember()
	{
		CardApi.deleteMember(this, memberId, new ApiClient.ApiCallback()
		{
			@Override
			public void onFinish()
			{
				super.onFinish();
				loadingDialog.dismiss();
			}


			@Override
			public void onStart()
			{
				super.onStart();
				loadingDialog.show();
			}


			@Override
			public void onSuccess(JSONObject response)
			{
				showToast("删除成功");
				setResult(RESULT_OK);
				finish();
			}


			@Override
			public void onError(Throwable throwable)
			{

			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter can hold either MemberInfo records or ReserveTable reservations. Only a
		// record whose detail type is 0 opens the order screen, using its order id. Reservations
		// and other record types ignore the tap.
		Object o = recordAdapter.getItem(position);
		if (o instanceof MemberInfo)
		{
			MemberInfo info = (MemberInfo) o;
			switch (info.getDetailType())
			{
				case 0:
					startActivity(new Intent(this, OrderInfoActivity.class)
							.putExtra("id", info.getOrderId())
							.putExtra("tableName", "详情"));
					break;
			}
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
	{
		// isChecked is final so onError can restore the opposite value. The loading dialog is
		// shown while the call runs.
		CardApi.setMemberSms(this, memberId, isChecked ? 1 : 0, new ApiClient.ApiCallback()
		{
			@Override
			public void onFinish()
			{
				super.onFinish();
				loadingDialog.dismiss();
			}


			@Override
			public void onStart()
			{
				super.onStart();
				loadingDialog.show();
			}


			@Override
			public void onSuccess(JSONObject response)
			{
				showToast("设置成功");
				// The result is set without finishing, so the caller sees RESULT_OK whenever the
				// user later leaves this screen.
				setResult(RESULT_OK);
			}


			@Override
			public void onError(Throwable throwable)
			{
				// The switch is reverted with its listener detached. Otherwise the revert would
				// call onCheckedChanged and send another setMemberSms request.
				smsSwitch.setOnCheckedChangeListener(null);
				smsSwitch.setChecked(!isChecked);
				smsSwitch.setOnCheckedChangeListener(MemberInfoActivity.this);
			}
		});
	}


	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		// The adapter is cleared before the null or empty check, so an empty list shows no rows
		// instead of the other tab's rows.
		if (tab.getPosition() == 0)
		{
			recordAdapter.clearItems();
			if (records == null || records.size() == 0) return;
			recordAdapter.addItems(records);
		} else
		{
			recordAdapter.clearItems();
			if (reserves == null || reserves.size() == 0) return;
			recordAdapter.addItems(reserves);
		}
	}


	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{

	}


	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{

	}
}
