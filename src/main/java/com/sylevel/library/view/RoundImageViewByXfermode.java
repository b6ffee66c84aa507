/*
 * Image view that draws its image cropped to a circle, with an optional ring border. Each image
 * setter turns the image into a bitmap, and updateShader builds a clamped shader and the border
 * paint and works out the radii from the view size. updateShaderMatrix then scales and centers the
 * bitmap over the inner area, and onDraw fills the circles. The ready and pendingSetup flags defer
 * setup that ImageView's constructor triggers through the overridden setters before init has run.
 */
package com.sylevel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylevel.library.R;

public class RoundImageViewByXfermode extends ImageView {

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	/**
	 * Side length used for a drawable that has no size of its own.
	 */
	private static final int COLOR_DRAWABLE_SIZE = 2;

	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
	private static final int DEFAULT_BORDER_WIDTH = 0;

	/**
	 * outerRect covers the whole view, and innerRect is inset by the border width on each side;
	 * the image fills innerRect.
	 */
	private final RectF innerRect = new RectF();
	private final RectF outerRect = new RectF();

	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;

	private Bitmap sourceBitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float outerRadius;
	private float innerRadius;

	private ColorFilter colorFilter;

	/**
	 * ready becomes true only in init; pendingSetup records an earlier updateShader call so that
	 * init runs it once.
	 */
	private boolean ready;
	private boolean pendingSetup;

	public RoundImageViewByXfermode(final Context context) {
		super(context);
		init();
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageViewByXfermode(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Border width is read in pixels and defaults to 0, and a width of 0 draws no border.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_borderWidth, DEFAULT_BORDER_WIDTH);

		borderColor = a.getColor(R.styleable.CircleImageView_borderColor, DEFAULT_BORDER_COLOR);

		a.recycle();

		init();
	}

	private void init() {
		// The superclass setter is called directly because the overridden setScaleType accepts
		// only center crop and does not pass it on.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		ready = true;

		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	public void setScaleType(final ScaleType scaleType) {
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		if (adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// Both circles share the view center; integer division rounds it down for odd sizes, so a
		// width of 101 gives x = 50.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, imagePaint);
		if (borderWidth != 0) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radii and the matrix depend on the view size, so they are rebuilt on each size
		// change.
		updateShader();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		this.borderWidth = borderWidth;
		// A new width changes the inset and the radii, so the whole shader setup runs again.
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		sourceBitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		sourceBitmap = drawableToBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		sourceBitmap = drawableToBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		sourceBitmap = drawableToBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// The same filter instance skips the redraw; the filter goes on imagePaint only, so the
		// border keeps its own color.
		if (cf == colorFilter) {
			return;
		}

		colorFilter = cf;
		imagePaint.setColorFilter(colorFilter);
		invalidate();
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				// ColorDrawable and other unsized drawables have no intrinsic size, so a 2x2 bitmap holds them.
				bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_SIZE, COLOR_DRAWABLE_SIZE, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void updateShader() {
		if (!ready) {
			pendingSetup = true;
			return;
		}

		if (sourceBitmap == null) {
			return;
		}

		shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		outerRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centered on the outer circle, so half the border width comes off each side
		// to keep the ring inside the view. For a 100x80 view with border 4, the outer radius is
		// min(38, 48) = 38, innerRect is 92x72 and the inner radius is 36.
		outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);

		innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
		innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		shaderMatrix.set(null);

		float dx = 0;
		float dy = 0;
		float scale;
		// Center crop compares aspect ratios by cross-multiplying. For a 200x100 bitmap in a 92x72
		// inner rect, 14400 > 9200, so the bitmap is scaled to the height by 0.72, giving a width
		// of 144 and dx = (92 - 144) / 2 = -26.
		if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
			scale = innerRect.height() / (float) bitmapHeight;
			dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = innerRect.width() / (float) bitmapWidth;
			dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Adding 0.5 and truncating rounds the offsets to whole pixels, and the border width moves
		// the image to innerRect's corner; -26 becomes (int) -25.5 = -25, then -21 with border 4.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);

	}
}
