/*
 * Lists report rows. Each row shows total, 拌台 and online income, a channel amount when the stored
 * settlement channel setting allows it, and a label whose form depends on reportType. The
 * constructor sets the type, and setReportType can change it later and redraw every row. Items are
 * read from RefreshRecyclerAdapter and must be ReportDetail objects.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ReportDetail;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 报表明细数据适配器
 */
public class ReportDetailAdapter extends RefreshRecyclerAdapter {

    /**
     * Picks the label format in bindItemView: 0 gives a time range, 1, 2 and 4 a 10-character
     * prefix, and 3 a 7-character prefix. Any other value leaves the label text unchanged.
     */
    private int reportType;

    public ReportDetailAdapter(int reportType) {
        this.reportType = reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
        // Rebinds every row so the labels already on screen switch to the new format.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_detail, parent, false));
    }

    public void bindItemView(ViewHolder vh, final int position) {
        ReportDetail detail = (ReportDetail) getItem(position);

        // Concatenation turns each amount into a String. An int passed straight to setText would
        // be read as a resource id.
        vh.bataiAmount.setText(detail.getBataiIncome() + "");
        vh.onlineAmount.setText(detail.getOnlineIncome() + "");
        vh.reportAmount.setText(detail.getTotalIncome() + "");

        // The setting is read on each bind. Only the value 1 shows the channel row and fills it;
        // otherwise this block does not touch llChannel or tvChannel.
        if (AppPrefs.getSettlementChannel(vh.itemView.getContext()) == 1) {
            vh.llChannel.setVisibility(View.VISIBLE);
            vh.tvChannel.setText(detail.getChannelMoney() + "");
        }

        switch (reportType) {
            case 0:
                // Type 0 joins the begin and end times with " 至 ".
                vh.reportLabel.setText(detail.getBeginTime() + " 至 " + detail.getEndTime());
                break;

            case 1:
            case 2:
            case 4:
                // For a value written as yyyy-MM-dd HH:mm..., characters 0 to 9 give the
                // yyyy-MM-dd part. statisticTime must have at least 10 characters.
                vh.reportLabel.setText(detail.getStatisticTime().substring(0, 10));
                break;

            case 3:
                // The first 7 characters give yyyy-MM, so type 3 rows are labeled by month.
                vh.reportLabel.setText(detail.getStatisticTime().substring(0, 7));
                break;

            default:
                break;
        }
    }


    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reportLabel)
        TextView reportLabel;   // 标签
        @BindView(R.id.reportAmount)
        TextView reportAmount;   // 总金额
        @BindView(R.id.bataiAmount)
        TextView bataiAmount;   // 拌台
        @BindView(R.id.onlineAmount)
        TextView onlineAmount;  // 在线
        @BindView(R.id.llChannel)
        LinearLayout llChannel;  // 通道栏
        @BindView(R.id.tvChannel)
        TextView tvChannel;   // 通道

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
