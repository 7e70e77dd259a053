/*
 * Serves Picasso requests with the video scheme by taking the first frame of a video file as its
 * thumbnail. The URI path is read with MediaMetadataRetriever, the frame is scaled down so its
 * longer side is at most 128 pixels, and the bitmap is returned directly in the Result, with no
 * PNG encoding. An unreadable file or a missing frame gives a null result.
 */
package base.util.ui.loader.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util.LogUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * 自定义加载视频封面
 */
public class VideoRequestHandler extends RequestHandler {
    public static final String TAG = "f";

    public VideoRequestHandler(Context context) {
    }

    @Override
    public boolean canHandleRequest(Request data) {
        boolean canHandleRequest = false;
        try {
            String scheme = data.uri.getScheme();
            LogUtil.info(TAG, "LD::canHandleRequest scheme " + scheme);
            canHandleRequest = "video".equals(scheme);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return canHandleRequest;
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        String path = data.uri.getPath();
        LogUtil.info(TAG, "LD::load pkgName " + path);
        Result result = null;
        try {
            Bitmap bitmap = retrieveVideoFrame(path);
            // A null frame leaves the result null instead of building a Result around it.
            if (bitmap != null) {
                result = new Result(bitmap, Picasso.LoadedFrom.MEMORY);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap retrieveVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bm = null;

        try {
            // An unreadable path makes setDataSource throw IllegalArgumentException, a
            // RuntimeException, so bm stays null.
            retriever.setDataSource(path);
            // The time is in microseconds, so 0 asks for the frame at the start of the video.
            bm = retriever.getFrameAtTime(0);
        } catch(RuntimeException e){
            // Unreadable source: no frame
        }
        finally {
            try {
                // release runs on every path and frees the retriever's native resources, even when
                // reading failed.
                retriever.release();
            } catch(Exception e) {
                // Ignore failures while cleaning up.
            }
        }

        if (bm == null) {
            return null;
        }

        int width = bm.getWidth();
        int height = bm.getHeight();
        float max = Math.max(width, height);
        if (max > 128) {
            // max is a float, so this is float division. A 1920x1080 frame gives 128/1920, so w
            // rounds to 128 and h to 72. Frames of 128 pixels or smaller keep their size.
            float scale = 128/max;
            int w = Math.round(scale * width);
            int h = Math.round(scale * height);
            bm = Bitmap.createScaledBitmap(bm, w, h, true);
        }
        return bm;
    }
}
