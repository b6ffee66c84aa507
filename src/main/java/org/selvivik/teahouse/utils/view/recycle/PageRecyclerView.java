/*
 * Shows each page as one row of a horizontal LinearLayoutManager, and PagerSnapHelper makes a
 * fling stop on a whole page. PageAdapter splits the data list into pages of rows x columns cells
 * and hands the creation and binding of each cell to a PageItemRenderer. The adapter reads rows,
 * columns, pageMargin and indicator when it is built and when it creates or binds pages.
 * setGridSize, setPageMargin and setIndicator therefore need to be called before the adapter is
 * constructed.
 */
package org.selvivik.teahouse.utils.view.recycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Horizontally paged grid: each page shows rows x columns items (setGridSize), filled row by
 * row, and snaps into place. The PageIndicatorView follows the shown page.
 */
public class PageRecyclerView extends RecyclerView {

    private int rows = 1;
    private int columns = 1;
    private int pageMargin;
    private PageIndicatorView indicator;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This runs on every state change, but the page is used only once scrolling is
                // idle, when the snapped page is the first completely visible row. NO_POSITION,
                // given when no page is fully shown, is ignored.
                int page = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (newState == SCROLL_STATE_IDLE && indicator != null && page != NO_POSITION) {
                    indicator.setSelectedPage(page);
                }
            }
        });
    }

    /**
     * Both values must be at least 1, because getItemCount divides by their product. Holders that
     * already exist keep their old cell count.
     */
    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    /**
     * Space in pixels at the left and right of each page.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public PageIndicatorView getIndicator() {
        return indicator;
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    /**
     * Creates and binds the views of single items.
     */
    public interface PageItemRenderer {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

        void bindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * One adapter row per page of data.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        private final List<?> data;
        private final PageItemRenderer renderer;

        public PageAdapter(List<?> data, PageItemRenderer renderer) {
            this.data = data;
            this.renderer = renderer;
            // The indicator gets its dots only here, at construction; later changes to the data
            // list or the grid size do not reach it.
            if (indicator != null) {
                indicator.setCount(getItemCount());
                indicator.setSelectedPage(0);
            }
        }

        @Override
        public int getItemCount() {
            int perPage = rows * columns;
            // Ceiling division: 7 items in a 2 x 3 grid give (7 + 5) / 6 = 2 pages, and an empty
            // list gives 0.
            return (data.size() + perPage - 1) / perPage;
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setPadding(pageMargin, 0, pageMargin, 0);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Cells are stored row by row, so index r * columns + c matches the data order used in
            // onBindViewHolder.
            RecyclerView.ViewHolder[] cells = new RecyclerView.ViewHolder[rows * columns];
            for (int r = 0; r < rows; r++) {
                LinearLayout row = new LinearLayout(parent.getContext());
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                for (int c = 0; c < columns; c++) {
                    RecyclerView.ViewHolder cell = renderer.createViewHolder(row, viewType);
                    // Width 0 with weight 1 shares the row's width equally among the columns.
                    row.addView(cell.itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    cells[r * columns + c] = cell;
                }
            }
            return new PageHolder(page, cells);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int page) {
            for (int i = 0; i < holder.cells.length; i++) {
                // Page p covers data positions p * cells to p * cells + cells - 1; with 6 cells,
                // page 1 shows positions 6 to 11.
                int position = page * holder.cells.length + i;
                View cellView = holder.cells[i].itemView;
                if (position < data.size()) {
                    cellView.setVisibility(View.VISIBLE);
                    renderer.bindViewHolder(holder.cells[i], position);
                } else {
                    // INVISIBLE rather than GONE keeps the space of empty cells, so a short last
                    // page has the same cell widths as a full page.
                    cellView.setVisibility(View.INVISIBLE);
                }
            }
        }

        public class PageHolder extends RecyclerView.ViewHolder {
            final RecyclerView.ViewHolder[] cells;

            PageHolder(View page, RecyclerView.ViewHolder[] cells) {
                super(page);
                this.cells = cells;
            }
        }
    }
}
