/*
 * Shows a member's account history, mixing two record types in one ListView. MemberInfo money
 * entries and ReserveTable reservations sit together in one List<Object>. getView reuses
 * convertView through a holder tag and picks a rendering by the item's runtime type. addItems
 * appends and clearItems empties, and both refresh the list.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.ReserveTable;
import org.selvivik.teahouse.entity.old.MemberInfo;

/**
 * 会员信息明细(账单记录)
 */
public class MemberInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Typed as Object so that both record types fit in one list. getView treats anything that is
     * not a MemberInfo as a ReserveTable.
     */
    private List<Object> items = new ArrayList<>();

    public MemberInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without checking for duplicates, so a record added twice appears twice.
     */
    public void addItems(List<?> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberInfoHolder holder;
        // Inflates only when there is no view to recycle; otherwise it reuses the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_member_info, parent, false);
            holder = new MemberInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberInfoHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item instanceof MemberInfo) {
            MemberInfo info = (MemberInfo) item;
            holder.timeView.setText(info.getDetailTime());

            // Detail type 0 is shown as a deduction with two decimals: 12.5 becomes "-12.50", plus
            // an arrow. Any other type is shown as a top-up with the real amount: 100 and 90 give
            // "+100.00(实充:90.00)".
            if (info.getDetailType() == 0) {
                holder.valueView.setText(MessageFormat.format("-{0,number,0.00}", info.getDetailMoney()));
                holder.valueView.setTextColor(Color.parseColor("#f15738"));
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrow);
                // Bounds are needed because setCompoundDrawables draws nothing without them.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.valueView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.valueView.setText(MessageFormat.format("+{0,number,0.00}(实充:{1,number,0.00})", info.getDetailMoney(), info.getRealMoney()));
                holder.valueView.setTextColor(Color.parseColor("#50BD41"));
                // Cleared explicitly because a recycled row may still carry the arrow from a
                // deduction.
                holder.valueView.setCompoundDrawables(null, null, null, null);
            }

        } else {
            // Every non-MemberInfo item is cast here; a third type would throw ClassCastException.
            ReserveTable table = (ReserveTable) item;
            holder.timeView.setText(table.getReserveTime());
            holder.valueView.setText(table.getTableName());
            // The color and drawable are reset for the same recycling reason as in the top-up
            // branch.
            holder.valueView.setTextColor(Color.parseColor("#4c4c4c"));
            holder.valueView.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    public class MemberInfoHolder {
        final View itemView;
        final TextView timeView;
        final TextView valueView;

        public MemberInfoHolder(View itemView) {
            this.timeView = (TextView) itemView.findViewById(R.id.memberInfoItemName);
            this.valueView = (TextView) itemView.findViewById(R.id.memberInfoItemCount);
            this.itemView = itemView;
        }
    }
}
