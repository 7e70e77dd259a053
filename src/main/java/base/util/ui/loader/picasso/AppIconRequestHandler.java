/*
 * Serves Picasso requests with the package scheme by loading the launcher icon of an installed
 * application and encoding it as PNG. The URI authority names the package, and PackageManager
 * supplies its icon. A plain bitmap icon is used directly, while an adaptive icon on Android 8.0
 * and later is flattened by drawing its background and foreground layers onto a new bitmap. The
 * bytes are returned as an in-memory stream, with errors logged or printed and giving a null
 * result.
 */
package base.util.ui.loader.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import app.util.LogUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AppIconRequestHandler extends RequestHandler {
    public static final String TAG = "d";

    private Context context;

    public AppIconRequestHandler(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    private InputStream loadPackageIconStream(String pkgName) throws IOException {
        ByteArrayInputStream inputStream = null;
        try {
            // A package that is not installed makes getApplicationInfo throw
            // NameNotFoundException, which the catch below logs before returning null.
            Drawable drawable = getContext().getPackageManager().getApplicationInfo(pkgName, 0).loadIcon(getContext().getPackageManager());
            Bitmap bitmap = null;
            // 计算 bitmap
            if (drawable instanceof BitmapDrawable) {
                // 普通图片的情况
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    drawable instanceof AdaptiveIconDrawable) {
                // Android 8.0 自适应图标的情况
                Drawable[] drawables = new Drawable[2];
                // LayerDrawable draws its layers in array order, so the background goes first and
                // the foreground is painted over it.
                drawables[0] = ((AdaptiveIconDrawable) drawable).getBackground();
                drawables[1] = ((AdaptiveIconDrawable) drawable).getForeground();

                LayerDrawable layerDrawable = new LayerDrawable(drawables);

                // A LayerDrawable reports a size taken from its layers. A size of zero or less
                // makes createBitmap throw, and that is caught as Exception.
                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
            }
            // A drawable that is neither kind leaves bitmap null, so compress throws and the catch
            // yields a null stream.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e) {
            LogUtil.warn(AppIconRequestHandler.class.getSimpleName(), e);
        }
        return inputStream;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        boolean canHandleRequest = false;
        try {
            String scheme = data.uri.getScheme();
            LogUtil.info(TAG, "LD::canHandleRequest scheme " + scheme);
            // Only an exact package scheme matches, and a null scheme gives false.
            canHandleRequest = "package".equals(scheme);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return canHandleRequest;
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Result result = null;
        try {
            String pkgName = data.uri.getAuthority();
            LogUtil.info(TAG, "LD::load pkgName " + pkgName);
            InputStream stream = loadPackageIconStream(pkgName);
            result = new Result(stream, Picasso.LoadedFrom.DISK);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
