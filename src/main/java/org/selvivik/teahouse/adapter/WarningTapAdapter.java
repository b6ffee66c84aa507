/*
 * Shows warning texts, one per row, in a refreshable RecyclerView list. onCreateViewHolder
 * inflates list_item_warning_tap, and onBindViewHolder puts the item's text into the holder's
 * ButterKnife-bound tag view.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;

public class WarningTapAdapter extends RefreshRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_warning_tap, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // The adapter is untyped, so items must be CharSequence values such as String for this
        // cast to succeed.
        CharSequence warning = (CharSequence) getItem(position);
        holder.tag.setText(warning);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the tag field through the matching binding class, which throws if the view is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
