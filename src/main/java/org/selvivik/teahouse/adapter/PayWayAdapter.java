/*
 * Lists payment ways, with each row showing a name and an amount. createView inflates a row and
 * stores its ViewHolder in the tag. bindView reads that holder back and fills the row for the
 * given position.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.ui.ItemAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.vo.PayWay;

public class PayWayAdapter extends ItemAdapter<PayWay> {

    public PayWayAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position) {
        // Inflated with no parent, so the layout parameters of the row's root element are not
        // applied.
        View view = inflater.inflate(R.layout.list_item_pay_way, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        PayWay payWay = getItem(position);
        holder.label.setText(payWay.getName());
        // Appending an empty string turns the amount into its default text form, whatever its
        // numeric type.
        holder.amount.setText(payWay.getAmount() + "");
    }

    static class ViewHolder {
        @BindView(R.id.label)
        TextView label;
        @BindView(R.id.amount)
        TextView amount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * These adapter-level fields are filled by PayWayAdapter_ViewBinding from whatever view it is
     * given; rows use ViewHolder instead.
     */
    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.memberBtn)
    RelativeLayout memberBtn;
}
