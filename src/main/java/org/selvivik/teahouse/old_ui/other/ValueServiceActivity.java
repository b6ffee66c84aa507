/*
 * Offers value-added services through a single button, which opens the provider list.
 */
package org.selvivik.teahouse.old_ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylevel.library.ui.OldBaseActivity;

import org.selvivik.teahouse.R;

/**
 * 增值服务
 */
public class ValueServiceActivity extends OldBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_service);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("增值服务");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        findViewById(R.id.valueServiceProviderBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click opens ProviderActivity, whichever view was clicked, since only the provider
        // button is registered.
        startActivity(new Intent(this, ProviderActivity.class));
    }
}
