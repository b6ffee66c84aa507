/*
 * Lists StatisticalIndex entries, one per staff member, showing a round avatar, a role label, the
 * name, the sales amount and the commission amount. onCreateViewHolder inflates
 * list_item_statistical_index for every view type. onBindViewHolder casts the holder back and
 * fills it from the entry at that position.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.StatisticalIndex;
import org.selvivik.teahouse.net.util.ImageUrls;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class StatisticalIndexAdapter extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing only this ViewHolder.
        bindItemHolder((StatisticalIndexAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public StatisticalIndexAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new StatisticalIndexAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_statistical_index, parent, false));
    }

    public void bindItemHolder(final StatisticalIndexAdapter.ViewHolder holder, int position) {
        // Items must be StatisticalIndex objects, else this cast throws.
        StatisticalIndex statisticalIndex = (StatisticalIndex) getItem(position);
        // The avatar thumbnail is cropped to a circle; sidebar_head shows while loading and on
        // failure.
        GlideHelper.getRequestManager(holder.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(statisticalIndex.getUserAvator()))
                .placeholder(R.drawable.sidebar_head)
                .error(R.drawable.sidebar_head)
                .transform(new CircleCrop())
                .into(holder.signHead);

        // Staff type 0 is waiter, 1 cashier, 2 manager and 3 boss. Other staff types set nothing,
        // and the label keeps its earlier text.
        switch (statisticalIndex.getStaffType()) {
            case 0:
                holder.signCard.setText("服务员");
                break;
            case 1:
                holder.signCard.setText("收银员");
                break;
            case 2:
                holder.signCard.setText("经理");
                break;
            case 3:
                holder.signCard.setText("老板");
                break;
        }
        holder.signName.setText(statisticalIndex.getUserName());
        // The views named signIn and signOut carry figures here: the sales amount and the
        // commission amount, each after its label. For example, a sales amount of 120.5 shows as
        // the label followed by 120.5. If a getter returns a null object, it appears as the text
        // null.
        holder.signIn.setText("销售金额:"+statisticalIndex.getSalesAmount());
        holder.signOut.setText("提成金额:"+statisticalIndex.getRoyalty());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.signHead)
        ImageView signHead;

        @BindView(R.id.signName)
        TextView signName;


        @BindView(R.id.signIn)
        TextView signIn;

        @BindView(R.id.signCard)
        TextView signCard;

        @BindView(R.id.signOut)
        TextView signOut;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
