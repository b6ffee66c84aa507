/*
 * Bottom-sheet dialog that shows a list of strings above a cancel button, reports the choice to an
 * ItemChoseListener and then dismisses itself. The constructor must inflate the layout before init
 * looks up views. The adapter wraps mListData directly, so every mutator changes that list,
 * notifies the adapter and re-measures the list height. Tapping a row reports its position; the
 * cancel button reports -1.
 */
package com.quarovia.library.view.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovia.library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*
 * 底部列表弹窗
 */
public class CustomListBottomDialog extends BaseDialog {

	private ListView mListView;
	/**
	 * Filled by copying the constructor's items, so later addAll or removeAll calls never touch
	 * the caller's list. This matters because a list from Arrays.asList is fixed-size.
	 */
	private List<String> mListData = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ItemChoseListener itemChoseListener;
	private TextView bottomBtn;


	public CustomListBottomDialog(Activity context,List<String> items) {
		super(context, R.style.Dialog_center);

		// Must run before init, which finds the list view and cancel button inside this layout.
		_setContentView(R.layout.dialog_custom_bottom_list);
		this.mListData.addAll(items);
		init();
	}


	public CustomListBottomDialog(Activity context) {
		this(context,new ArrayList<String>());
	}

	public CustomListBottomDialog(Activity context,String[] items) {
		this(context,Arrays.asList(items));
	}

	/*
	 * 初始化
	 */
	private void init() {
		mListView = (ListView) findViewById(R.id.lv_dialog_list);
		bottomBtn = (TextView) findViewById(R.id.cancelBtn);
		bottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemChoseListener != null) {
					// -1 tells the listener that the dialog was cancelled rather than a row
					// chosen.
					itemChoseListener.itemChose(-1);
				}
				dismiss();
			}
		});
		mAdapter = new ArrayAdapter<>(getContext(), R.layout.bottom_list_item, mListData);
		mListView.setAdapter(mAdapter);
		setListViewHeightBasedOnChildren();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (itemChoseListener != null) {
					itemChoseListener.itemChose(position);
				}
				dismiss();
			}

		});

	}

	public void setBottomText(String text){
		bottomBtn.setText(text);
	}

	public void setBottomTextColor(int color){
		bottomBtn.setTextColor(color);
	}

	public void setChoice(int index){
		mListView.setItemChecked(index,true);
	}


	//动态设置listview的高
	public void setListViewHeightBasedOnChildren() {

		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int num = listAdapter.getCount();
		// Caps the measured rows at 10, so a longer list scrolls inside a view that is 10 rows
		// tall. For example, 25 rows of 48 pixels with 1-pixel dividers give 10*48 + 9*1 = 489
		// pixels.
		if(num> 10){
			num = 10;
		}
		int totalHeight = 0;
		for (int i = 0; i <num; i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			// A MeasureSpec of 0 means UNSPECIFIED with no size, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		// num rows have num - 1 dividers between them; the max keeps the divider part at 0 when
		// the list is empty.
		params.height = totalHeight
				+ (mListView.getDividerHeight() * Math.max(num - 1, 0));

		mListView.setLayoutParams(params);
	}

	public void removeAll() {
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren();
	}

	public void addAll(List<String> items) {
		mListData.addAll(items);
		mAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren();
	}

	public void addAll(String[] items){
		Collections.addAll(mListData, items);
		mAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren();
	}


	/**
	 * Returns the live list the adapter reads; changes made through it appear only after the
	 * adapter is notified.
	 */
	public List<String> getmListData() {
		return mListData;
	}

	/**
	 * Throws IndexOutOfBoundsException for any index outside the list, including the -1 sent on
	 * cancel.
	 */
	public String getItem(int index){
		return mListData.get(index);
	}


	public ItemChoseListener getItemChoseListener() {
		return itemChoseListener;
	}

	public void setItemChoseListener(ItemChoseListener itemChoseListener) {
		this.itemChoseListener = itemChoseListener;
	}


	public interface ItemChoseListener{

		void itemChose(int index);

	}
}
