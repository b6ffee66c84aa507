/*
 * Binds message entries to a RecyclerView, one list_item_msg row per entry. The holder's
 * constructor wires the row's four TextViews through ButterKnife, and onBindViewHolder fills them
 * from the Msg returned by b(position). A date header shows only where an entry's send day differs
 * from the row above. Days therefore group under one header only when same-day entries sit next to
 * each other.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.BaseRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Msg;

/**
 * 消息
 */
public class MsgAdapter extends BaseRecyclerAdapter<Msg, MsgAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Msg data = b(position);

        // Position 0 always gets a header, and elsewhere a nonzero day difference from the
        // previous entry starts a new group. The else branch hides the header explicitly because a
        // recycled holder may still be showing one from an earlier row.
        if ((position == 0) || (DateHelper.getInstance("").daysBetween(data.getSend_time(), b(position - 1).getSend_time()) != 0)){
            holder.groupName.setVisibility(View.VISIBLE);
            holder.groupName.setText(DateHelper.getInstance("").getRelativeDayLabel(data.getSend_time()));
        } else {
            holder.groupName.setVisibility(View.GONE);
        }

        String userName = data.getMessage_params().getUserName();
        // An empty user name falls back to a fixed label. substring(11, 16) takes five characters,
        // which is HH:mm for a yyyy-MM-dd HH:mm:ss time, and throws
        // StringIndexOutOfBoundsException if the send time is shorter than 16 characters.
        holder.msgItemTime.setText((StringUtils.isEmpty(userName) ?
                "系统" : userName) + "\n" + data.getSend_time().substring(11, 16));

        // Only event types 18 and 15 set the name and content views. Any other type clears them.
        switch (data.getEvent_type()) {
            case 18:
                // getIsStock of 0 picks the first label, and any other value picks the second.
                holder.msgItemName.setText(data.getMessage_params().getIsStock() == 0 ? "上架" : "售罄");
                holder.msgItemContent.setText(data.getMessage_params().getGoodsName());
                break;
            case 15:
                holder.msgItemName.setText(data.getMessage_params().getTableName());
                holder.msgItemContent.setText(data.getMessage_body());
                break;
            default:
                holder.msgItemName.setText("");
                holder.msgItemContent.setText("");
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.groupName)
        TextView groupName;
        @BindView(R.id.msgItemName)
        TextView msgItemName;
        @BindView(R.id.msgItemContent)
        TextView msgItemContent;
        @BindView(R.id.msgItemTime)
        TextView msgItemTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
