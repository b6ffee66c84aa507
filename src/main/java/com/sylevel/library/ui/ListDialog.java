/*
 * Centered dialog that shows a list of strings and reports which row the user taps. Both
 * constructors set the dialog layout, copy the given strings into one list, then build an
 * ArrayAdapter over that list and size the ListView to its rows. The add methods change the list,
 * tell the adapter and resize, so the view follows the data. A tap passes the row position to the
 * optional listener and closes the dialog.
 */
package com.sylevel.library.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylevel.library.R;
import com.sylevel.library.view.CenterDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表选择对话框
 */

public class ListDialog extends CenterDialog {

    /**
     * The adapter wraps this list itself, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    private OnItemChoseListener listener;

    public ListDialog(Activity context, List<String> list) {
        super(context, R.style.Dialog_center);
        // Sets the layout before initListView, which looks up lv_dialog_list in it.
        showWithLayout(R.layout.dialog_custom_list, false);
        items.addAll(list);
        initListView();
    }

    public ListDialog(Activity context, String[] items) {
        super(context, R.style.Dialog_center);
        showWithLayout(R.layout.dialog_custom_list, false);
        Collections.addAll(this.items, items);
        initListView();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_dialog_list);
        adapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, items);
        listView.setAdapter(adapter);
        adjustHeight();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.itemChose(position);
                }
                // Closes on every tap, even with no listener set.
                dismiss();
            }
        });

    }

    /**
     * 设置列表中的某个项目为选中状态
     */
    public void setCheckedItem(int position) {
        // Shows a check only when the list's choice mode allows it; in mode none, ListView ignores
        // this call.
        listView.setItemChecked(position, true);
    }

    /**
     * 按列表项高度调整列表高度，最多计算10项
     */
    public void adjustHeight() {
        // Sums row heights so the list wraps its content, capped at 10 rows after which it
        // scrolls; for example 12 rows of 48px with 2px dividers give 10 times 48 plus 9 times 2,
        // or 498px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int limit = listAdapter.getCount();
        if (listAdapter.getCount() > 10) {
            limit = 10;
        }
        for (int i = 0; i < limit; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Zero specs mean MeasureSpec UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (limit - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Leaves the height as it was, since adjustHeight is not called here.
     */
    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void addItems(List<String> items) {
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        adjustHeight();
    }

    public void addItem(String item) {
        this.items.add(item);
        adapter.notifyDataSetChanged();
        adjustHeight();
    }

    public void addItemsFromArray(String[] items) {
        Collections.addAll(this.items, items);
        adapter.notifyDataSetChanged();
        adjustHeight();
    }

    public List<String> getItems() {
        // Returns the live list, so outside changes need notifyDataSetChanged on the adapter to
        // show.
        return items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public OnItemChoseListener getListener() {
        return listener;
    }

    public void setListener(OnItemChoseListener listener) {
        this.listener = listener;
    }

    /**
     * Builds, wires and shows a dialog in one call for the common array case.
     */
    public static void showDialog(Activity context, String[] items, OnItemChoseListener listener) {
        ListDialog dialog = new ListDialog(context, items);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Receives the tapped row's position.
     */
    public interface OnItemChoseListener {

        public void itemChose(int position);
    }
}
