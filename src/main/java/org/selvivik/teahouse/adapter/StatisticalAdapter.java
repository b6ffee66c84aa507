/*
 * Renders sales statistics whose rows fall into four consecutive groups (goods, set meals,
 * count-based services and time-based services), separated by three boundary indexes passed in
 * with the data. addData appends rows and stores the group totals and boundaries. getView works
 * out the group from the row's position, shows a header on the first row of a group, and fills in
 * the row's figure, its share of the group total and an animated progress bar. setAmountMode
 * switches every figure between quantities and money, and clicks on a row's button go to an
 * ItemClickListener with the row position.
 */
package org.selvivik.teahouse.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevel.library.view.progressbar.RoundCornerProgressBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Statistical;
import org.selvivik.teahouse.vo.StatisticalVo;

public class StatisticalAdapter extends BaseAdapter {
    private List<Statistical> items = new ArrayList<Statistical>();
    /**
     * Group totals used both in the headers and as the denominator of each row's share; getView
     * reads it for every row, so rows added only through addItem still need a summary set earlier
     * by addData.
     */
    private StatisticalVo summary;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Exclusive end indexes of the goods, set meal and count-service groups; rows from
     * serviceBoundary on are timed services. For example, 3, 4 and 6 put rows 0 to 2 in goods, row
     * 3 in set meals, rows 4 and 5 in count services and row 6 onwards in timed services.
     */
    private int goodsBoundary;
    private int setmealBoundary;
    private int serviceBoundary;

    private ItemClickListener listener;

    /**
     * When true, row figures, shares and header totals use money; when false, they use counts, or
     * hours for timed services.
     */
    private boolean amountMode = false;//金额模式

    public StatisticalAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setAmountMode(boolean amountMode) {
        this.amountMode = amountMode;
        this.notifyDataSetChanged();
    }

    /**
     * Appends rows but replaces the summary and the boundaries, so the boundaries must index into
     * the combined list.
     */
    public void addData(List<Statistical> data, StatisticalVo summary, int goodsBoundary, int setmealBoundary, int serviceBoundary) {
        this.items.addAll(data);
        this.summary = summary;
        this.goodsBoundary = goodsBoundary;
        this.setmealBoundary = setmealBoundary;
        this.serviceBoundary = serviceBoundary;
        notifyDataSetChanged();
    }

