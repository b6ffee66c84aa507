// Stand-in for QMUI's QMUIDialog (com.qmuiteam.qmui.widget.dialog): a plain Android dialog and its message and checkable-list builders.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The message's links (spans) can be tapped. */
        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            // An empty but non-null message still adds a blank TextView in this stub, unlike QMUI,
            // which adds no message view when the message has length 0.
            if (message == null) return;
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, parent.getPaddingTop() / 2, 0, 0);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            parent.addView(messageView);
        }
    }

    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private final List<QMUIDialogMenuItemView> items = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();
        private int checkedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItem(QMUIDialogMenuItemView itemView, DialogInterface.OnClickListener listener) {
            items.add(itemView);
            listeners.add(listener);
            return this;
        }

        /** Each item shows as selected when checked; a tap checks it and tells its listener. */
        @Override
        protected void onCreateContent(final QMUIDialog dialog, LinearLayout parent) {
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                QMUIDialogMenuItemView item = items.get(i);
                item.setSelected(i == checkedIndex);
                item.setOnClickListener(v -> {
                    checkedIndex = index;
                    for (QMUIDialogMenuItemView other : items) other.setSelected(other == v);
                    if (listeners.get(index) != null) listeners.get(index).onClick(dialog, index);
                });
                parent.addView(item);
            }
        }
    }
}
