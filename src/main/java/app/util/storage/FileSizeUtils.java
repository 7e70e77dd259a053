package app.util.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes and dates of files and apps as the lists show them.
 */
public class FileSizeUtils {

    /** A byte count as the lists show it, e.g. "1.5 MB". */
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** A time in ms since the epoch in the given pattern, e.g. "yyyy-MM-dd". */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
