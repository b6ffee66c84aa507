/*
 * Fills a plain list of Goods with the same row layout and the same display rules as
 * PutStockRightAdapter. ItemAdapter calls createView to make a new row and bindView to fill it.
 * createView puts a ViewHolder in the view's tag and bindView reads it back, so any view passed to
 * bindView must come from createView.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.ui.ItemAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;

public class PutStockSearchAdapter extends ItemAdapter<Goods> {


    public PutStockSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position) {
        // Inflated with no parent, so the layout parameters written on the root of the layout are
        // not applied.
        View itemView = inflater.inflate(R.layout.list_item_stock_put_right, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The tag carries the holder, so bindView needs no view lookups.
        itemView.setTag(viewHolder);
        return itemView;
    }

    @Override
    public void bindView(View itemView, int position) {
        ViewHolder vh = (ViewHolder) itemView.getTag();
        // getItem gives a Goods directly, so no cast is needed here.
        Goods goods = getItem(position);
        vh.stockItemName.setText(goods.getGoodsName());
        // Uses the same mapping as the recycler list: isCheck 1 ticks the box; isStock 1 shows 售罄
        // in #F15738, and any other value shows 上架 in #323232.
        vh.stockItemCheck.setChecked(goods.getIsCheck() == 1);
        vh.type.setText(goods.getIsStock() == 1 ? "售罄" : "上架");
        vh.type.setTextColor(Color.parseColor(goods.getIsStock() == 1 ? "#F15738" : "#323232"));
    }


    static class ViewHolder {
        @BindView(R.id.stockItemCheck)
        CheckBox stockItemCheck;          // 勾选
        @BindView(R.id.stockItemName)
        TextView stockItemName;           // 名称
        @BindView(R.id.type)
        TextView type;                  // 售罄/上架

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
