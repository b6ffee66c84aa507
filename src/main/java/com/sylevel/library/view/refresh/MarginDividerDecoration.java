/*
 * Divider decoration that insets each divider from the left and right by margins a MarginProvider
 * gives per position. The builder starts with a provider that returns 0 for both sides;
 * setMargins, setMargin and their resource versions replace it with fixed values. build passes the
 * builder to the constructor, which keeps that provider. getDividerBound places each divider just
 * under its child, following any running translation, and setItemOffsets reserves the divider's
 * size below the item.
 */
package com.sylevel.library.view.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线，指定左右margin
 */
public class MarginDividerDecoration extends FlexibleDividerDecoration {

	private MarginProvider marginProvider;

	protected MarginDividerDecoration(MarginDividerBuilder builder) {
		super(builder);
		this.marginProvider = builder.marginProvider;
	}

	@Override
	protected Rect getDividerBound(int position, RecyclerView parent, View child) {
		Rect bounds = new Rect(0, 0, 0, 0);
		//for animation
		final int translationX = (int) ViewCompat.getTranslationX(child);
		final int translationY = (int) ViewCompat.getTranslationY(child);
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) child.getLayoutParams();
		//横向margin
		bounds.left = parent.getPaddingLeft() + marginProvider.getLeftMargin(position, parent) + translationX;
		bounds.right = parent.getWidth() - parent.getPaddingRight() - marginProvider.getRightMargin(position, parent) + translationX;
		//纵向位置
		int size = getDividerSize(position, parent);
		//if drawable, we have to handle it as a rectangle which has size.
		if (dividerType == DividerType.DRAWABLE) {
			bounds.top = child.getBottom() + param.bottomMargin + translationY;
			bounds.bottom = bounds.top + size;
		} else {
			bounds.top = child.getBottom() + param.bottomMargin + (size / 2) + translationY;
			bounds.bottom = bounds.top;
		}
		return bounds;
	}

	@Override
	protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
		int size = getDividerSize(position, parent);
		outRect.set(0, 0, 0, size);
	}

	/**
	 * Size comes from the first provider that is set, checked in order: paint stroke width,
	 * explicit size, then drawable intrinsic height. It throws if none is set.
	 */
	private int getDividerSize(int position, RecyclerView parent) {
		if (paintProvider != null) {
			return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
		} else if (sizeProvider != null) {
			return sizeProvider.getSize(position, parent);
		} else if (drawableProvider != null) {
			return drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
		}
		throw new RuntimeException("failed to get size");
	}

	/**
	 * A Builder class.
	 */
	public static class MarginDividerBuilder extends FlexibleDividerDecoration.Builder<MarginDividerBuilder> {

		private MarginProvider marginProvider = new MarginProvider() {
			@Override
			public int getLeftMargin(int position, RecyclerView parent) {
				return 0;
			}

			@Override
			public int getRightMargin(int position, RecyclerView parent) {
				return 0;
			}
		};

		public MarginDividerBuilder(Context context) {
			super(context);
		}

		public MarginDividerBuilder setMargins(final int leftMargin, final int rightMargin) {
			return setMarginProvider(new MarginProvider() {
				@Override
				public int getLeftMargin(int position, RecyclerView parent) {
					return leftMargin;
				}

				@Override
				public int getRightMargin(int position, RecyclerView parent) {
					return rightMargin;
				}
			});
		}

		public MarginDividerBuilder setMargin(int margin) {
			return setMargins(margin, margin);
		}

		public MarginDividerBuilder setMarginsRes(@DimenRes int leftMarginId, @DimenRes int rightMarginId) {
			// getDimensionPixelSize turns each dimension resource into a whole number of pixels
			// before the fixed margins are set.
			return setMargins(resources.getDimensionPixelSize(leftMarginId), resources.getDimensionPixelSize(rightMarginId));
		}

		public MarginDividerBuilder setMarginRes(@DimenRes int marginId) {
			return setMarginsRes(marginId, marginId);
		}

		public MarginDividerBuilder setMarginProvider(MarginProvider marginProvider) {
			this.marginProvider = marginProvider;
			return this;
		}

		public MarginDividerDecoration build() {
			checkParams();
			return new MarginDividerDecoration(this);
		}
	}

	public interface MarginProvider {
		int getLeftMargin(int position, RecyclerView parent);

		int getRightMargin(int position, RecyclerView parent);
	}
}
