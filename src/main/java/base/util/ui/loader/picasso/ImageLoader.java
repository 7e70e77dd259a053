/*
 * Offers one shared entry point for loading images into views, backed by two Picasso instances.
 * The global instance handles null URLs, which fall back to a default icon, as well as numeric
 * drawable URLs, files and any other URL. A second instance carries the custom apk, package,
 * packageDrawable and video handlers and receives the URLs with those prefixes. Every loadImage
 * request is fitted to its target view, and the display methods add the same image as placeholder
 * and error image.
 */
package base.util.ui.loader.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.LogUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;

public class ImageLoader {
    public static final String TAG = "e";

    /**
     * Created lazily by getInstance; later calls reuse it whatever context they pass.
     */
    private static ImageLoader instance;

    private Picasso picasso;
    private Picasso handlerPicasso;

    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
        this.picasso = Picasso.with(context);

        // A separate instance keeps the custom handlers out of the global Picasso that other code
        // may share.
        this.handlerPicasso = new Picasso.Builder(getContext())
                .addRequestHandler(new ApkRequestHandler(getContext()))
                .addRequestHandler(new AppIconRequestHandler(getContext()))
                .addRequestHandler(new PackageDrawableRequestHandler(getContext()))
                .addRequestHandler(new VideoRequestHandler(getContext()))
                .build();

    }

    private RequestCreator createRequest(String url) {
        LogUtil.info(TAG, "LD::load " + url);

        RequestCreator request;
        // A null URL loads the default icon resource instead of failing.
        if (url == null) {
            request = picasso.load(R.drawable.common_default_icon);
        } else if (url.startsWith("apk") ||
                url.startsWith("package") ||
                url.startsWith("packageDrawable") ||
                url.startsWith("customPackageDrawable") ||
                url.startsWith("video")) {
            // Prefixes are checked on the raw string, and packageDrawable already matches the
            // package prefix. The handler Picasso then picks a handler by exact scheme.
            request = handlerPicasso.load(url);

        } else if (url.startsWith("drawable")) {
            String[] arr = url.split("://");

            int drawableId = Integer.parseInt(arr[1]);
            request = picasso.load(drawableId);
        } else {
            // Remaining strings, such as http URLs or file paths, go to the global Picasso
            // unchanged.
            request = picasso.load(url);
        }

        return request;
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton never holds the caller's
            // activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public RequestCreator loadFile(@NonNull File file) {
        return picasso.load(file);
    }

    public RequestCreator loadImage(String url) {
        // fit delays resizing until the target view has been measured, so the request must end in
        // into with an ImageView.
        RequestCreator requestCreator = createRequest(url).fit();
        return requestCreator;
    }

    public void displayWithResourcePlaceholder(ImageView imageView, String resUrl, int placeHolderId, ScrollPauseListener listener) {
        RequestCreator request = loadImage(resUrl)
                .error(placeHolderId)
                .placeholder(placeHolderId);
        // The same resource serves as placeholder and error image.
        request.into(imageView);
    }

    public void displayWithPlaceholder(ImageView icon, String iconUrl, Drawable placeHolder) {
        RequestCreator request = loadImage(iconUrl)
                .error(placeHolder)
                .placeholder(placeHolder);
        request.into(icon);
    }

    public void displayWithPlaceholderAndListener(ImageView imageView, String resUrl, Drawable placeHolder, ScrollPauseListener listener) {
        RequestCreator request = loadImage(resUrl)
                .error(placeHolder)
                .placeholder(placeHolder);
        request.into(imageView);
    }
}
