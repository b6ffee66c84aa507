/*
 * Shows operation log rows in a RecyclerView. onCreateViewHolder inflates a row whose ViewHolder
 * looks up the three text views once. onBindViewHolder fills them from the ShopLog at that
 * position, using only time, user name and content.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ShopLog;

/**
 * Operation log rows: time, staff name and what was done.
 */
public class LogAdapter extends RefreshRecyclerAdapter<ShopLog> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes this ViewHolder type.
        ViewHolder vh = (ViewHolder) holder;
        ShopLog log = getItem(position);
        vh.timeView.setText(log.getLogTime());
        vh.userView.setText(log.getUserName());
        vh.contentView.setText(log.getLogContent());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per created row, not on each bind, since holders are reused.
         */
        final TextView timeView, userView, contentView;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.logTime);
            userView = itemView.findViewById(R.id.logUser);
            contentView = itemView.findViewById(R.id.logContent);
        }
    }
}
