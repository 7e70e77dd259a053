package com.velvatra.icon;

import android.content.Context;
import android.graphics.Typeface;

import lib.icon.font.Icon;
import lib.icon.font.IconFontProvider;

/**
 * The file manager's icons ("FMT" prefix, as {FMT_ICON_...} in an IconicsTextView). The tree
 * holds no font for them: each is a glyph of the default typeface, and DrawableBuilder draws the
 * file-type icons as a plain shape with the type's label.
 */
public enum FileIconType implements Icon {
    FMT_ICON_FILE_APK("APK"), FMT_ICON_FILE_DOC("DOC"), FMT_ICON_FILE_FOLDER("DIR"),
    FMT_ICON_FILE_IMAGE("IMG"), FMT_ICON_FILE_MUSIC("MP3"), FMT_ICON_FILE_TXT("TXT"),
    FMT_ICON_FILE_UNKNOW("?"), FMT_ICON_FILE_VIDEO("VID"), FMT_ICON_FILE_ZIP("ZIP"),
    FMT_ICON_FILE_HTML("HTM"), FMT_ICON_FILE_PPT("PPT"), FMT_ICON_FILE_XML("XML"),
    FMT_ICON_FILE_XLS("XLS"), FMT_ICON_FILE_CSV("CSV"), FMT_ICON_SD("SD"),
    FMT_ICON_IMAGE("IMG"), FMT_ICON_MUSIC("\u266b"), FMT_ICON_VIDEO("\u25b6"), FMT_ICON_DOCUMENT("DOC"),
    FMT_ICON_APK("APK"), FMT_ICON_DOWNLOAD("\u2193"), FMT_ICON_COMPRESS("ZIP"),
    FMT_ICON_SELECT_ALL("\u2714"), FMT_ICON_SELECT_NONE("\u2716");

    private static final IconFontProvider PROVIDER = new IconFontProvider() {
        @Override
        public String getPrefix() {
            return "FMT";
        }

        @Override
        public Typeface loadTypeface(Context context) {
            return Typeface.DEFAULT_BOLD;
        }

        @Override
        public Icon findIcon(String name) {
            return FileIconType.valueOf(name);
        }
    };

    private final String label;

    FileIconType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public char getGlyph() {
        return label.charAt(0);
    }

    @Override
    public IconFontProvider getProvider() {
        return PROVIDER;
    }
}
