/*
 * Lists staff with their sales figures. createView inflates a row and stores a ViewHolder as its
 * tag, and bindView reads the tag back. bindView loads the avatar thumbnail as a circle with
 * Glide, picks a role label from the staff type, and writes the name, sales amount and royalty.
 * The holder's fields are filled by ButterKnife from their @BindView ids.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.ItemAdapter;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.StatisticalUser;
import org.selvivik.teahouse.net.util.ImageUrls;

public class StatisticalUserAdapter extends ItemAdapter<StatisticalUser> {

    public StatisticalUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int viewType) {
        View v = inflater.inflate(R.layout.list_item_statistical_index, null);
        v.setTag(new ViewHolder(v));
        return v;
    }

    @Override
    public void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder)view.getTag();
        StatisticalUser item = getItem(position);
        // The placeholder shows while the image loads and again if loading fails. CircleCrop trims
        // the thumbnail to a circle.
        GlideHelper.getRequestManager(holder.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(item.getUserAvator()))
                .placeholder(R.drawable.sidebar_head)
                .error(R.drawable.sidebar_head)
                .transform(new CircleCrop())
                .into(holder.signHead)
        ;

        // Types 0 to 3 each get a fixed role label. Any other value leaves the text alone, so a
        // reused row keeps whatever role it showed before.
        switch (item.getStaffType()) {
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
            default:
                break;

        }
        holder.signName.setText(item.getUserName());
        // The 0.00 pattern always gives two decimals and no grouping, so 1234.5 becomes 1234.50.
        // The royalty below uses the same pattern.
        holder.signIn.setText(MessageFormat.format("销售金额:{0,number,0.00}" , item.getSalesAmount()));
        holder.signOut.setText(MessageFormat.format("提成金额:{0,number,0.00}" , item.getRoyalty()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.signHead)
        ImageView signHead;
        @BindView(R.id.signName)
        TextView signName;
        @BindView(R.id.signIn)
        TextView signIn;
        @BindView(R.id.signCard)
        TextView signCard;
        @BindView(R.id.signOut)
        TextView signOut;
        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching view binding class, which throws if
            // a view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
