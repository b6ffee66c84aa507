// Stand-in for QMUI's QMUIDialogBuilder (com.qmuiteam.qmui.widget.dialog): builds a dialog of a title, content and a row of actions.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    protected final Context context;
    private String title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        return addAction(0, text, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
    }

    public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(iconRes, text, prop, listener));
        return (T) this;
    }

    protected abstract void onCreateContent(QMUIDialog dialog, LinearLayout parent);

    public QMUIDialog create() {
        // Style 0 here gives the context's default dialog theme; QMUI's create() uses its own
        // dialog style.
        return create(0);
    }

    public QMUIDialog create(int style) {
        final QMUIDialog dialog = new QMUIDialog(context, style);
        int padding = QMUIDisplayHelper.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.getPaint().setFakeBoldText(true);
            root.addView(titleView);
        }
        onCreateContent(dialog, root);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        for (int i = 0; i < actions.size(); i++) {
            final QMUIDialogAction action = actions.get(i);
            final int index = i;
            TextView button = new TextView(context);
            button.setText(action.text);
            button.setPadding(padding, padding, padding / 2, padding / 2);
            button.setCompoundDrawablesWithIntrinsicBounds(action.iconRes, 0, 0, 0);
            if (action.prop == QMUIDialogAction.ACTION_PROP_NEGATIVE) button.setTextColor(Color.rgb(0xFA, 0x3A, 0x3A));
            button.setOnClickListener(v -> {
                if (action.listener != null) action.listener.onClick(dialog, index);
            });
            bar.addView(button);
        }
        root.addView(bar);
        dialog.setContentView(root);
        return dialog;
    }
}
