/*
 * Spaces grid RecyclerView items and paints coloured strips beside them. For each item,
 * getItemOffsets reads the span count; calculateRemainingWidth then finds how much of the shorter
 * display side the columns leave free. When the item's size is not fixed, or leaves too little
 * room, calculateRemainingWidth first overwrites the width and height with computeItemSize.
 * getItemOffsets splits that free width into left and right offsets by column. The first row can
 * get extra top spacing, and every row gets spacing below except the last unless excludeBottom is
 * set. onDraw fills strips of spacing thickness below and to the right of each visible child.
 */
package com.sylevel.library.view.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/*GridRecyclerView分割线*/
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used as the outer edge inset when includeEdge is set, as the bottom gap and as the thickness
     * of the drawn strips.
     */
    private int spacing;
    private boolean includeEdge;
    /**
     * Read only for display metrics.
     */
    private Context context;
    private int topSpacing = 0;
    private boolean excludeBottom = false;
    private Paint dividerPaint;
    /**
     * Rewritten on every getItemOffsets call; calculateRemainingWidth and computeItemSize read it,
     * so they rely on that call having set it first.
     */
    int spanCount = 0;


    public GridSpacingItemDecoration(Context context, int spacing, boolean includeEdge) {
        this(context, spacing, 0, includeEdge);
    }

    public GridSpacingItemDecoration(Context context, int spacing, int topSpacing, boolean includeEdge) {
        this(context, spacing, topSpacing, includeEdge, false);
    }

    public GridSpacingItemDecoration(Context context,int spacing, int topSpacing, boolean includeEdge, boolean excludeBottom ) {
        this(context, spacing, topSpacing, includeEdge, excludeBottom, Color.WHITE);
    }

    public GridSpacingItemDecoration(Context context, int spacing, int topSpacing, boolean includeEdge, boolean excludeBottom, @ColorInt int color) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.context = context;
        this.excludeBottom = excludeBottom;
        this.topSpacing = topSpacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position, which can differ from the adapter position while adapter changes wait
        // for the next layout.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); //当前第几个位置
        spanCount = getSpanCount(parent);//spanCount，总共多少列
        int itemCount =parent.getAdapter().getItemCount();
          // Example: 1080-pixel shorter display side, 3 columns, fixed width 300 and spacing 20
          // with includeEdge leave 1080 - 900 = 180 free.
          int wid = calculateRemainingWidth(view);
          int left_ = 0;
          if (includeEdge) {
              left_ = spacing ;
          }
          // Each column's total share of free width (its left plus right offset); in the example
          // 180 / 3 = 60.
          int ww1 = wid / spanCount;
          // ww is the gap between neighbouring columns. A single column has no such gap, so ww is
          // 0 there and the division by spanCount - 1 is skipped.
          int ww = spanCount > 1 ? (wid - left_ * 2) / (spanCount - 1) : 0;
          // Shifts the left offset by column so that every inner gap comes out equal. In the
          // example, ww = (180 - 40) / 2 = 70, so the offsets are 20/40, 30/30 and 40/20. Each
          // inner gap is then 40 + 30 = 70, and each outer edge is 20.
          left_ = left_ + (ww - ww1) * (position % spanCount);
          int right_ = ww1 - left_;
          int bottom = spacing;
          int top = 0;
            // Top spacing goes only on first-row items, i.e. positions below spanCount in a grid
            // layout.
            if (topSpacing > 0) {
                if (isFirstRow(parent, position, spanCount, itemCount)) {
                    top= topSpacing;
                }
            }

             // The last row normally loses its bottom gap; with excludeBottom set, it keeps
             // spacing like the other rows.
             if (!excludeBottom && isLastRow(parent, position, spanCount, itemCount)) {
                    bottom=  0;
                }
          outRect.set(left_, top, right_, bottom);
    }

    /**
     * Treats the shorter display side as the grid width, so the result is the same in either
     * orientation. A negative width or height (MATCH_PARENT or WRAP_CONTENT) is replaced by
     * computeItemSize in both dimensions, making the item square. With includeEdge, a fixed size
     * that leaves no more than (spanCount - 1) * spacing free is replaced too. The view's layout
     * params are changed in place, so later layout uses the new size.
     */
    private int calculateRemainingWidth(View view) {
        int remainingWidth = 0;
        int width_ = view.getLayoutParams().width;
        int height_ = view.getLayoutParams().height;
        int width = 0;
        if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {
            width = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        remainingWidth = width - width_ * spanCount;
        if (height_ < 0 || width_ < 0) {
            view.getLayoutParams().width = computeItemSize();
            view.getLayoutParams().height = computeItemSize();
            remainingWidth = width - view.getLayoutParams().width * spanCount;
        } else {
            if (includeEdge && remainingWidth <= (spanCount - 1) * spacing) {
                view.getLayoutParams().width = computeItemSize();
                view.getLayoutParams().height = computeItemSize();
                remainingWidth = width - view.getLayoutParams().width * spanCount;
            }
        }
        return remainingWidth;
    }

    /**
     * 计算Item的宽度
     *
     * @return
     */
    private int computeItemSize() {
        // Divides the shorter display side, less spacing on both edges when includeEdge is set,
        // evenly across the columns, then takes 40 pixels off. With 1080 pixels, spacing 20 and 3
        // columns that gives (1080 - 40) / 3 - 40 = 306. Any exception is printed and the value
        // computed so far is returned, which is 0 if the division failed.
        int itemSize = 0;
        try {
            int width = 0;
            if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {
                width = context.getResources().getDisplayMetrics().heightPixels;
            } else {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
            itemSize = (width - (includeEdge ? spacing * 2 : 0)) / spanCount;
            itemSize -= 40;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Item decorations' onDraw runs before the children are drawn, so the strips sit
        // underneath the items.
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    /**
     * For each attached child, paints one strip spacing tall just below its bottom margin, as wide
     * as the child. It also paints one strip spacing wide just right of its right margin, from its
     * top to spacing past its bottom.
     */
    private void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
            // Despite their names, these reach drawRect as x from top2 to bottom2 and y from left2
            // to right2, which gives the vertical strip.
            final int left2 = child.getTop();
            final int right2 = child.getBottom() + spacing;
            final int top2 = child.getRight() + params.rightMargin;
            final int bottom2 = top2 + spacing;
            if (dividerPaint != null) {
                c.drawRect(top2, left2, bottom2, right2, dividerPaint);
            }
        }
    }



    /**
     * 是否第一列
     *
     * @param parent     RecyclerView
     * @param pos        当前Item位置 从0开始
     * @param spanCount  每行Item个数
     * @param childCount Item总个数
     * @return
     */
    private boolean isFirstColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否最后一列
     *
     * @param parent     RecyclerView
     * @param pos        当前Item位置 从0开始
     * @param spanCount  每行Item个数
     * @param childCount Item总个数
     * @return
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否最后一行
     *
     * @param parent     RecyclerView
     * @param pos        当前Item位置 从0开始
     * @param spanCount  每行Item个数
     * @param childCount Item总个数
     * @return
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        // Rounds the item count up to whole rows and checks whether pos lies in the final one. For
        // example, 7 items in 3 columns make 3 rows, so only position 6 qualifies. Any non-grid
        // manager, staggered ones included, gives false.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int lines = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            return lines == (pos / spanCount + 1);
        }
        // StaggeredGridLayoutManager暂不处理
        return false;
    }


    /**
     * 是否第一行
     *
     * @param parent     RecyclerView
     * @param pos        当前Item位置 从0开始
     * @param spanCount  每行Item个数
     * @param childCount Item总个数
     * @return
     */
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        // True for positions below spanCount; any layout manager other than GridLayoutManager
        // gives false, so top spacing never applies there.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return (pos / spanCount + 1) == 1;
        }
        // StaggeredGridLayoutManager暂不处理
        return false;
    }

    /**
     * 简单获取spanCount的方法
     * @param parent
     * @return
     */
    private int getSpanCount(RecyclerView parent) {

        // Stays -1 when the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
