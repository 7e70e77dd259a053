/*
 * Looks up the clipboard service and sets the text on it; any failure, including a null context,
 * is printed and swallowed, so callers never see an error.
 */
package app.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Copies text to the clipboard.
 */
public class ClipboardUtil {
    public static void copyText(Context context, final String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
