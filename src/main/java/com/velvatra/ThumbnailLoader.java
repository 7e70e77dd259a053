/*
 * Queues thumbnail work on a two-thread pausable pool and posts each result to the main thread.
 * The ImageView's tag under R.id.icon records which file it shows now, and a result is applied
 * only while that tag still equals its file. pause and resume gate the queue; release ends it,
 * after which loadThumbnail still tags the view and sets type icons but queues nothing.
 */
package com.velvatra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.widget.ImageView;

import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;

/**
 * Loads the thumbnails of image, video and APK files on a pool of worker threads and sets each on
 * its row's icon, unless the row has been bound to another file meanwhile. Pausing holds the
 * pool's queue (while a list scrolls); release stops it.
 */
public class ThumbnailLoader {

    /**
     * Target edge in pixels: images are subsampled towards it, and videos are thumbnailed at
     * SIZE×SIZE.
     */
    private static final int SIZE = 96;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PauseableThreadPool pool = new PauseableThreadPool(2);

    public ThumbnailLoader(Context context) {
        // The application context keeps this long-lived loader from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public void loadThumbnail(final FileHolder holder, final ImageView view) {
        final File file = holder.getFile();
        // The tag is set before any work starts, so binding the view to another file later makes
        // this load's result be dropped.
        view.setTag(R.id.icon, file);
        // A row without an icon of its own shows its file type's until the thumbnail is there.
        if (holder.getIcon() == null) view.setImageDrawable(MimeTypeRegistry.getInstance(context).getIcon(holder.getMimeType()));
        // Once released, the row keeps the icon it already has.
        if (pool.isShutdown()) return;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable thumbnail = createThumbnail(holder);
                // With no thumbnail nothing is posted, and the type icon set above remains.
                if (thumbnail == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // equals, not identity: a row rebound to a new File object with the same
                        // path still takes this thumbnail.
                        if (file.equals(view.getTag(R.id.icon))) view.setImageDrawable(thumbnail);
                    }
                });
            }
        });
    }

    private Drawable createThumbnail(FileHolder holder) {
        File file = holder.getFile();
        String mime = holder.getMimeType();
        try {
            if (mime.startsWith("image/")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                // Example: a 4000×3000 image gives 3000 / 96 = 31, which the decoder rounds down
                // to 16, decoding about 250×188. Images under 96 pixels, or unreadable ones
                // reporting -1, give 0 or less and fall back to 1.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / SIZE);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } else if (mime.startsWith("video/")) {
                // This call throws when no frame can be read; the catch below turns that into
                // null.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file, new Size(SIZE, SIZE), null);
                return new BitmapDrawable(context.getResources(), bitmap);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                if (info == null) return null;
                ApplicationInfo app = info.applicationInfo;
                // An archive's ApplicationInfo has no source path, so loadIcon needs both set to
                // read the icon from the APK itself.
                app.sourceDir = file.getPath();
                app.publicSourceDir = file.getPath();
                return app.loadIcon(pm);
            }
        } catch (Exception | OutOfMemoryError e) {
            // no thumbnail: the row keeps its type icon
        }
        return null;
    }

    public void pause() {
        pool.pause();
    }

    public void resume() {
        pool.resume();
    }

    public void release() {
        // Resumed first so the pool is not left paused while it shuts down.
        pool.resume();
        pool.shutdownNow();
        // Thumbnails already posted but not yet applied are discarded too.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
