/*
 * Draws each income report as a text progress bar. The fill animates from 0 to the report's share
 * of the total income. The report time appears on the left and the amount, prefixed with ¥, on the
 * right. setTotalIncome must be called before rows bind, because every row divides by that total.
 */
package org.selvivik.teahouse.adapter;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.MessageFormat;

import com.sylevel.library.view.refresh.BaseRefreshAdapter;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Report;
import org.selvivik.teahouse.utils.view.TextCornerProgressBar;

public class ReportAdapter2 extends BaseRefreshAdapter {

    /**
     * The divisor for every row's percentage. While it is 0, the float division gives Infinity, or
     * NaN when the income is also 0.
     */
    private float totalIncome;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReport((ReportHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportHolder(parent, viewType);
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public ReportHolder createReportHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text_progress, parent, false));
    }

    public void bindReport(final ReportHolder holder, int position) {
        Report report = (Report) getItem(position);
        // 进度为该项收入占总收入的百分比
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, report.getIncomeMoney() / totalIncome * 100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                holder.progressBar.setProgress((Float) animator.getAnimatedValue());
            }
        });
        progressAnimator.setDuration(2000);
        // A fresh animator starts on each bind, so a row scrolled back into view animates again
        // from 0.
        progressAnimator.start();

        holder.progressBar.setLeftText(report.getIncomeTime());
        // Two fixed decimals, so 25 shows as ¥25.00.
        holder.progressBar.setRightText("¥" + MessageFormat.format("{0,number,0.00}", report.getIncomeMoney()));
    }

    protected class ReportHolder extends RecyclerView.ViewHolder {

        public final TextCornerProgressBar progressBar;

        public ReportHolder(View itemView) {
            super(itemView);
            this.progressBar = (TextCornerProgressBar) itemView.findViewById(R.id.itemProgressBar);
        }
    }
}
