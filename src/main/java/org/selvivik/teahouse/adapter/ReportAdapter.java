/*
 * Renders a sectioned report list through BaseSectionQuickAdapter. The constructor gives the
 * detail row layout, the header row layout and no initial data. The base class calls convertHead
 * for section headers and convert for other rows, and each casts the item to Report before
 * delegating. Amounts are shown with a ¥ sign and exactly two decimals.
 */
package org.selvivik.teahouse.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.vo.Report;

public class ReportAdapter extends BaseSectionQuickAdapter {

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHeader(helper, (Report) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertDetail(helper, (Report) item);
    }

    public ReportAdapter() {
        super(R.layout.list_item_report, R.layout.list_item_report_group, null);
    }

    protected void convertHeader(BaseViewHolder helper, Report o) {
        // setGone shows the amount only when isShowMoney() is true. The 0.00 pattern pads to two
        // decimals, so 12.5 becomes ¥12.50.
        helper.setText(R.id.reportDetailItemName, o.header)
                .setGone(R.id.reportDetailItemValue, o.isShowMoney())
                .setText(R.id.reportDetailItemValue, "¥" + MessageFormat.format("{0,number,0.00}", o.getIncomeMoney()))
        ;

    }


    protected void convertDetail(BaseViewHolder helper, Report o) {
        helper
                .setText(R.id.reportDetailItemName, o.t.getIncomeTime())
                .setText(R.id.reportDetailItemValue, "¥" + MessageFormat.format("{0,number,0.00}", o.t.getIncomeMoney()));
        // clickable rows get an arrow on the right
        if (o.t.isCanClick()) {
            Drawable arrow = mContext.getResources().getDrawable(R.drawable.arrow);
            // setCompoundDrawables draws nothing useful until bounds are set, so the arrow gets
            // its own minimum size as bounds.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            TextView tv = (TextView) helper.getView(R.id.reportDetailItemValue);
            tv.setCompoundDrawables(null,null, arrow,null);
        } else {
            // The arrow is cleared explicitly because a recycled row may still carry it from a
            // clickable item.
            TextView tv = (TextView) helper.getView(R.id.reportDetailItemValue);
            tv.setCompoundDrawables(null,null, null,null);
        }
    }

}
