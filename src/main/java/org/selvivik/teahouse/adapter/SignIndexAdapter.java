/*
 * Lists StaffWorkRecord items as rows with a round avatar, a staff role label, the name, and start
 * and end times. onCreateViewHolder inflates one row layout for every view type. onBindViewHolder
 * casts the holder back and fills it from the record at that position.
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
import org.selvivik.teahouse.entity.old.StaffWorkRecord;
import org.selvivik.teahouse.net.util.ImageUrls;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class SignIndexAdapter extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only this ViewHolder type.
        bindItemHolder((SignIndexAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SignIndexAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SignIndexAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sign_index, parent, false));
    }

    public void bindItemHolder(final SignIndexAdapter.ViewHolder holder, int position) {
        // The base adapter's items must be StaffWorkRecord objects; any other type throws
        // ClassCastException here.
        StaffWorkRecord signRecord = (StaffWorkRecord) getItem(position);
        // The avatar value goes through ImageUrls.thumbnailUrl before loading. sidebar_head shows
        // while loading and when the load fails, and CircleCrop crops the result to a circle.
        GlideHelper.getRequestManager(holder.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(signRecord.getUserAvator()))
                .placeholder(R.drawable.sidebar_head)
                .error(R.drawable.sidebar_head)
                .transform(new CircleCrop())
                .into(holder.signHead);

        // Maps staff type 0 to waiter, 1 to cashier, 2 to manager and 3 to boss. Any other value
        // sets no text, so a reused row keeps its earlier label.
        switch (signRecord.getStaffType()) {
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
        holder.signName.setText(signRecord.getUserName());
        // An empty begin time shows as blank. Any other value must have at least 16 characters,
        // and only the first 16 are kept; for example, a 19-character yyyy-MM-dd HH:mm:ss value
        // loses its seconds.
        holder.signIn.setText(StringUtils.isEmpty(signRecord.getBeginTime()) ? "" : signRecord.getBeginTime().substring(0, 16));
        // End times for which StringUtils.isEmpty is true show the dash placeholder. Any other value
        // needs at least 16 characters, or substring throws.
        holder.signOut.setText(StringUtils.isEmpty(signRecord.getEndTime()) ? "—:—:—" : signRecord.getEndTime().substring(0, 16));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.signHead)
        ImageView signHead;

        @BindView(R.id.signName)
        TextView signName;

        @BindView(R.id.memberIcon)
        ImageView memberIcon;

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
