/*
 * Shows a list of SaleDetail items, one row each, with the name and final money, the add time, and
 * a commission or delivery label. onCreateViewHolder inflates the same row layout for every view
 * type. onBindViewHolder casts the holder back and fills it from the item at that position.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.SaleDetail;
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class SalesDetailAdapter extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns no other holder type.
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sale_detail, parent, false));
    }

    public void bindItemHolder(final ViewHolder holder, int position) {
        // Items handed to the base adapter must be SaleDetail objects, or this cast throws
        // ClassCastException.
        SaleDetail saleDetail = (SaleDetail) getItem(position);

        // Produces text such as Tea(12.5) for an item named Tea with final money 12.5.
        holder.saleDetailName.setText(saleDetail.getItemName() + "(" + saleDetail.getFinalMoney() + ")");
        holder.saleDetailTime.setText(saleDetail.getAddTime() + "");
        // The label is cleared first because holders are reused. A row that matches neither branch
        // below would otherwise keep the previous row's label.
        holder.saleDetailAmount.setText("");
        // Item type 0 with free commission 1 and commission type 1 shows the fixed commission
        // whatever the billing type. Otherwise billing type 1 wins. For example, item type 1 with
        // billing type 1 and commission type 1 shows the delivery label, not the commission.
        if (saleDetail.getItemType() == 0 && saleDetail.getFreeCommission() == 1 && saleDetail.getCommissionType() == 1) {
            holder.saleDetailAmount.setText("固定提成:" + saleDetail.getCommissionMoney());
        } else {
            if (saleDetail.getBillingType() == 1) {
                holder.saleDetailAmount.setText("配送");
            } else if (saleDetail.getCommissionType() == 1) {
                holder.saleDetailAmount.setText("固定提成:" + saleDetail.getCommissionMoney());
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.saleDetailName)
        TextView saleDetailName;
        @BindView(R.id.saleDetailTime)
        TextView saleDetailTime;
        @BindView(R.id.saleDetailAmount)
        TextView saleDetailAmount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
