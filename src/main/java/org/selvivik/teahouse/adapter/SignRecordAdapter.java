/*
 * Lists StaffWorkRecord entries with the same row content as the sign index list, but inflated
 * from list_item_sign_record: a circular avatar, a role label, the name, and start and end times.
 * onCreateViewHolder builds one kind of holder for all view types. onBindViewHolder casts it back
 * and fills it from the record at that position.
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
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class SignRecordAdapter extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder makes no other holder type.
        bindItemHolder((SignRecordAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SignRecordAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SignRecordAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sign_record, parent, false));
    }

    public void bindItemHolder(final SignRecordAdapter.ViewHolder holder, int position) {
        // Items must be StaffWorkRecord objects, or this cast throws.
        StaffWorkRecord signRecord = (StaffWorkRecord) getItem(position);

        // Loads the thumbnail URL derived from getUserAvator, cropped to a circle. sidebar_head
        // stands in during loading and after a failed load.
        GlideHelper.getRequestManager(holder.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(signRecord.getUserAvator()))
                .placeholder(R.drawable.sidebar_head)
                .error(R.drawable.sidebar_head)
                .transform(new CircleCrop())
                .into(holder.signHead);

        // Staff types 0 to 3 become the waiter, cashier, manager and boss labels; other values
        // leave the label as it was.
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
        // There is no empty check here: the begin time must be non-null and at least 16 characters
        // long, and only its first 16 characters are shown.
        holder.signIn.setText(signRecord.getBeginTime().substring(0, 16));
        // Only a null end time shows the dash placeholder. An empty or shorter string still
        // reaches substring, which throws below 16 characters.
        holder.signOut.setText(signRecord.getEndTime() == null ? "—:—:—" : signRecord.getEndTime().substring(0, 16));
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
