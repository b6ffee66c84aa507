/*
 * Shows goods in a dialog list, one line per item with its name and stock state. Each row is
 * inflated with a ViewHolder kept in its tag, and bindView fills it for the given position.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.ui.ItemAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;

public class PutStockDialogAdapter extends ItemAdapter<Goods> {
    public PutStockDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position) {
        // Inflated with no parent, so the row root's layout parameters are not applied.
        View view = inflater.inflate(R.layout.list_item_put_stock_dialog, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Goods goods = getItem(position);
        // isStock 0 shows the sold-out label; any other value shows the on-shelf label. Two tabs
        // separate the label from the name.
        holder.text.setText(goods.getGoodsName() + "\t\t" + (goods.getIsStock() == 0 ? "已售罄" : "已上架"));
    }

    static class ViewHolder {
        @BindView(R.id.text)
        TextView text;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
