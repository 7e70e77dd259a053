/*
 * Lays out tab title views in a row and draws beneath them a one-pixel line across the full width,
 * plus a colored indicator under the selected tab. During a scroll the indicator slides and blends
 * toward the next tab. The owner reports progress through setScrollPosition, which stores the
 * values and invalidates. Indicator colors come from the custom TabColorizer when one is set,
 * otherwise from the built-in color array.
 */
package base.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldatra.toolkits.feature_clean.R;
import sdk.ui.theme.ThemeManager;

public class SlidingTabStrip extends LinearLayout {

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final Paint indicatorPaint;

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(SlidingTabLayout.TabColorizer)}.
	 */
	private SlidingTabLayout.TabColorizer customColorizer;
	/**
	 * 默认着色器
	 */
	private final TabColorArray defaultColorizer = new TabColorArray();

	private int selectedPosition;
	private float positionOffset;

	private int underlineColor;

	private boolean indicatorVisible = true;

	public SlidingTabStrip(Context context) {
		this(context, null);
	}

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout otherwise skips onDraw, so without this call the line and the indicator
		// would never appear.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		underlineColor = ThemeManager.getInstance().getColor(R.color.home_tab_bg_line);

		// 默认颜色-选项卡的指示符
		this.defaultColorizer.setColors(ThemeManager.getInstance().getColor(R.color.slide_indicator_color));

		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(underlineColor);

		// One density-independent pixel truncated to whole pixels, so density 2.75 gives 2. It
		// sets only the indicator's height; the bottom line stays 1 px.
		bottomBorderThickness = (int) (1.0f * density);

		indicatorPaint = new Paint();
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Make sure that the custom colorizer is removed
		customColorizer = null;
		// At least one color is needed, because getIndicatorColor takes the position modulo the
		// array length.
		defaultColorizer.setColors(colors);
		invalidate();
	}

	void setColors(int underlineColor, int indicatorColor) {
		// Make sure that the custom colorizer is removed
		customColorizer = null;
		this.underlineColor = underlineColor;
		if (bottomBorderPaint != null) {
			bottomBorderPaint.setColor(underlineColor);
		}
		this.defaultColorizer.setColors(indicatorColor);
		invalidate();
	}

	public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
		customColorizer = customTabColorizer;
		invalidate();
	}

	/**
	 * Requests no redraw, so the change shows at the next draw. Hiding also removes the bottom
	 * line, since both are drawn under the same check.
	 */
	public void setIndicatorVisiable(boolean visiable) {
		indicatorVisible = visiable;
	}

	/**
	 * position is the left tab of the pair being scrolled between, and positionOffset is the
	 * fraction of the way to the next tab.
	 */
	public void setScrollPosition(int position, float positionOffset) {
		selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

		// Bottom border line and the colored indicator below the current selection
		if (childCount > 0 && indicatorVisible) {
			canvas.drawRect(0, height - 1, getWidth(), height, bottomBorderPaint);
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					color = blendColors(nextColor, color, positionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// Interpolates both edges linearly: a tab spanning 0..100 and a next tab spanning
				// 100..220 at offset 0.25 give 25..130.
				left = (int) (positionOffset * nextTitle.getLeft() +
						(1.0f - positionOffset) * left);
				right = (int) (positionOffset * nextTitle.getRight() +
						(1.0f - positionOffset) * right);
			}

			indicatorPaint.setColor(color);
			// The inset is an eighth of the whole strip's width on each side, not of the tab's
			// width. An 800 px strip and a tab spanning 0..400 give an indicator from 100 to 300.
			float strokeWidth = getWidth() * 0.125f;
			canvas.drawRect(left + strokeWidth, height - bottomBorderThickness,
					right - strokeWidth, height, indicatorPaint);
		}
	}

	/**
	 * Blend {@code color1} and {@code color2} using the given ratio.
	 *
	 * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will
	 *              give an even blend, 0.0 will return {@code color2}.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		// Alpha is dropped, because Color.rgb returns an opaque color. Channels are truncated: 255
		// and 0 at ratio 0.25 give 63.
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/**
	 * 默认的色组
	 */
	private static class TabColorArray implements SlidingTabLayout.TabColorizer {
		private int[] colors;

		@Override
		public final int getIndicatorColor(int position) {
			// Colors cycle by position: with three colors, position 4 uses colors[1].
			return colors[position % colors.length];
		}

		void setColors(int... colors) {
			this.colors = colors;
		}
	}
}
