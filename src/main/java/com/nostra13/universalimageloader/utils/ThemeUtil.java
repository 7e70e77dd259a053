package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Drawables of another installed package (a theme), looked up by file name.
 */
public class ThemeUtil {

    public static Drawable getDrawableByFileName(Context context, String packageName, String name) throws Exception {
        Resources res = context.getPackageManager().getResourcesForApplication(packageName);
        return res.getDrawable(res.getIdentifier(name, "drawable", packageName), null);
    }
}
