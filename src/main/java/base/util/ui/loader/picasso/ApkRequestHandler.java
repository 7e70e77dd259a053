/*
 * Serves Picasso requests whose URI scheme is apk by turning the icon inside an APK archive file
 * into PNG bytes. canHandleRequest accepts that scheme, load takes the URI path as the archive
 * path, loadApkBitmap reads the archive through the context's PackageManager and renders its icon,
 * and loadApkStream compresses that bitmap into an in-memory PNG stream that load wraps as a
 * disk-sourced Result. Failures are logged or printed and end in a null stream or null Result
 * rather than a thrown exception.
 */
package base.util.ui.loader.picasso;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.util.LogUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ApkRequestHandler extends RequestHandler {
    public static final String TAG = "a";

    private Context context;

    public ApkRequestHandler(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * PNG is lossless, so the quality of 100 does not change the output. If loadApkBitmap returns
     * null, compress throws a NullPointerException, which is caught here, logged, and turned into
     * a null return.
     */
    private InputStream loadApkStream(String apkFilePath) throws IOException {
        ByteArrayInputStream inputStream = null;
        try {
            Bitmap bitmap = loadApkBitmap(apkFilePath);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e) {
            LogUtil.warn(ApkRequestHandler.class.getSimpleName(), e);
        }
        return inputStream;
    }

    private Bitmap loadApkBitmap(String apkFilePath) {
        Bitmap drawable = null;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info;
            // A file that cannot be parsed as a package gives null here, so the method returns a
            // null bitmap.
            info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Needed to get the icon
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Both directories point at the archive file; on SDKs below FROYO this step is
                    // skipped.
                    appInfo.sourceDir = apkFilePath;
                    appInfo.publicSourceDir = apkFilePath;
                }
                // An icon that is not a BitmapDrawable is drawn onto a new bitmap.
                Drawable icon = appInfo.loadIcon(pm);
                if (icon instanceof BitmapDrawable) {
                    drawable = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no
                    // natural size, and createBitmap rejects sizes of zero or less. Clamping turns
                    // -1 into a 1x1 bitmap.
                    drawable = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(drawable);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }
            }
        } catch (Throwable ignore) {
            // Catching Throwable also covers Errors raised while loading the icon; the result
            // stays null.
            ignore.printStackTrace();
        }
        return drawable;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        boolean canHandleRequest = false;
        try {
            String scheme = data.uri.getScheme();
            LogUtil.info(TAG, "LD::canHandleRequest scheme " + scheme);
            // Calling equals on the literal gives false for a null scheme instead of throwing.
            canHandleRequest = "apk".equals(scheme);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return canHandleRequest;
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Result result = null;
        try {
            String path = data.uri.getPath();
            LogUtil.info(TAG, "LD::load path " + path);
            InputStream stream = loadApkStream(path);
            // Any Throwable from building the Result is printed, and null is returned to Picasso.
            result = new Result(stream, Picasso.LoadedFrom.DISK);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
