/*
 * Screen that edits a single text value and returns it to the caller. The title, hint, initial
 * text, input type, max ems and max length come from intent extras, and -1 marks an integer extra
 * as absent so the widget default stays. Confirming with the toolbar's first menu item or the
 * keyboard's done action returns RESULT_OK with the text under resultText. The navigation button
 * returns RESULT_CANCELED.
 */
package com.sylevel.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevel.library.R;

public class InputTextActivity extends OldBaseActivity implements TextView.OnEditorActionListener {

    EditText inputView;
    private String title;
    private String hint;
    private String text;
    private int inputType;
    private int maxEms;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it overrides the always-hidden mode that OldBaseActivity
        // sets.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Intent intent = getIntent();
        // Extras are read before setContentView because that call runs initView, which applies
        // them.
        maxLength = intent.getIntExtra("maxLength", -1);
        title = intent.getStringExtra("title");
        hint = intent.getStringExtra("hint");
        text = intent.getStringExtra("text");
        inputType = intent.getIntExtra("type", -1);
        maxEms = intent.getIntExtra("maxEms", -1);
        setContentView(R.layout.activity_input_text);
    }

    @Override
    public void initView() {
        inputView = (EditText) findViewById(R.id.inputText);
        inputView.setOnEditorActionListener(this);
        // Focusing selects the prefilled text, so typing replaces it.
        inputView.setSelectAllOnFocus(true);
        inputView.setHint(hint);
        inputView.setText(text);

        if (maxEms != -1) {
            inputView.setMaxEms(maxEms);
        }
        if (inputType != -1) {
            inputView.setInputType(inputType);
        }
        if (maxLength != -1) {
            // Replaces any existing filters with one length cap.
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public void initToolbar() {
        // Runs from onCreateOptionsMenu, once menuOne exists.
        setToolbarTitle(title);
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("确定");
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        Intent intent = new Intent();
        intent.putExtra("resultText", inputView.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void barLeftClick(View view) {
        setResult(RESULT_CANCELED);
        super.barLeftClick(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Intent intent = new Intent();
            intent.putExtra("resultText", inputView.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Returning false leaves every other action to the editor's default handling.
        return false;
    }
}
