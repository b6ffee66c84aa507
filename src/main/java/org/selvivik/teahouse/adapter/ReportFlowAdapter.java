/*
 * Lists member records under sticky day headers. Each row shows a round avatar, the name, the time
 * of day, the card, and a line whose content depends on reportType. As a StickyHeaderAdapter it
 * gives each row a header id taken from the day of its detailTime, so records of the same day
 * share an id, and each header shows DateHelper's relative day label. Rows and headers both read
 * the same list through getItem, which must hold ReportFlow objects.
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

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;
import com.sylevel.library.view.sticky.StickyHeaderAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ReportFlow;
import org.selvivik.teahouse.net.util.ImageUrls;

public class ReportFlowAdapter extends RefreshRecyclerAdapter implements StickyHeaderAdapter {

    /**
     * Picks the signOut text: 1, 12, 13, 14 and 20 show the top-up amount, and 21 shows points and
     * deduction. Any other value leaves signOut unchanged.
     */
    private int reportType;
    /**
     * Used only by getHeaderId. It parses just the leading yyyy-MM-dd and ignores the rest, so
     * every time on one day gives the same midnight value.
     */
    private SimpleDateFormat dateFormat;

    public ReportFlowAdapter(int reportType) {
        this.reportType = reportType;
        // One instance is reused for every call. SimpleDateFormat is not thread-safe, so header
        // ids must be computed on one thread.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createGroupViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupView((GroupViewHolder) holder, position);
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_flow, parent, false));
    }

    public void bindItemView(ViewHolder vh, final int position) {


        ReportFlow flow = (ReportFlow) getItem(position);

        // Loads the avatar thumbnail cropped to a circle. sidebar_head is shown while the image
        // loads and if loading fails.
        GlideHelper.getRequestManager(vh.itemView.getContext())
                .load(ImageUrls.thumbnailUrl(flow.getMemberAvator()))
                .placeholder(R.drawable.sidebar_head).error(R.drawable.sidebar_head)
                .transform(new CircleCrop())
                .into(vh.signHead);

        vh.signName.setText(flow.getMemberName());

//        签到时间仅显示时分
        String detailTime = flow.getDetailTime();
        // For a value written as yyyy-MM-dd HH:mm..., characters 11 to 15 give HH:mm. A null or
        // shorter value gives an empty text rather than an exception.
        vh.signIn.setText(detailTime != null && detailTime.length() >= 16 ? detailTime.substring(11, 16) : "");
        vh.signCard.setText(flow.getCardName() + " | 卡号:" + flow.getMemberCardNumber());

        // The base row is filled the same way for every type; only signOut and, for type 21, the
        // avatar vary.
        switch (reportType) {
            case 1:
            case 12:
            case 13:
            case 14:
            case 20:
                vh.signOut.setText("充值金额:" + flow.getIncomeMoney());
                break;

            case 21:
//                头像不显示
                vh.signHead.setVisibility(View.GONE);
                // Type 21 hides the avatar, then shows the points used and the money deducted.
                vh.signOut.setText("使用积分:" + flow.getDetailIntegral() + "分" + " | 抵扣金额:" + flow.getIncomeMoney());
                break;

            default:
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the same item list as the rows, so the header id belongs to the item at this
        // position.
        ReportFlow group = (ReportFlow) getItem(position);
        // Records with an empty time all get id 1 and share one header.
        if (StringUtils.isEmpty(group.getDetailTime())) return 1;
        try {
            // Returns the millisecond value of midnight, in the default time zone, of that day.
            // For example, records at different hours of the same day return equal ids.
            return dateFormat.parse(group.getDetailTime()).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
            // A time that cannot be parsed falls back to id 0, so all such records share one
            // header.
            return 0;
        }
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * group is an item position, not a group index: the header text comes from the item at that
     * position.
     */
    public void bindGroupView(GroupViewHolder vh,
                              int group) {
        ReportFlow reportFlow = (ReportFlow) getItem(group);
        // The label is DateHelper's relative day text for that record's full detailTime.
        vh.group.setText(DateHelper.getInstance("").getRelativeDayLabel(reportFlow.getDetailTime()));
    }

    /**
     * Holds the avatar and the four text views of one record row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.signHead)
        ImageView signHead;           // 头像
        @BindView(R.id.signName)
        TextView signName;          // 名字
        @BindView(R.id.signIn)
        TextView signIn;         // 时间
        @BindView(R.id.signCard)
        TextView signCard;             // 卡号
        @BindView(R.id.signOut)
        TextView signOut;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the single text view of a day header.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group)
        TextView group;

        GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
