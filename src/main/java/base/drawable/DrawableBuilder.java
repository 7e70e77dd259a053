/*
 * Draws a file-type icon, set up through chained setters that each return this. draw fills the
 * bounds with the background colour, then centres a rounded square in the icon colour, then writes
 * the icon's label over it in white. Every colour goes through setPaintColor, which applies the
 * alpha from setAlpha. size also sets the bounds, so it fixes both the intrinsic size and the
 * drawing area.
 */
package base.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velvatra.icon.FileIconType;

/**
 * A file-type icon drawable: on an optional background, a rounded shape in the icon's colour,
 * scaled within the padded bounds, with the type's label on it in white.
 */
public class DrawableBuilder extends Drawable {

    private final Context context;
    /**
     * One paint is reused for every step of draw, so each step sets the colour it needs first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FileIconType icon;
    private int color = Color.GRAY;
    private int backgroundColor = Color.TRANSPARENT;
    private int padding;
    private float scale = 1f;
    /**
     * -1 reports no intrinsic size until size is called.
     */
    private int size = -1;
    private int alpha = 255;

    public DrawableBuilder(Context context) {
        this.context = context;
    }

    public DrawableBuilder icon(FileIconType icon) {
        this.icon = icon;
        return this;
    }

    public DrawableBuilder color(int color) {
        this.color = color;
        return this;
    }

    public DrawableBuilder backgroundColorRes(int colorRes) {
        this.backgroundColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public DrawableBuilder padding(int padding) {
        this.padding = padding;
        return this;
    }

    public DrawableBuilder scale(float scale) {
        this.scale = scale;
        return this;
    }

    /** The intrinsic size in pixels. */
    public DrawableBuilder size(int size) {
        this.size = size;
        setBounds(0, 0, size, size);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        setPaintColor(backgroundColor);
        canvas.drawRect(b, paint);
        // The side is the shorter bound side less padding at both ends, times scale. For example,
        // bounds 100x80, padding 10 and scale 0.5 give (80 - 20) * 0.5 = 30.
        float side = (Math.min(b.width(), b.height()) - 2 * padding) * scale;
        RectF shape = new RectF(b.exactCenterX() - side / 2, b.exactCenterY() - side / 2,
                b.exactCenterX() + side / 2, b.exactCenterY() + side / 2);
        setPaintColor(color);
        // The corner radius is a sixth of the side, so a side of 30 gives 5.
        canvas.drawRoundRect(shape, side / 6, side / 6, paint);
        if (icon != null) {
            setPaintColor(Color.WHITE);
            paint.setTypeface(icon.getProvider().loadTypeface(context));
            paint.setTextAlign(Paint.Align.CENTER);
            // Longer labels get smaller text. A three-character label on a side of 30 gives 30 /
            // max(2.2, 2.4) = 12.5. Labels of one or two characters use the 2.2 floor.
            paint.setTextSize(side / Math.max(2.2f, icon.getLabel().length() * 0.8f));
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down and centres the text vertically on the shape.
            canvas.drawText(icon.getLabel(), shape.centerX(), shape.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private void setPaintColor(int c) {
        paint.setColor(c);
        // The colour's own alpha is scaled by the drawable's alpha. For example, 255 with alpha
        // 128 gives 128, and a transparent background stays 0.
        paint.setAlpha(Color.alpha(c) * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
