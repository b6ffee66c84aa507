/*
 * A form that creates a memo, or edits an existing one when the launching intent carries a
 * "provider" extra. Each of the four fields is edited in InputTextActivity, which is started for a
 * result with that field's current text. onActivityResult writes the returned "resultText" into
 * the field that matches the request code. Saving reads all four fields and requires each to be
 * non-empty. It then calls addMemo, or updateMemo with the memo id in edit mode. A successful call
 * sets RESULT_OK and closes the screen, which makes ContactActivity reload its list.
 */
package org.selvivik.teahouse.old_ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.StringUtils;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Provider;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;

public class ContactAddActivity extends OldBaseActivity implements View.OnClickListener
{
	/**
	 * One request code per field. onActivityResult uses the code to decide which TextView receives
	 * the returned text.
	 */
	private static final int REQUEST_NAME = 0x2329;
	private static final int REQUEST_PHONE = 0x232a;
	private static final int REQUEST_DESC = 0x232b;
	private static final int REQUEST_PERSON = 0x232c;
	/**
	 * Null in add mode. It is non-null when ContactActivity opened this screen from a list item,
	 * and that choice decides between addMemo and updateMemo in saveMemo.
	 */
	private Provider provider;
	private TextView nameText, phoneText, descText, personText;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read once from the launching intent. A missing extra leaves provider null, which means
		// add mode.
		provider = (Provider) getIntent().getSerializableExtra("provider");
		setContentView(R.layout.activity_contact_add);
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
		setToolbarTitle("添加备忘录");
		setNavigationIcon(R.drawable.return_back);
		setMenuOneTitle("保存");
	}


	@Override
	public void initView()
	{
		findViewById(R.id.contactAddNameBtn).setOnClickListener(this);
		findViewById(R.id.contactAddPhoneBtn).setOnClickListener(this);
		findViewById(R.id.contactAddDescBtn).setOnClickListener(this);
		findViewById(R.id.contactAddPersonBtn).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.contactAddName);
		phoneText = (TextView) findViewById(R.id.contactAddPhone);
		descText = (TextView) findViewById(R.id.contactAddDesc);
		personText = (TextView) findViewById(R.id.contactAddPerson);
		// In edit mode the fields start with the stored values. In add mode they start with
		// whatever the layout holds.
		if (provider != null)
		{
			nameText.setText(provider.getMemoName());
			phoneText.setText(provider.getMemoPhone());
			descText.setText(provider.getMemoDesc());
			personText.setText(provider.getMemoContact());
		}
	}


	@Override
	public void onClick(View v)
	{
		// One intent serves all four buttons. Each case adds a title, a hint and the field's
		// current text, so the input screen opens with the value already shown.
		Intent intent = new Intent();
		intent.setClass(this, InputTextActivity.class);
		switch (v.getId())
		{
			case R.id.contactAddNameBtn:
			{
				intent.putExtra("title", "名称");
				intent.putExtra("hint", "请输入名称");
				intent.putExtra("text", nameText.getText().toString());
				startActivityForResult(intent, REQUEST_NAME);
			}
			break;
			case R.id.contactAddPhoneBtn:
			{
				intent.putExtra("title", "电话");
				intent.putExtra("hint", "请输入电话");
				// Only the phone field adds the type extra.
				intent.putExtra("type", 3);
				intent.putExtra("text", phoneText.getText().toString());
				startActivityForResult(intent, REQUEST_PHONE);
			}
			break;
			case R.id.contactAddDescBtn:
			{
				intent.putExtra("title", "备注");
				intent.putExtra("hint", "请输入备注");
				intent.putExtra("text", descText.getText().toString());
				startActivityForResult(intent, REQUEST_DESC);
			}
			break;
			case R.id.contactAddPersonBtn:
				intent.putExtra("title", "联系人");
				intent.putExtra("hint", "请输入联系人");
				intent.putExtra("text", personText.getText().toString());
				startActivityForResult(intent, REQUEST_PERSON);
				break;
		}
	}


	@Override
	public void onMenuOneClick(MenuItem view)
	{
		super.onMenuOneClick(view);
		saveMemo();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// The returned text is read once and then routed by request code. An unknown code
			// leaves every field as it was.
			String text = data.getStringExtra("resultText");
			switch (requestCode)
			{
				case REQUEST_NAME:
					nameText.setText(text);
					break;
				case REQUEST_PHONE:
					phoneText.setText(text);
					break;
				case REQUEST_DESC:
					descText.setText(text);
					break;
				case REQUEST_PERSON:
					personText.setText(text);
					break;
			}
		}
	}


	private void saveMemo()
	{
		String name = nameText.getText().toString();
		String phone = phoneText.getText().toString();
		String desc = descText.getText().toString();
		String person = personText.getText().toString();
		// The checks run in the order name, phone, note, contact person. Only the first empty
		// field gets a toast, and nothing is sent until all four are filled.
		if (StringUtils.isEmpty(name))
		{
			showToast("请填写名称");
			return;
		}
		if (StringUtils.isEmpty(phone))
		{
			showToast("请填写电话");
			return;
		}
		if (StringUtils.isEmpty(desc))
		{
			showToast("请填写备注");
			return;
		}
		if (StringUtils.isEmpty(person))
		{
			showToast("请填写联系人");
			return;
		}
		// One callback serves both the add and the update calls. onStart shows the loading dialog
		// and onFinish hides it.
		ApiClient.ApiCallback callback = new ApiClient.ApiCallback()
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
				showToast("添加成功");
				// RESULT_OK tells ContactActivity to reload its list from page 1.
				setResult(RESULT_OK);
				finish();
			}


			@Override
			public void onError(Throwable throwable)
			{
				loadingDialog.dismiss();
			}
		};
		// Both calls pass an empty string and 0 in the same places. The update call also passes
		// the id of the memo being edited.
		if (provider != null)
		{
			TeahouseApi.updateMemo(this, provider.getMemoId(), name, phone, "", desc, person, 0, callback);
		} else
		{
			TeahouseApi.addMemo(this, name, phone, "", desc, person, 0, callback);
		}
	}
}
