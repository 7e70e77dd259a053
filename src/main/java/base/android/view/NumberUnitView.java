/*
 * Draws a number string and a smaller unit string side by side: the number is right-aligned to an
 * x position just right of the horizontal center, and the unit starts 10 px after that point. The
 * view's size is stored by onSizeChanged and by a one-shot global layout listener, and every draw
 * reads those stored values. setMaxTextSize sets both text sizes, the unit's being the number's
 * size divided by percentTextSizeDivisor. setNumber and setUnit only store text and invalidate, so
 * onDraw recomputes every position each frame.
 */
package base.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class NumberUnitView extends View {
	
	private float width = 0f;
	
	private float height = 0f;
	
	private Paint unitPaint;
	
	private String number = "0.00";
	
	private String unit = "KB";
	
	private String extra = "";
	
	private float maxTextSize = 0f;
	
	protected float baselineOffset = 0f;
	
	private Rect textBounds;
	
	private boolean unitSizeFixed = false;
	
	private int percentTextSizeDivisor = 7;
	
	protected float unitMargin = 30;
	
	protected float baselineShift = 15;
	
	private int shadowColor;
	
	protected Paint numberPaint;

	public NumberUnitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Returns the x where the number ends: the center, plus a third of the number's measured
	 * width, plus unitMargin. With width 600 and a 150 px number that is 300 + 50 + 30 = 380, so
	 * the number spans 230 to 380 and the unit starts at 390.
	 */
	private float getUnitXOffset() {
		if(textBounds!=null) {
			numberPaint.getTextBounds("1", 0, 1, textBounds);
		}
		return width / 2f + numberPaint.measureText(getNumber()) / 3f + unitMargin;
	}
	
	private void drawNumber(Canvas canvas) {
		if(!TextUtils.isEmpty(number)) {
			// (descent - ascent) / 2 - descent puts the baseline where the glyph box is centred on
			// height / 2. With ascent -80 and descent 20 that is 30 px below center, before
			// baselineOffset is subtracted and baselineShift is added.
			float numberbaselineOffset =  (numberPaint.descent() - numberPaint.ascent()) / 2f - numberPaint.descent() - baselineOffset;
			float textWidth = numberPaint.measureText(number);
			canvas.drawText(
				number, 
				getUnitXOffset() - textWidth, 
				height / 2f + numberbaselineOffset + baselineShift, 
				numberPaint);
		}
	}
	
	private void drawUnit(Canvas canvas) {
		if(!TextUtils.isEmpty(unit)) {
			float unitBaselineOffset =  (unitPaint.descent() -  unitPaint.ascent()) / 2f - unitPaint.descent() - baselineOffset;
			// The unit's centering offset is subtracted, then 6% of maxTextSize is added. With
			// height 200, offset 6 and maxTextSize 100 the baseline is 100 - 6 + 6 + 15 = 115.
			canvas.drawText(
				unit, 
				getUnitXOffset() + 10, 
				height / 2f - unitBaselineOffset + maxTextSize / 100f * 6f + baselineShift, 
				unitPaint);
		}
	}
	
	private void init() {
		Typeface lightTypeFace = Typeface.createFromAsset(getContext().getAssets(), "dinproregular.ttf");
        Typeface boldTypeFace = Typeface.createFromAsset(getContext().getAssets(), "dinproregular.ttf");
		numberPaint = new Paint();
		numberPaint.setAntiAlias(true);
		numberPaint.setTypeface(lightTypeFace);
		
		unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setTypeface(boldTypeFace);
		
		// Reads the laid-out size, refreshes the paints and redraws, then removes itself so it
		// runs only once; onSizeChanged handles later size changes.
		getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					width = NumberUnitView.this.getWidth();
	                height = NumberUnitView.this.getHeight();
	                updateNumberPaint();
	                updateUnitPaint();
	                invalidate();
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		);
		
	}
	
	private void updateNumberPaint() {
		Rect mNumberbounds = new Rect();
		numberPaint.getTextBounds("1", 0, 1, mNumberbounds);
		// Runs on every size change and every setMaxTextSize call, resetting the number color to
		// shadowColor once setShadowTextBackgroundColor has set a non-zero one. Until then the
		// number color from setColors is kept.
		if(shadowColor != 0) {
			numberPaint.setColor(shadowColor);
		}
	}
	
	private void updateUnitPaint() {
		Rect unitTextBounds = new Rect();
		unitPaint.getTextBounds("%", 0, 1, unitTextBounds);
	}
	
	public String getExtra() {
		return extra;
	}

	public String getNumber() {
		return number;
	}

	public int getPercentTextSizeDivisor() {
		return percentTextSizeDivisor;
	}

	public String getUnit() {
		return unit;
	}
	
	public void setColors(int numberColor, int unitColor) {
		numberPaint.setColor(numberColor);
	    unitPaint.setColor(unitColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawNumber(canvas);
		drawUnit(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
        height = h;
        updateNumberPaint();
        updateUnitPaint();
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
		invalidate();
	}
	
	/**
	 * Only stores the height used for vertical placement and requests no redraw; the next size
	 * change or first layout overwrites it.
	 */
	public void setHeight(float h) {
		this.height = h;
	}

	public void setMaxTextSize(int size) {
		maxTextSize = size;
		numberPaint.setTextSize(maxTextSize);
		if(!unitSizeFixed) {
			// Example: maxTextSize 70 with divisor 7 gives a 10 px unit. A new divisor applies
			// only at the next setMaxTextSize call.
			unitPaint.setTextSize(maxTextSize / (float)percentTextSizeDivisor);
		}
		textBounds = new Rect();
		numberPaint.getTextBounds("1", 0, 1, textBounds);
		updateNumberPaint();
		updateUnitPaint();
		invalidate();
	}
	
	public void setNumber(String number) {
		this.number = number;
		invalidate();
	}

	public void setPercentTextSizeDivisor(int percentTextSizeDivisor) {
		this.percentTextSizeDivisor = percentTextSizeDivisor;
	}

	public void setShadowTextBackgroundColor(int shadowColor) {
		this.shadowColor = shadowColor;
		numberPaint.setColor(shadowColor);
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}
	
}
