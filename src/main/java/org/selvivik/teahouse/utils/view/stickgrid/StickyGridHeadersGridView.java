/*
 * Wraps a StickyGridAdapter in SectionAdapter, which turns its items into a flat list of grid
 * cells with a header row before each section, and hands that list to GridView. Before each layout
 * the grid's column count goes to SectionAdapter, which rebuilds the cells when the count changes;
 * changes in the wrapped adapter also trigger a rebuild. HeaderCell lays its header view across
 * the grid's width, and FillerCell keeps the other cells empty. Any other ListAdapter reaches
 * GridView unchanged.
 */
package org.selvivik.teahouse.utils.view.stickgrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows the sections of a StickyGridAdapter: each section starts on a new row
 * under its header, which spans the full width. Item clicks report positions in the
 * StickyGridAdapter.
 */
public class StickyGridHeadersGridView extends GridView {

    private SectionAdapter sections;
    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Headers draw beyond their own cell, across the row.
        setClipChildren(false);
    }

    /**
     * Whether headers span the grid's padding too.
     */
    public void setHeadersIgnorePadding(boolean ignorePadding) {
        headersIgnorePadding = ignorePadding;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a StickyGridAdapter gets the section layout; for any other adapter, sections is
        // null and positions stay as GridView reports them.
        sections = adapter instanceof StickyGridAdapter ? new SectionAdapter((StickyGridAdapter) adapter) : null;
        super.setAdapter(sections != null ? sections : adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sections is read at click time, so the mapping follows whichever adapter was set
                // last. Header and filler cells are disabled through isEnabled; for them, itemAt
                // would give a negative marker rather than a position.
                listener.onItemClick(parent, view, sections == null ? position : sections.itemAt(position), id);
            }
        });
    }

    @Override
    protected void layoutChildren() {
        if (sections != null) {
            // Clamping to 1 keeps the cells.size() % columns step in build from dividing by zero
            // when the grid reports fewer than one column.
            sections.setColumns(Math.max(1, getNumColumns()));
        }
        super.layoutChildren();
    }

    /**
     * Lays the sections out on the grid. A header row is (columns - 1) empty cells and the header
     * cell; the last row of a section is padded with empty cells.
     */
    private class SectionAdapter extends BaseAdapter {
        /**
         * Markers are negative, so any cell value of 0 or more is a position in the wrapped
         * adapter.
         */
        private static final int HEADER = -2;
        private static final int HEAD_FILLER = -3;
        private static final int TAIL_FILLER = -4;

        private final StickyGridAdapter adapter;
        /**
         * Per grid cell: the adapter position of an item, or HEADER/fillers.
         */
        private final List<Integer> cells = new ArrayList<>();
        /**
         * Per grid cell: the adapter position of the section's first item.
         */
        private final List<Integer> sectionStarts = new ArrayList<>();
        private int columns = 1;

        SectionAdapter(StickyGridAdapter adapter) {
            this.adapter = adapter;
            // Keeps the cell list in step with the wrapped adapter and passes each change on to
            // the GridView.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void setColumns(int columns) {
            if (this.columns != columns) {
                this.columns = columns;
                build();
                notifyDataSetChanged();
            }
        }

        /**
         * Every cell is added through here, which keeps cells and sectionStarts the same length.
         */
        private void add(int cell, int sectionStart) {
            cells.add(cell);
            sectionStarts.add(sectionStart);
        }

        private void build() {
            cells.clear();
            sectionStarts.clear();
            int start = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Example with 3 columns and header ids A, A, A, A, B: item 0 opens a section with
                // two head fillers and the header (3 cells), then items 0 to 3 follow (7 cells).
                // Item 4 sees 7 % 3 = 1, adds two tail fillers to reach 9, then adds its own
                // header row and itself, ending at 13 cells. No tail fillers are added after the
                // last section.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    while (cells.size() % columns != 0) {
                        add(TAIL_FILLER, start);
                    }
                    // start moves only after the tail fillers are added, so those fillers still
                    // point at the section they close.
                    start = i;
                    for (int c = 1; c < columns; c++) {
                        add(HEAD_FILLER, start);
                    }
                    add(HEADER, start);
                }
                add(i, start);
            }
        }

        int itemAt(int position) {
            return cells.get(position);
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? adapter.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? adapter.getItemId(cell) : cell;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cells.get(position);
            return cell >= 0 && adapter.isEnabled(cell);
        }

        @Override
        public int getViewTypeCount() {
            // The three extra types are one each for headers, head fillers and tail fillers.
            return adapter.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            // With n wrapped types, HEADER (-2) gives n, HEAD_FILLER (-3) gives n + 1 and
            // TAIL_FILLER (-4) gives n + 2, all below getViewTypeCount.
            return cell >= 0 ? adapter.getItemViewType(cell) : adapter.getViewTypeCount() - 2 - cell;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) {
                return adapter.getView(cell, convertView, parent);
            }
            if (cell == HEADER) {
                HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                // The header's current child goes to getHeaderView as convertView, together with
                // the section's first item position; the child is replaced only when a different
                // view comes back.
                View view = adapter.getHeaderView(sectionStarts.get(position), old, header);
                if (view != old) {
                    header.removeAllViews();
                    header.addView(view);
                }
                return header;
            }
            // Separate view types mean a recycled convertView here is already a FillerCell of the
            // same kind, so it is reused as it is.
            return convertView != null ? convertView : new FillerCell(getContext(), cell == TAIL_FILLER);
        }
    }

    /**
     * Last cell of a header row; its header view covers the whole row.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        private int headerWidth() {
            int width = StickyGridHeadersGridView.this.getWidth();
            return headersIgnorePadding ? width : width - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = getChildAt(0);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A positive layout height is used exactly; any other value lets the header choose its
            // own height.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(MeasureSpec.makeMeasureSpec(headerWidth(), MeasureSpec.EXACTLY), heightSpec);
            // The cell keeps the width GridView gave it but takes the header's height, so the
            // header row is as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getChildAt(0);
            // left is this cell's offset in the grid, so subtracting it moves the header back to
            // the grid's edge. For example, padding 10 and cell left 200 lay the header from -190,
            // which is x 10 in the grid.
            int start = (headersIgnorePadding ? 0 : StickyGridHeadersGridView.this.getPaddingLeft()) - left;
            header.layout(start, 0, start + header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * Empty cell. A filler that ends a section's last row is as tall as the cell before it, so the
     * row keeps its height (GridView spaces rows by their last cell).
     */
    private static class FillerCell extends View {
        private final boolean tail;

        FillerCell(Context context, boolean tail) {
            super(context);
            this.tail = tail;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewGroup parent = (ViewGroup) getParent();
            int index = parent == null ? -1 : parent.indexOfChild(this);
            if (tail && index > 0) {
                // Copies the measured height of the sibling just before it, which is the section's
                // last item or an earlier tail filler of that row; head fillers and a filler with
                // no earlier sibling stay 0 tall.
                height = parent.getChildAt(index - 1).getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
