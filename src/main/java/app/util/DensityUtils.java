/*
 * Converts dp values to pixels and sets a view's background, margins and padding; defaultOptions
 * hands out the shared LoaderHost options for list rows.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import base.util.ui.loader.LoaderHost;
import base.util.ui.loader.picasso.ScrollPauseListener;

/**
 * dp to pixels, and small view helpers.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, and adding 0.5 gives 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The view must already sit in a parent whose layout params extend MarginLayoutParams, or
        // this cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** The image-loading options of list rows. */
    public static ScrollPauseListener defaultOptions() {
        return LoaderHost.DEFAULT_OPTIONS;
    }
}
