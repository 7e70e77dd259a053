/*
 * Stand-in for the ProgressRoundButton library's AnimDownloadProgressButton (com.xiaochen.progressroundbutton),
 * which no registry here serves: a rounded button whose background fills with its progress colour, left to right,
 * over its second colour, with its text drawn on top. Only the members that the project calls.
 */
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AnimDownloadProgressButton extends TextView {

    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private int state = NORMAL;
    private int maxProgress = 100;
    private float progress;
    private int backgroundColor = Color.parseColor("#6699FF");
    private int backgroundSecondColor = Color.LTGRAY;
    private int textCoverColor = Color.WHITE;

    /**
     * Unlike the library's button, this constructor reads none of the button's own XML attributes,
     * so the radius, colours and progress bounds come only from the defaults and setters below.
     */
    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setButtonRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * The value is clamped to 0..maxProgress and drawn at once on the next frame; the library's
     * button animates towards a new progress instead.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgressBtnBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressBtnBackgroundSecondColor(int color) {
        backgroundSecondColor = color;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(state == DOWNLOADING ? backgroundSecondColor : backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (state == DOWNLOADING && maxProgress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress, getHeight());
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        paint.setColor(state == NORMAL ? textCoverColor : getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(getText()), getWidth() / 2f, y, paint);
    }
}
