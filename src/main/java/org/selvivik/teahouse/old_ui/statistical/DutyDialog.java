/*
 * Shows a centred list of Duty entries that cannot be cancelled, and reports a tap by its list
 * position. A caller fills the list with setDuties, can set a title and a listener, and then turns
 * the reported position into a Duty with getDuty. The dialog dismisses itself after any tap,
 * whether or not a listener is set.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevel.library.view.CenterDialog;

import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.DutyAdapter;
import org.selvivik.teahouse.entity.old.Duty;

public class DutyDialog extends CenterDialog {

    private DutyAdapter adapter;
    private TextView titleText;
    private OnDutySelectedListener listener;

    public DutyDialog(Activity context) {
        super(context, R.style.Dialog_center);

        // Runs before initViews because the findViewById calls there need the dialog_duty views to
        // be in place.
        showWithLayout(R.layout.dialog_duty, false);
        initViews();
    }

    private void initViews() {
        // Back press and outside touches cannot close the dialog, so here a list tap is the way it
        // gets dismissed.
        setCancelable(false);

        titleText = (TextView) findViewById(R.id.dialogDutyTitle);
        ListView listView = (ListView) findViewById(R.id.dialogDutyList);
        adapter = new DutyAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener the tap is dropped, but the dialog still closes below.
                if (listener != null) {
                    listener.onDutySelected(position);
                }

                dismiss();
            }
        });
    }

    public void clear() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the list to the adapter's addItems. Clearing is a separate method, so replacing the
     * list takes clear followed by setDuties.
     */
    public void setDuties(List<Duty> duties) {
        adapter.addItems(duties);
        adapter.notifyDataSetChanged();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Pass the position reported to onDutySelected. It indexes the adapter's current items, so
     * call this before the list is cleared or changed.
     */
    public Duty getDuty(int position) {
        return adapter.getItem(position);
    }

    public void setOnDutySelectedListener(OnDutySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDutySelectedListener {
        void onDutySelected(int position);
    }
}
