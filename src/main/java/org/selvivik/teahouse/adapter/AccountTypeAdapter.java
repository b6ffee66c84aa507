/*
 * Shows a fixed list of account types in a RecyclerView, one name per row. The framework's
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. bindHolder
 * passes the row index straight to Constant.Account.getName, so rows 0 to 3 show the names for
 * type codes 0 to 3 whatever items the base adapter holds.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.Constant;

/**
 * 账户类型适配器
 */
public class AccountTypeAdapter extends RefreshRecyclerAdapter {
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AccountTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four, so only type codes 0 to 3 are ever looked up.
        return 4;
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.table_menu_item, parent, false));
    }

    public void bindHolder(AccountViewHolder holder, final int position) {
        // The position is used as the account type code, so row order equals type order.
        holder.nameView.setText(Constant.Account.getName(position));
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, noticeView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tableMenuItemName);
            noticeView = (TextView) itemView.findViewById(R.id.tableMenuItemNotice);
            // The shared menu row layout also has a notice field. It is hidden once here because
            // account rows only show a name.
            noticeView.setVisibility(View.GONE);
        }
    }
}
