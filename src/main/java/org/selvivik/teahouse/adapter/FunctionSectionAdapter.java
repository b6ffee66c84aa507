/*
 * Renders grouped function entries for BaseSectionQuickAdapter. The library calls convertHead for
 * section-header items and convert for normal items, which forward to bindHeader and bindItem so
 * subclasses can override the binding. The adapter starts with no data because null is passed as
 * the list.
 */
package org.selvivik.teahouse.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.vo.Funtion;

/**
 * 功能区域区域栏目适配器
 */
public class FunctionSectionAdapter extends BaseSectionQuickAdapter<Funtion, BaseViewHolder> {
    public FunctionSectionAdapter(int layoutResId, int sectionHeadResId) {
        super(layoutResId, sectionHeadResId, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, Funtion item) {
        bindHeader(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Funtion item) {
        bindItem(helper, item);
    }

    protected void bindHeader(BaseViewHolder helper, Funtion item) {
        // Header items only carry their header text, which goes into the header layout's group
        // view.
        helper.setText(R.id.group, item.header);
    }

    protected void bindItem(BaseViewHolder helper, Funtion item) {
        // item.t is the wrapped entry. Its name and drawable resource id fill the row's text and
        // image.
        helper.setText(R.id.name, item.t.getName())
                .setImageResource(R.id.pic, item.t.getPic());
    }
}
