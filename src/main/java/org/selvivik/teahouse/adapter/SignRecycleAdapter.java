/*
 * Shows StaffWork entries as rows with a name, a working or off-work status icon and a round
 * avatar. onCreateViewHolder inflates recycle_item_sign for every view type into an
 * ItemViewHolder. onBindViewHolder casts that holder back and fills it from the entry at that
 * position.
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
import org.selvivik.teahouse.entity.old.StaffWork;
import org.selvivik.teahouse.net.util.ImageUrls;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class SignRecycleAdapter extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder returns only ItemViewHolder.
        bindItemHolder((SignRecycleAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SignRecycleAdapter.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_sign, parent, false));
    }

    public void bindItemHolder(final SignRecycleAdapter.ItemViewHolder holder, int position) {
        // Items must be StaffWork objects; anything else throws ClassCastException.
        StaffWork SignIn = (StaffWork) getItem(position);
        holder.mTvWaiterName.setText(SignIn.getUserName());
        // Only a work status of exactly 1 picks list_item_work. A status of 0, 2 or any other
        // value shows list_item_offwork.
        holder.mIvWaiterStatus.setImageResource(SignIn.getWorkStatus() == 1 ? R.drawable.list_item_work : R.drawable.list_item_offwork);
        // Loads the avatar thumbnail cropped to a circle, with member_head as the placeholder and
        // as the fallback when the load fails, unlike the sidebar_head used by the sign lists.
        GlideHelper.getRequestManager(holder.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(SignIn.getUserAvator()))
                .placeholder(R.drawable.member_head)
                .error(R.drawable.member_head)
                .transform(new CircleCrop())
                .into(holder.mIvWaiterHead);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivWaiterHead)
        ImageView mIvWaiterHead;
        @BindView(R.id.ivWaiterStatus)
        ImageView mIvWaiterStatus;
        @BindView(R.id.tvWaiterName)
        TextView mTvWaiterName;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
