/*
 * Shows a centred dialog that lists payment ways by name and reports the one tapped. payWays and
 * payWayNames change together, index for index. The array adapter renders the names, and the click
 * handler maps the tapped position back into payWays. It passes that PayWay to the listener, if
 * one is set, and dismisses in either case. Each add or clear notifies the adapter, and adds also
 * resize the list to fit its rows.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylevel.library.view.CenterDialog;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.vo.PayWay;

public class PayWayListDialog extends CenterDialog {
    private ListView listView;
    /**
     * Must keep the same count and order as payWayNames, since one tapped position indexes both.
     */
    private List<PayWay> payWays = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private List<String> payWayNames = new ArrayList<>();

    PayWayListDialog(Activity activity) {
        super(activity, R.style.Dialog_center);
        // setupList finds lv_dialog_list in this layout, so it has to run after the layout is set.
        showWithLayout(R.layout.dialog_custom_list, false);
        setupList();
    }

    private void setupList() {
        //填充listview
        listView = (ListView) findViewById(R.id.lv_dialog_list);
        adapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, payWayNames);
        listView.setAdapter(adapter);
        adjustListHeight();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null)
                    listener.onPayWaySelected(payWays.get(position));
                dismiss();
            }
        });
    }

    private void adjustListHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Sums the measured heights of at most the first ten rows, plus one divider between each
        // pair. For example, 3 rows of 48 px with 2 px dividers give 144 + 2*2 = 148 px. With 12
        // rows only ten are counted, and the rest scroll. An empty adapter gives a height of 0.
        int totalHeight = 0;
        final int maxItems = 10;
        int adapterCount = listAdapter.getCount();
        if (adapterCount > maxItems)
            adapterCount = maxItems;
        for (int i = 0; i < adapterCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapterCount - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Empties both lists together. The height is not recalculated here, so it stays as last
     * measured until the next add.
     */
    public void clear() {
        payWays.clear();
        payWayNames.clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * Duplicates are kept and shown twice. Names are copied at add time, so a later change to a
     * PayWay's name does not appear.
     */
    public void addPayWays(List<PayWay> payWays) {
        this.payWays.addAll(payWays);
        for (PayWay payWay : payWays) {
            payWayNames.add(payWay.getName());
        }
        adapter.notifyDataSetChanged();
        adjustListHeight();
    }

    public void addPayWay(PayWay payWay) {
        payWays.add(payWay);
        payWayNames.add(payWay.getName());
        adapter.notifyDataSetChanged();
        adjustListHeight();
    }


    private OnPayWaySelectedListener listener;

    public interface OnPayWaySelectedListener {
        void onPayWaySelected(PayWay payWay);
    }

    public void setListener(OnPayWaySelectedListener listener) {
        this.listener = listener;
    }
}
