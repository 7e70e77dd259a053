/*
 * Maps a numeric type code string to a file icon. createIcon picks a FileIconType and a scale from
 * the code, then sets up a DrawableBuilder with a themed icon color, a fixed background color
 * resource, padding and a size of 96, and returns the builder itself as the Drawable. getIcon is
 * the padded shortcut. Codes with no mapping produce null, so callers must handle a missing icon.
 */
package com.velvatra.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import base.drawable.DrawableBuilder;
import sdk.ui.theme.ThemeManager;
import com.jaldatra.toolkits.feature_clean.R;

public class IconFactory {

    /**
     * Always asks for padding, so the result is the same as createIcon(date, type, true).
     */
    public static Drawable getIcon(Context date, String type) {
        return createIcon(date, type, true);
    }

    /**
     * type must not be null, because a Java switch on a null String throws NullPointerException.
     * Any code outside the listed ones leaves iconType null, and the method then returns null
     * without building anything.
     */
    public static Drawable createIcon(Context context, String type, boolean bSetPadding) {
        FileIconType iconType = null;
        // Default scale for every mapped type except video, which replaces it below with a smaller
        // value.
        float scale = 0.5f;
        switch (type) {
            case "4":
                iconType = FileIconType.FMT_ICON_FILE_APK;
                break;
            case "8":
                iconType = FileIconType.FMT_ICON_FILE_DOC;
                break;
            case "0":
                iconType = FileIconType.FMT_ICON_FILE_FOLDER;
                break;
            case "3":
                iconType = FileIconType.FMT_ICON_FILE_IMAGE;
                break;
            case "11":
                iconType = FileIconType.FMT_ICON_FILE_MUSIC;
                break;
            case "14":
                iconType = FileIconType.FMT_ICON_SD;
                break;
            case "7":
                iconType = FileIconType.FMT_ICON_FILE_TXT;
                break;
            case "1":
                iconType = FileIconType.FMT_ICON_FILE_UNKNOW;
                break;
            case "5":
                iconType = FileIconType.FMT_ICON_FILE_VIDEO;
                scale = 0.43478262f;
                break;
            case "2":
                iconType = FileIconType.FMT_ICON_FILE_ZIP;
                break;
            case "9":
                iconType = FileIconType.FMT_ICON_FILE_HTML;
                break;
            case "10":
                iconType = FileIconType.FMT_ICON_FILE_PPT;
                break;
            case "6":
                iconType = FileIconType.FMT_ICON_FILE_XML;
                break;
            case "12":
                iconType = FileIconType.FMT_ICON_FILE_XLS;
                break;
            case "13":
                iconType = FileIconType.FMT_ICON_FILE_CSV;
                break;
            default:
        }

        // Padding is 5 when bSetPadding is true and 0 otherwise; getIcon passes true, so its icons
        // get 5.
        int temp = (bSetPadding ? 5 : 0);
        DrawableBuilder builder = null;
        if (iconType != null) {
            builder = new DrawableBuilder(context);
            builder.icon(iconType);
            builder.color(ThemeManager.getInstance().getColor(R.color.icon_image_color));
            builder.padding(temp);
            builder.backgroundColorRes(R.color.v8_common_title_view_color);
            builder.scale(scale);
            builder.size(96);
        }
        return builder;
    }
}
