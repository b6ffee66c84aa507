/*
 * Lists per-day statistics in a ListView, one row per day. Each row has a label, a value text, a
 * percentage text and a progress bar that animates from 0 to that percentage. addDaysWithDuration
 * and addDaysWithCount append rows and store the totals that getView divides by. setShowMoney
 * switches every row between money mode and duration-or-count mode. Rows reuse their views through
 * a holder stored in the view tag, and the holder also keeps the running animator so it can be
 * cancelled when the view is rebound.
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
import org.selvivik.teahouse.entity.old.StatisticalDay;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * 统计详情适配器
 */
public class StatisticalDayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<StatisticalDay> days = new ArrayList<StatisticalDay>();
    /**
     * This is -1 until addDaysWithCount supplies a total; getView treats any total of 0 or less as
     * giving a 0% share.
     */
    private int totalCount = -1;
    /**
     * This is -1 until addDaysWithDuration supplies a total, and it is the divisor for duration
     * shares.
     */
    private float totalDuration = -1;
    private float totalMoney;
    /**
     * Picks one of four fixed progress colours for values 0 to 3; any other value leaves the bar's
     * colour as it was.
     */
    private int colorType;
    private boolean showMoney = false;

    public StatisticalDayAdapter(Context context, int colorType) {
        this.context = context;
        this.colorType = colorType;
        inflater = LayoutInflater.from(context);
    }

    public void setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a reload needs clearDays first. The totals are overwritten
     * and apply to all rows, old and new.
     */
    public void addDaysWithDuration(List<StatisticalDay> days,float totalMoney,float totalDuartion) {
        this.days.addAll(days);
        this.totalMoney = totalMoney;
        this.totalDuration = totalDuartion;
        notifyDataSetChanged();
    }

    /**
     * Count variant: it overwrites totalCount and totalMoney but leaves totalDuration as set
     * before.
     */
    public void addDaysWithCount(List<StatisticalDay> details,float totalMoney,int totalCount) {
        this.days.addAll(details);
        this.totalMoney = totalMoney;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void addDay(StatisticalDay days) {
        this.days.add(days);
        notifyDataSetChanged();
    }

    public void removeDay(int index) {
        this.days.remove(index);
        notifyDataSetChanged();
    }

    public void clearDays() {
        this.days.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    public StatisticalDay getDay(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StatisticalDayViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row takes no layout params from the ListView.
            // The holder is stored in the tag so that recycled views find their child views
            // without findViewById.
            convertView = inflater.inflate(R.layout.list_item_statistical_detail, null);
            holder = new StatisticalDayViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatisticalDayViewHolder) convertView.getTag();
        }

        StatisticalDay detail = getDay(position);
        holder.nameView.setText(detail.getTime());
        switch (colorType) {
            case 0:
                holder.progressBar.setProgressColor(Color.parseColor("#3eb3ff"));
                break;
            case 1:
                holder.progressBar.setProgressColor(Color.parseColor("#e81e08"));
                break;
            case 2:
                holder.progressBar.setProgressColor(Color.parseColor("#08a33a"));
                break;
            case 3:
                holder.progressBar.setProgressColor(Color.parseColor("#fabc01"));
                break;
        }

        float number = 0;
        if (showMoney) {
            holder.valueView.setText("¥" + MessageFormat.format("{0,number,0.00}", detail.getSaleMoney()));
            // Example: saleMoney 30 and totalMoney 120 give 30 / 120 * 100 = 25, shown as
            // 占比25.00%; a zero total yields 0 instead of dividing.
            number = totalMoney != 0 ? detail.getSaleMoney() / totalMoney * 100 : 0;
            holder.percentView.setText("占比" + MessageFormat.format("{0,number,0.00}", number) + "%");
        } else {
            String desc = "";

            // Items with a positive sale duration are shown by duration and the rest by count.
            // Each mode adds a bracketed breakdown listing only the parts above zero.
            if (detail.getSaleDuration() > 0) {
                if (detail.getFreeDuration() > 0 || detail.getSetmealDuration() > 0 || detail.getIntegralDuration() > 0) {
                    desc += "(";
                    desc += detail.getFreeDuration() > 0 ? "配送" + detail.getFreeDuration() : "";
                    desc += detail.getSetmealDuration() > 0 ? "套餐" + detail.getSetmealDuration() : "";
                    desc += detail.getIntegralDuration() > 0 ? "积分" + detail.getIntegralDuration() : "";
                    desc += ")";
                }
                holder.valueView.setText(detail.getSaleDuration() + AppPrefs.getSysGoods(context, detail.getItemUnit() + "") + desc);
                number = detail.getSaleDuration() / totalDuration * 100;
            } else {
                if (detail.getFreeCount() > 0 || detail.getSetmealCount() > 0 || detail.getIntegralCount() > 0) {
                    desc += "(";
                    // Example: freeCount 2, setmealCount 0 and integralCount 1 give the suffix
                    // (配送2个积分1个).
                    desc += detail.getFreeCount() > 0 ? "配送" + detail.getFreeCount() + "个" : "";
                    desc += detail.getSetmealCount() > 0 ? "套餐" + detail.getSetmealCount() + "个" : "";
                    desc += detail.getIntegralCount() > 0 ? "积分" + detail.getIntegralCount() + "个" : "";
                    desc += ")";
                }
                holder.valueView.setText(detail.getSaleCount() + AppPrefs.getSysGoods(context, detail.getItemUnit() + "") + desc);
                // The cast to float keeps integer shares from being truncated: 3 of 12 gives 25,
                // not 0.
                number = totalCount > 0 ? detail.getSaleCount() / (float) totalCount * 100 : 0;
            }
            holder.percentView.setText("占比" + MessageFormat.format("{0,number,0.00}", number) + "%");
        }
        // A recycled view may still be animating for its previous row, and cancelling keeps that
        // animator from overwriting the new progress.
        if (holder.animator != null) {
            holder.animator.cancel();
        }
        // The bar animates from 0 to the share over 2000 ms each time the row is bound.
        ValueAnimator valueAnimator=ValueAnimator.ofFloat(0,number);
        holder.animator = valueAnimator;
        final StatisticalDayViewHolder hold = holder;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                hold.progressBar.setProgress((float) animator.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();

        return convertView;

    }

    public class StatisticalDayViewHolder {
        public final TextView nameView;
        public final TextView percentView;
        public final TextView valueView;
        public final RoundCornerProgressBar progressBar;
        public ValueAnimator animator;

        public StatisticalDayViewHolder(View rootView) {
            nameView = (TextView) rootView
                    .findViewById(R.id.statisticalDetailItemName);
            percentView = (TextView) rootView
                    .findViewById(R.id.statisticalDetailItemNumber);
            valueView = (TextView) rootView
                    .findViewById(R.id.statisticalDetailItemMoney);
            progressBar = (RoundCornerProgressBar) rootView.findViewById(R.id.statisticalDetailItemBar);
        }
    }
}
