package com.velvatra;

import android.content.Context;
import android.content.Intent;

import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity;

/**
 * Opens the full-screen image viewer on a list of image paths at one of them.
 */
public class ImageViewerLauncher {

    public static void open(Context context, String[] paths, int index) {
        Intent intent = new Intent(context, FullScreenImageGalleryActivity.class);
        intent.putExtra(FullScreenImageGalleryActivity.KEY_IMAGES, paths);
        intent.putExtra(FullScreenImageGalleryActivity.KEY_POSITION, index);
        context.startActivity(intent);
    }
}
