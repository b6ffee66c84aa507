/*
 * Progress dialog that replaces the stock look with an inflated layout whose text view shows a
 * message. The message waits in a field until onCreate inflates the layout; after that, setMessage
 * writes straight to the text view.
 */
package com.sylevel.library.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.R;

public class LoadingDialog extends ProgressDialog {

    private  Context context;
    private  String  message;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.Theme_dialog_with_parent);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_dialog, null);
        messageView = (TextView) view.findViewById(R.id.content);
        messageView.setText(message);
        // Touches outside never close the loading dialog; whether back closes it is left to
        // setCancelable.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    @Override
    public void setMessage(CharSequence message) {
        // 视图尚未创建时先保存，在onCreate中显示
        if (messageView == null) {
            this.message = message == null ? null : message.toString();
            return;
        }
        // Once the view exists, the text is updated in place without rebuilding the layout.
        messageView.setText(message);
    }
}
