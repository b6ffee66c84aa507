/*
 * Lists suppliers in a RecyclerView. createHolder inflates the provider row, and bindHolder takes
 * the Provider at the position from the base adapter to fill its name, description and phone. The
 * picture view is hidden once, when each holder is created.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Provider;

/**
 * 供应商适配器
 */
public class ProviderAdapter extends RefreshRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProviderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProviderViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ProviderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_provider, parent, false));
    }

    public void bindHolder(ProviderViewHolder holder, int position) {
        // The cast assumes every item added to this adapter is a Provider.
        Provider provider = (Provider) getItem(position);
        holder.nameView.setText(provider.getMemoName());
        holder.descView.setText(provider.getMemoDesc());
        // Only these three views are set on each bind. groupView is looked up but keeps whatever
        // its layout defines.
        holder.phoneView.setText(provider.getMemoPhone());
    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView descView;
        final TextView phoneView;
        final TextView groupView;
        final ImageView picView;

        public ProviderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.providerItemName);
            descView = (TextView) itemView.findViewById(R.id.providerItemDesc);
            phoneView = (TextView) itemView.findViewById(R.id.providerItemPhone);
            groupView = (TextView) itemView.findViewById(R.id.providerItemGroupText);
            picView = (ImageView) itemView.findViewById(R.id.providerItemPic);

            // The picture is hidden once at creation. bindHolder never changes its visibility, so
            // recycled holders keep it hidden.
            picView.setVisibility(View.GONE);
        }
    }
}
