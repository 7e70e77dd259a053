/*
 * Draws a square spinner: a full ring in the underlay color with an arc of fixed sweep in the
 * overlay color on top, whose start angle is moved by an animator. Attributes read at inflation
 * set the colors, stroke width and cap. onSizeChanged works out the arc bounds and rebuilds the
 * paint, and onDraw paints from both. The animator is created on attach and whenever the view
 * turns visible, and it is cancelled on detach or when the view stops being visible.
 */
package lanbetra.toolbox.full;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util.DensityUtils;

import com.jaldatra.toolkits.feature_clean.R;

import d.f.a.j_2;

public class CircularProgressView extends View {
    private static final int      defaultUnderlayColor = Color.parseColor("#D4DADD");
    private static final int      defaultOverlayColor = Color.parseColor("#09C392");

    /**
     * Bounds of the stroke's center line, inset by half the stroke width on each side so the
     * stroke is not clipped at the view edges; filled in onSizeChanged.
     */
    private RectF arcBounds = new RectF();
    private j_2 animator;
    private boolean roundCap = false;
    private int overlayColor = defaultOverlayColor;
    private Paint paint;
    /**
     * Angles are in degrees, clockwise from 3 o'clock as Canvas.drawArc measures them; a start of
     * 180 is 9 o'clock and a sweep of 90 is a quarter of the ring.
     */
    private float startAngle = 180;
    /**
     * Field initializers run after super() in the constructor, so getContext() is already set
     * here; 2dp is 6px at density 3.
     */
    private float strokeWidth = DensityUtils.dpToPx(getContext(),2f);
    private float sweepAngle = 90;
    private int underlayColor = defaultUnderlayColor;

    public CircularProgressView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        readAttributes(paramContext, paramAttributeSet);
    }

    public CircularProgressView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        readAttributes(paramContext, paramAttributeSet);
    }

    /**
     * A view built in code with no AttributeSet keeps the field defaults.
     */
    private void readAttributes(Context paramContext, AttributeSet paramAttributeSet) {
        if (paramAttributeSet == null)
            return ;

        TypedArray arrayOfAttrs = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CircularProgressView);
        this.underlayColor = arrayOfAttrs.getColor(R.styleable.CircularProgressView_cpv_underlay_color, defaultUnderlayColor);
        this.overlayColor = arrayOfAttrs.getColor(R.styleable.CircularProgressView_cpv_overlay_color, defaultOverlayColor);
        this.strokeWidth = arrayOfAttrs.getDimension(R.styleable.CircularProgressView_cpv_stroke_width, 2);
        this.roundCap = arrayOfAttrs.getBoolean(R.styleable.CircularProgressView_cpv_round_cap, false);
        // The TypedArray is recycled only after every value has been read from it.
        arrayOfAttrs.recycle();
    }

    /**
     * The paint is built from the current strokeWidth and roundCap, so later changes to those
     * fields only show once this runs again from onFinishInflate or onSizeChanged.
     */
    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        if (this.roundCap) {
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            return;
        }
        this.paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Both onAttachedToWindow and onVisibilityChanged call this, so any earlier animator is
     * cancelled before a new one is created.
     */
    private void startSpinning() {
        if (this.animator != null)
            this.animator.cancel();

        // Animates the "StartAngle" property through setStartAngle()
        this.animator = j_2.T(this, "StartAngle", 0, 360.0f);
        this.animator.g(new LinearInterpolator());
        this.animator.W(1000L);
        this.animator.N(-1);
        this.animator.i();
    }

    private void stopSpinning() {
        if (this.animator != null)
            this.animator.cancel();
    }

    public int getOverlayColor() {
        return this.overlayColor;
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    public float getSweepAngle() {
        return this.sweepAngle;
    }

    public int getUnderlayColor() {
        return this.underlayColor;
    }

    protected void onAttachedToWindow() {
        startSpinning();
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    /**
     * Depends on paint having been created by initPaint before the first draw.
     */
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        this.paint.setColor(getUnderlayColor());
        // The underlay is always the full 0 to 360 degree circle; only the overlay arc moves.
        paramCanvas.drawArc(this.arcBounds, 0.0F, 360.0F, false, this.paint);
        this.paint.setColor(getOverlayColor());
        paramCanvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.paint);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initPaint();
    }

    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        // MeasureSpec modes are ignored and the smaller size wins: specs of 300 by 200 give a 200
        // by 200 view.
        int i = Math.min(View.MeasureSpec.getSize(paramInt1), View.MeasureSpec.getSize(paramInt2));
        setMeasuredDimension(i, i);
    }

    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        // With a 200px square and a 6px stroke the bounds are 3,3 to 197,197, so the outer edge of
        // the stroke touches the view edge.
        this.arcBounds.set(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, paramInt1 - this.strokeWidth / 2.0F, paramInt2 - this.strokeWidth / 2.0F);
        initPaint();
    }

    protected void onVisibilityChanged(View paramView, int paramInt) {
        super.onVisibilityChanged(paramView, paramInt);
        // Zero is View.VISIBLE; INVISIBLE and GONE both stop the animator.
        if (paramInt == 0) {
            startSpinning();
            return;
        }
        stopSpinning();
    }

    public void setOverlayColor(int paramInt) {
        this.overlayColor = paramInt;
        invalidate();
    }

    public void setRound(boolean paramBoolean) {
        this.roundCap = paramBoolean;
    }

    /**
     * The animator sets this on every frame, and each call schedules a redraw.
     */
    public void setStartAngle(float paramFloat) {
        this.startAngle = paramFloat;
        invalidate();
    }

    public void setStrokeWidth(float paramFloat) {
        this.strokeWidth = paramFloat;
        invalidate();
    }

    public void setSweepAngle(float paramFloat) {
        this.sweepAngle = paramFloat;
        invalidate();
    }

    public void setUnderlayColor(int paramInt) {
        this.underlayColor = paramInt;
        invalidate();
    }
}
