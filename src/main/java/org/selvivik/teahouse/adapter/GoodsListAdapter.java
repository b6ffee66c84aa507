/*
 * Shows a flat list of Goods using the same row layout as the expandable goods list's children.
 * ItemListAdapter calls createView to inflate a row and tag it with a holder. It then calls
 * bindView to fill in the name and price and to wire the action button to the inherited listener
 * with the row position.
 */
package org.selvivik.teahouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.ItemListAdapter;

public class GoodsListAdapter extends ItemListAdapter<Goods> {

    private OldBaseActivity activity;
    private LayoutInflater inflater;

    public GoodsListAdapter(OldBaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void bindView(final int position, View view) {
        // The holder is the tag set in createView, so bindView works only on views that createView
        // produced.
        GoodsHolder holder = (GoodsHolder) view.getTag();
        Goods item = getItem(position);
        holder.nameView.setText(item.getGoodsName());
        // Same format as the expandable list: a locale-formatted price after "¥", then the unit
        // text that AppPrefs.getSysGoods returns for the unit code.
        holder.priceView.setText(MessageFormat.format("¥{0}/{1}", item.getGoodsPrice(), AppPrefs.getSysGoods(activity, item.getGoodsUnit() + "")));
        // Reset on every bind so a reused view reports its current position.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row; the null parent means the root
        // layout params are not applied.
        View v = inflater.inflate(R.layout.expand_list_item, null);
        GoodsHolder holder = new GoodsHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    public class GoodsHolder {
        final View itemView;
        final TextView nameView = null;
        final TextView priceView = null;
        final Button actionButton = null;

        public GoodsHolder(View itemView) {
            this.itemView = itemView;
        }
    }


}
