/*
 * Serves Picasso requests with the packageDrawable scheme by fetching a named drawable for a given
 * package through ThemeUtil and encoding it as PNG. load splits the URI text into a package name
 * and a drawable name, and loadDrawableStream converts the resulting bitmap into an in-memory
 * stream. Errors at either step are logged or printed and leave the result null.
 */
package base.util.ui.loader.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.LogUtil;

import com.nostra13.universalimageloader.utils.ThemeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PackageDrawableRequestHandler extends RequestHandler {
    public static final String TAG = "c";

    private Context context;

    public PackageDrawableRequestHandler(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Unlike the other handlers there is no try block, and only an exact scheme match is
        // accepted.
        boolean canHandleRequest = "packageDrawable".equals(data.uri.getScheme());
        LogUtil.info(TAG, "LD::canHandleRequest " + data.uri + " " + canHandleRequest);
        return canHandleRequest;
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Result result = null;
        try {
            String[] arr = data.uri.toString().split("/");
            String pkgName = arr[2];
            String drawableName = arr[3];
            LogUtil.info(TAG, "LD::load pkgName/drawableName " + pkgName + "/" + drawableName);
            InputStream stream = loadDrawableStream(pkgName, drawableName);
            result = new Result(stream, Picasso.LoadedFrom.DISK);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private InputStream loadDrawableStream(String pkgName, String drawableName) throws IOException {
        ByteArrayInputStream inputStream = null;
        try {
            // A drawable that is not a BitmapDrawable throws ClassCastException, and a null
            // drawable throws NullPointerException. Both are caught as Exception, so the method
            // returns null.
            Bitmap bitmap = ((BitmapDrawable) ThemeUtil.getDrawableByFileName(getContext(), pkgName, drawableName)).getBitmap();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e) {
            LogUtil.warn(PackageDrawableRequestHandler.class.getSimpleName(), e);
        }
        return inputStream;
    }
}
