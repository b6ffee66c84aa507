// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): shows the pickers in a dialog with confirm and cancel.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    protected abstract View createContent();

    protected abstract void submit(View content);

    /**
     * Shows an AlertDialog here, with Android's OK and Cancel as fallback labels; the library uses
     * its own layout and default labels.
     */
    public void show() {
        Context context = options.context;
        View content = createContent();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(options.textContentTitle)
                .setView(content)
                .setPositiveButton(TextUtils.isEmpty(options.textContentConfirm)
                        ? context.getString(android.R.string.ok) : options.textContentConfirm, (d, which) -> submit(content))
                .setNegativeButton(TextUtils.isEmpty(options.textContentCancel)
                        ? context.getString(android.R.string.cancel) : options.textContentCancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
    }
}
