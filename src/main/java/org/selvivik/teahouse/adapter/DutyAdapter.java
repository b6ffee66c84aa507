/*
 * Shows duty shift records in a list, with the shift name, start time and end time on each row.
 * createView inflates a row and stores a DutyViewHolder in its tag. bindView reads that tag back,
 * so it only works on views that came from createView.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.utils.StringUtils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Duty;

/**
 * 值班记录适配器
 */
public class DutyAdapter extends com.sylevel.library.ui.ItemAdapter<Duty> {

    public DutyAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position) {
        // The row is inflated with a null parent, so the inflater does not apply the root's layout
        // params from XML.
        View view = inflater.inflate(R.layout.list_item_dialog_duty, null);
        view.setTag(new DutyViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View item, int position) {
        DutyViewHolder holder = (DutyViewHolder)item.getTag();
        Duty duty = getItem(position);
        holder.nameView.setText(duty.getDutyName());
        holder.startView.setText(duty.getBeginTime());
        // An empty end time means the shift is still running. In that case a fixed placeholder
        // label is shown instead of a time.
        holder.endView.setText(StringUtils.isEmpty(duty.getEndTime()) ? "至今" : duty.getEndTime());
    }

    public class DutyViewHolder {
        final TextView nameView, startView, endView;
        final View rootView;

        public DutyViewHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.dutyItemName);
            this.startView = (TextView) itemView.findViewById(R.id.dutyItemStart);
            this.endView = (TextView) itemView.findViewById(R.id.dutyItemEnd);
            this.rootView = itemView;
        }
    }
}
