/*
 * Binds Provider items from BaseRefreshAdapter's list into one row layout that shows the name,
 * description, phone and a thumbnail. Rows are grouped by memo type. A heading appears on the
 * first item of each run of equal types, and its title is looked up through AppPrefs using the
 * type number as text. Images load through Glide. A row without an image clears any pending load
 * and shows no picture.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Provider;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.utils.AppPrefs;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.BaseRefreshAdapter;

public class ProviderAdapter2 extends BaseRefreshAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProvider((ProviderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same provider layout, so viewType plays no part.
        return createProviderHolder(parent, viewType);
    }

    public ProviderHolder createProviderHolder(ViewGroup parent, int viewType) {
        return new ProviderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_provider, parent, false));
    }

    public void bindProvider(ProviderHolder holder, int position) {
        // The item is cast to Provider, so every item in the adapter must be a Provider.
        Provider provider = (Provider) getItem(position);
        // 同一类型的第一项显示分组标题
        if (position == 0 || ((Provider) getItem(position - 1)).getMemoType() != provider.getMemoType()) {
            // Only the previous item is compared, so headings come out right only when items of a
            // type lie next to each other. Types 1, 1, 2, 1 put headings at positions 0, 2 and 3.
            // The position 0 test stops a read at index -1.
            holder.groupView.setVisibility(View.VISIBLE);
            holder.groupView.setText(AppPrefs.getSysPro(holder.imageView.getContext(), provider.getMemoType() + ""));
        } else {
            // The heading must be hidden explicitly, because a recycled row may have shown one.
            holder.groupView.setVisibility(View.GONE);
        }
        holder.nameView.setText(provider.getMemoName());
        holder.descView.setText(provider.getMemoDesc());
        holder.phoneView.setText(provider.getMemoPhone());

        if (!StringUtils.isEmpty(provider.getMemoImage())) {
            // ImageUrls builds the thumbnail URL from the stored image value. The picture drawable
            // shows while loading and if loading fails.
            GlideHelper.getRequestManager(holder.imageView.getContext()).load(ImageUrls.thumbnailUrl(provider.getMemoImage()))
                    .placeholder(R.drawable.picture).error(R.drawable.picture).into(holder.imageView);
        } else {
            // A recycled row drops the picture it showed for another provider.
            GlideHelper.getRequestManager(holder.imageView.getContext()).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    /**
     * Finds the five row views once, when the holder is created.
     */
    public class ProviderHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView descView;
        public final TextView phoneView;
        public final TextView groupView;
        public final ImageView imageView;

        public ProviderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.providerItemName);
            descView = (TextView) itemView.findViewById(R.id.providerItemDesc);
            phoneView = (TextView) itemView.findViewById(R.id.providerItemPhone);
            groupView = (TextView) itemView.findViewById(R.id.providerItemGroupText);
            imageView = (ImageView) itemView.findViewById(R.id.providerItemPic);
        }
    }
}