    public void addItem(Statistical statistical) {
        this.items.add(statistical);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Statistical getStatisticalAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getStatisticalAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        // Declared final so the progress animation listener created below can reach it.
        final StatisticalViewHolder holder;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item_statistical, null);
            holder = new StatisticalViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (StatisticalViewHolder) rowView.getTag();
        }

        // A header appears on row 0 and on the first row of each later group; if a group is empty,
        // two boundaries coincide and the first row of the next group still gets a header.
        if (position != 0 && position != goodsBoundary && position != serviceBoundary && position != setmealBoundary) {
            holder.groupView.setVisibility(View.GONE);
        } else {
            holder.groupView.setVisibility(View.VISIBLE);
        }

        Statistical statistical = getStatisticalAt(position);
        final double totalNumber;
        double number = 0;
        String numberStr = "";
        int colorStart = 0;
        // The ranges are tested in order, so each row lands in exactly one branch, and the final
        // else takes every row from serviceBoundary up.
        if (position < goodsBoundary) {
            holder.groupNameView.setText("商品类");
            holder.nameView.setText(statistical.getGoodsCatgoryName());
            totalNumber = amountMode ? summary.getGoodsAmount() : summary.getGoodsCount();
            number = amountMode ? statistical.getSaleMoney() : statistical.getSaleCount();
            // With a sale count of 5, a free count of 2, a set meal count of 0 and an integral
            // count of 1, this builds "5个(配送2个积分1个)"; the parenthesis is added only when one of
            // the three counts is positive.
            numberStr = statistical.getSaleCount() + "个";
            if (statistical.getFreeCount() > 0 || statistical.getSetmealCount() > 0 || statistical.getIntegralCount() > 0) {
                numberStr += "(";
                numberStr += statistical.getFreeCount() > 0 ? "配送" + statistical.getFreeCount() + "个" : "";
                numberStr += statistical.getSetmealCount() > 0 ? "套餐" + statistical.getSetmealCount() + "个" : "";
                numberStr += statistical.getIntegralCount() > 0 ? "积分" + statistical.getIntegralCount() + "个" : "";
                numberStr += ")";
            }
            holder.groupDescView.setText(amountMode ? "¥" + summary.getGoodsAmount() : summary.getGoodsCount() + "个");
            colorStart = Color.parseColor("#3eb3ff");//天青色
        } else if (position >= goodsBoundary && position < setmealBoundary) {
            holder.groupNameView.setText("套餐类");
            // Set meal rows show a fixed name instead of a category from the row.
            holder.nameView.setText("套餐");
            totalNumber = amountMode ? summary.getSetmealAmount() : summary.getSetmealCount();
            number = amountMode ? statistical.getSaleMoney() : statistical.getSaleCount();
            numberStr = statistical.getSaleCount() + "个";
            if (statistical.getFreeCount() > 0 || statistical.getSetmealCount() > 0 || statistical.getIntegralCount() > 0) {
                numberStr += "(";
                numberStr += statistical.getFreeCount() > 0 ? "配送" + statistical.getFreeCount() + "个" : "";
                numberStr += statistical.getSetmealCount() > 0 ? "套餐" + statistical.getSetmealCount() + "个" : "";
                numberStr += statistical.getIntegralCount() > 0 ? "积分" + statistical.getIntegralCount() + "个" : "";
                numberStr += ")";
            }
            colorStart = Color.parseColor("#08a33a");//翠绿色
            holder.groupDescView.setText(amountMode ? "¥" + summary.getSetmealAmount() : summary.getSetmealCount() + "个");
        } else if (position >= setmealBoundary && position < serviceBoundary) {
            holder.groupNameView.setText("计次服务类");
            holder.nameView.setText(statistical.getServiceCatgoryName());
            totalNumber = amountMode ? summary.getCountServiceAmount() : summary.getServiceCount();
            number = amountMode ? statistical.getSaleMoney() : statistical.getSaleCount();
            numberStr = statistical.getSaleCount() + "个";
            if (statistical.getFreeCount() > 0 || statistical.getSetmealCount() > 0 || statistical.getIntegralCount() > 0) {
                numberStr += "(";
                numberStr += statistical.getFreeCount() > 0 ? "配送" + statistical.getFreeCount() + "个" : "";
                numberStr += statistical.getSetmealCount() > 0 ? "套餐" + statistical.getSetmealCount() + "个" : "";
                numberStr += statistical.getIntegralCount() > 0 ? "积分" + statistical.getIntegralCount() + "个" : "";
                numberStr += ")";
            }
            colorStart = Color.parseColor("#fabc01");//橘柿黄 #fabc01
            holder.groupDescView.setText(amountMode ? "¥" + summary.getCountServiceAmount() : summary.getServiceCount() + "个");
        } else {
            holder.groupNameView.setText("计时服务类");
            holder.nameView.setText(statistical.getServiceCatgoryName());
            // Timed services are measured in duration, so outside amount mode both the group total
            // and the row figure come from the hour fields.
            totalNumber = amountMode ? summary.getTimeServiceAmount() : summary.getServiceTime();
            number = amountMode ? statistical.getSaleMoney() : statistical.getSaleDuration();
            numberStr = statistical.getSaleDuration() + "小时";
            // Unlike the count-based groups, the parenthesised durations carry no unit suffix.
            if (statistical.getFreeDuration() > 0 || statistical.getSetmealDuration() > 0 || statistical.getIntegralDuration() > 0) {
                numberStr += "(";
                numberStr += statistical.getFreeDuration() > 0 ? "配送" + statistical.getFreeDuration() : "";
                numberStr += statistical.getSetmealDuration() > 0 ? "套餐" + statistical.getSetmealDuration() : "";
                numberStr += statistical.getIntegralDuration() > 0 ? "积分" + statistical.getIntegralDuration() : "";
                numberStr += ")";
            }
            colorStart = Color.parseColor("#e81e08");//胭脂红
            holder.groupDescView.setText(amountMode ? "¥" + summary.getTimeServiceAmount() : summary.getServiceTime() + "小时");
        }
        double finalNumber = number;
        // The share of the group total: a row figure of 30 against a total of 120 gives 25, shown
        // as 25.00%. With a total of zero, double division gives Infinity, or NaN when the figure
        // is also zero.
        double percent = finalNumber / totalNumber * 100;
        // In amount mode the row shows its money to two decimal places; otherwise it shows the
        // count or duration text built above.
        holder.moneyView.setText(amountMode ? "¥" + MessageFormat.format("{0,number,0.00}", statistical.getSaleMoney()) : numberStr);
        holder.numberView.setText("占比" + MessageFormat.format("{0,number,0.00}", percent) + "%");
        holder.progressBar.setProgressColor(colorStart);
        // Each bind starts a new two-second animation from 0 to the share, so the bar fills again
        // whenever a row is redrawn, including after every setAmountMode call.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float) percent);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();

        // A listener is set again on each bind so that the captured position matches the row now
        // shown on a recycled view. The field listener is read at click time, so a listener set
        // later still receives clicks.
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return rowView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and then reused through the
     * tag.
     */
    public class StatisticalViewHolder {
        public final TextView nameView;
        public final TextView numberView;
        public final TextView moneyView;
        public final RoundCornerProgressBar progressBar;
        public final TextView groupNameView;
        public final TextView groupDescView;
        public final View groupView;
        public final View buttonView;

        public StatisticalViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.statisticalItemName);
            numberView = (TextView) view.findViewById(R.id.statisticalItemNumber);
            moneyView = (TextView) view.findViewById(R.id.statisticalItemMoney);
            progressBar = (RoundCornerProgressBar) view.findViewById(R.id.statisticalItemBar);
            groupNameView = (TextView) view.findViewById(R.id.statisticalItemGroupName);
            groupDescView = (TextView) view.findViewById(R.id.statisticalItemGroupDesc);
            groupView = view.findViewById(R.id.groupView);
            buttonView = view.findViewById(R.id.statisticalItemBtn);
        }
    }

    /**
     * Receives the adapter position of the row whose button was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
