/*
 * Renders one icon-font glyph into a bitmap and shows that bitmap as the image. setIcon draws with
 * the current colour. setColor stores the colour and redraws any icon already set, so the two can
 * be called in either order.
 */
package com.iconics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import lib.icon.font.Icon;

/**
 * An ImageView showing one glyph of an icon font.
 */
public class IconicsImageView extends AppCompatImageView {

    public IconicsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dark gray is used until setColor is called.
     */
    private int color = Color.DKGRAY;
    private Icon icon;

    /** The glyph's colour; the icon shown is drawn again in it. */
    public void setColor(int color) {
        this.color = color;
        if (icon != null) setIcon(icon);
    }

    public void setIcon(Icon icon) {
        // icon must not be null, since its provider is read at once.
        this.icon = icon;
        // The bitmap is 48dp square in pixels. For example, density 2.0 gives 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(icon.getProvider().loadTypeface(getContext()));
        paint.setTextSize(size * 0.8f);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The glyph is centred horizontally, with its baseline at 0.8 of the height, the same as
        // the text size.
        new Canvas(bitmap).drawText(String.valueOf(icon.getGlyph()), size / 2f, size * 0.8f, paint);
        setImageBitmap(bitmap);
    }
}
