/*
 * Item decoration that draws one divider per visible adapter row, using either a paint or a
 * drawable. The builder gathers the providers and the constructor copies them. A paint provider,
 * if set, makes the divider a drawn line. Subclasses decide where each divider goes and how much
 * room each row gives up. checkParams falls back to the theme's list divider when neither provider
 * is set.
 */
package com.sylevel.library.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider under each row, drawn with a paint (a line) or a drawable. Subclasses place it through
 * getDividerBound and reserve its room through setItemOffsets.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

	protected enum DividerType {
		DRAWABLE, PAINT
	}

	protected DividerType dividerType;
	protected PaintProvider paintProvider;
	protected DrawableProvider drawableProvider;
	protected SizeProvider sizeProvider;

	protected FlexibleDividerDecoration(Builder builder) {
		paintProvider = builder.paintProvider;
		drawableProvider = builder.drawableProvider;
		sizeProvider = builder.sizeProvider;
		// When both providers are set, the paint wins.
		dividerType = paintProvider != null ? DividerType.PAINT : DividerType.DRAWABLE;
	}

	protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

	protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			// Rows with no adapter position, such as ones being removed, get no divider.
			if (position == RecyclerView.NO_POSITION) {
				continue;
			}
			Rect bounds = getDividerBound(position, parent, child);
			if (dividerType == DividerType.DRAWABLE) {
				Drawable drawable = drawableProvider.getDrawable(position, parent);
				drawable.setBounds(bounds);
				drawable.draw(c);
			} else {
				// The line runs from the bound's top-left corner to its bottom-right corner. A
				// horizontal line therefore needs a bound whose top equals its bottom.
				c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paintProvider.getPaint(position, parent));
			}
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The position may be RecyclerView.NO_POSITION; it is passed to the subclass as it is.
		setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
	}

	public interface PaintProvider {
		Paint getPaint(int position, RecyclerView parent);
	}

	public interface DrawableProvider {
		Drawable getDrawable(int position, RecyclerView parent);
	}

	public interface SizeProvider {
		int getSize(int position, RecyclerView parent);
	}

	/**
	 * The self-typed parameter lets chained calls such as color() return the subclass's builder.
	 */
	public static class Builder<T extends Builder> {
		protected Context context;
		protected Resources resources;
		private PaintProvider paintProvider;
		private DrawableProvider drawableProvider;
		private SizeProvider sizeProvider;

		public Builder(Context context) {
			this.context = context;
			resources = context.getResources();
		}

		/**
		 * A line of this colour, 1dp thick.
		 */
		@SuppressWarnings("unchecked")
		public T color(int color) {
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			// Stroke is one dp rounded to whole pixels, and at least 1px. At density 2.75 it is
			// 3px.
			paint.setStrokeWidth(Math.max(1, Math.round(resources.getDisplayMetrics().density)));
			paintProvider = new PaintProvider() {
				@Override
				public Paint getPaint(int position, RecyclerView parent) {
					return paint;
				}
			};
			// Unchecked cast to the subclass builder type.
			return (T) this;
		}

		/**
		 * Without a colour the theme's list divider is drawn.
		 */
		protected void checkParams() {
			// Only fills in the drawable when neither provider was set. The theme's divider is
			// read once and the same drawable is returned for every row.
			if (paintProvider == null && drawableProvider == null) {
				TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
				final Drawable divider = a.getDrawable(0);
				a.recycle();
				drawableProvider = new DrawableProvider() {
					@Override
					public Drawable getDrawable(int position, RecyclerView parent) {
						return divider;
					}
				};
			}
		}
	}
}
