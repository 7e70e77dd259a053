/*
 * Shows image files full screen in a ViewPager built in code, with this activity as the adapter's
 * image loader. onCreate reads the file paths and the start page from the intent. The adapter then
 * calls loadFullScreenImage for each page.
 */
package com.galvirex.imagegallery.library.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvirex.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

/**
 * Full-screen image viewer: pages through the given image files, starting at the given one.
 */
public class FullScreenImageGalleryActivity extends AppCompatActivity implements FullScreenImageGalleryAdapter.FullScreenImageLoader {

    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_POSITION = "KEY_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // With an id, the pager's current page can be saved and restored along with the view
        // hierarchy.
        pager.setId(android.R.id.content + 1);
        setContentView(pager);
        // KEY_IMAGES must be present: Arrays.asList on a null array throws.
        String[] images = getIntent().getStringArrayExtra(KEY_IMAGES);
        FullScreenImageGalleryAdapter adapter = new FullScreenImageGalleryAdapter(Arrays.asList(images));
        adapter.setFullScreenImageLoader(this);
        pager.setAdapter(adapter);
        // Without KEY_POSITION it starts on the first image. ViewPager clamps an out-of-range
        // index.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));
    }

    @Override
    public void loadFullScreenImage(ImageView iv, String imageUrl, int screenWidth, LinearLayout progressBarContainer) {
        // imageUrl is read as a local file path. fit() with centerInside() scales the image down
        // to the view's size, keeping its proportions.
        Picasso.with(iv.getContext()).load(new File(imageUrl)).fit().centerInside().into(iv);
    }
}
