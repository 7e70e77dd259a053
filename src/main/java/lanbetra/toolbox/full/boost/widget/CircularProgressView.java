/*
 * Draws a ring-shaped progress indicator: a full circle in the underlay color, with a shorter arc
 * in the overlay color on top. The view is forced to a square and keeps spinning while it is
 * attached and visible. The constructors set defaults and then let XML attributes override them.
 * The paint is built from those values in onFinishInflate and rebuilt in onSizeChanged, which also
 * computes the arc bounds. onDraw reads the shared angle, color and bounds fields, and the setters
 * change those fields and request a redraw, which is how a changing start angle shows as rotation.
 */
package lanbetra.toolbox.full.boost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import app.util.DensityUtils;

import com.jaldatra.toolkits.feature_clean.R;

import android.animation.ObjectAnimator;

public class CircularProgressView extends View{

	private float strokeWidth;

	private int underlayColor;

	private int overlayColor;

	private float startAngle;

	private float sweepAngle;

	private Paint paint;

	private RectF arcBounds;

	private boolean round;

	private static final int defaultUnderlayColor = Color.parseColor("#D4DADD");

	private static final int defaultOverlayColor = Color.parseColor("#09C392");

	private ObjectAnimator animator;

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults are assigned before loadAttributes runs, so they survive only where the XML
		// leaves an attribute out or no attribute set is given.
		strokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
		underlayColor = defaultUnderlayColor;
		overlayColor = defaultOverlayColor;
		startAngle = 180;
		sweepAngle = 90;
		arcBounds = new RectF();
		round = false;

		loadAttributes(context, attrs);
	}

	public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		strokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
		underlayColor = defaultUnderlayColor;
		overlayColor = defaultOverlayColor;
		startAngle = 180;
		sweepAngle = 90;
		arcBounds = new RectF();
		round = false;

		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

			underlayColor = attributeArray.getColor(R.styleable.CircularProgressView_cpv_underlay_color, defaultUnderlayColor);
			overlayColor = attributeArray.getColor(R.styleable.CircularProgressView_cpv_overlay_color, defaultOverlayColor);
			strokeWidth = attributeArray.getDimension(R.styleable.CircularProgressView_cpv_stroke_width, strokeWidth);
			round = attributeArray.getBoolean(R.styleable.CircularProgressView_cpv_round_cap, false);

			// Recycling returns the TypedArray to the framework's pool, so it has to come after
			// the last read from it.
			attributeArray.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPaint();
	}
	/**
	 * Rebuilds the paint from the current strokeWidth and round fields, so a change to either
	 * reaches drawing only when this method runs again.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		if (round) {
			paint.setStrokeCap(Paint.Cap.ROUND);
		} else {
			paint.setStrokeCap(Paint.Cap.BUTT);
		}
	}

	public int getOverlayColor() {
		return overlayColor;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getSweepAngle() {
		return sweepAngle;
	}

	public int getUnderlayColor() {
		return underlayColor;
	}
	@Override
	protected void onAttachedToWindow() {
		startAnimation();
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(getUnderlayColor());
		// The underlay is a full 360-degree ring and the overlay is drawn over it from startAngle.
		// Canvas counts degrees clockwise from the three o'clock position, so the defaults of 180
		// and 90 give a quarter arc from nine to twelve o'clock.
		canvas.drawArc(arcBounds, 0, 360, false, paint);

		paint.setColor(getOverlayColor());
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Forces a square using the smaller of the two offered sizes; for example, 300 wide by 200
		// high becomes 200 by 200.
		int minSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(minSize, minSize);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A stroke is centered on its path, so the bounds are inset by half the stroke width on
		// every side to keep the stroke inside the view. With strokeWidth 8 and a 200-pixel view,
		// the arc spans 4 to 196 on both axes.
		arcBounds.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);

		initPaint();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Rotation runs only while the view is visible, and onDetachedFromWindow stops it as well,
		// so a hidden or removed view leaves no animation running.
		if (visibility == VISIBLE) {
			startAnimation();

		} else {
			stopAnimation();

		}
	}

	private void startAnimation() {
		// Cancelling first keeps repeated attach and visibility events from leaving a second
		// animation running against the same view.
		if (animator != null) {
			animator.cancel();
		}
		// rotates the arc by animating the "StartAngle" property
		animator = ObjectAnimator.ofFloat(this, "StartAngle", 0, 360);
		animator.setInterpolator(new LinearInterpolator());
		//动画时间
		animator.setDuration(1000);
		animator.setRepeatCount(Animation.INFINITE);
		animator.start();
	}

	private void stopAnimation() {
		if (animator != null) {
			animator.cancel();
		}
	}

	public void setOverlayColor(int overlayColor) {
		this.overlayColor = overlayColor;
		invalidate();
	}

	public void setRound(boolean round) {
		this.round = round;
		initPaint();
		invalidate();
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		arcBounds.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
		initPaint();
		invalidate();
	}

	public void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
		invalidate();
	}

	public void setUnderlayColor(int underlayColor) {
		this.underlayColor = underlayColor;
		invalidate();
	}

}
