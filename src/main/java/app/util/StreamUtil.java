/*
 * Each close helper passes its argument to closeQuietly, so each one accepts null and swallows any
 * exception thrown by close.
 */
package app.util;

import java.io.Closeable;

/**
 * Null-safe closing of streams, readers, cursors and databases; errors on close are ignored.
 */
public class StreamUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Exception is caught, not only IOException, so a failed close never reaches
                // the caller.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeInputStream(Closeable in) {
        closeQuietly(in);
    }

    public static void closeOutputStream(Closeable out) {
        closeQuietly(out);
    }

    public static void closeReader(Closeable reader) {
        closeQuietly(reader);
    }

    public static void closeCursor(Closeable cursor) {
        closeQuietly(cursor);
    }

    public static void closeDatabase(Closeable db) {
        closeQuietly(db);
    }
}
