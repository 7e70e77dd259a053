/*
 * Supplies one full-screen page per image URL to a ViewPager. Each page is inflated from a layout.
 * Loading the image is handed to an outside loader callback, which gets the ImageView, the URL,
 * the screen width and a container for showing progress. The inflated page view is itself the key
 * object returned to the pager, so isViewFromObject compares identity and destroyItem removes that
 * same view.
 */
package com.galvirex.imagegallery.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jaldatra.toolkits.feature_clean.R;

import java.util.List;

import app.util.ScreenUtils;

public class FullScreenImageGalleryAdapter extends PagerAdapter {
   // region Member Variables
   private final List<String> imageUrls;
   /**
    * Must be set through setFullScreenImageLoader() before any page is instantiated, or instantiateItem fails with a
    * NullPointerException.
    */
   private FullScreenImageLoader imageLoader;
   // endregion

   // region Constructors
   public FullScreenImageGalleryAdapter(List<String> imageUrls) {
      // The list is stored as given, not copied, so getCount and instantiateItem read whatever it
      // holds at call time.
      this.imageUrls = imageUrls;
   }
   // endregion

   // region Getters/Setters
   public void setFullScreenImageLoader(FullScreenImageLoader imageLoader) {
      this.imageLoader = imageLoader;
   }
   // endregion

   // region PagerAdapter Methods
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // The object is the layout returned by instantiateItem, so casting it back to View and
      // removing it undoes the addView done there.
      container.removeView((View) object);
   }

   @Override
   public int getCount() {
      return imageUrls.size();
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = (LayoutInflater) container.getContext()
                                                          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View imageLayout = inflater.inflate(R.layout.fullscreen_image, null);

      final ImageView iv = (ImageView) imageLayout.findViewById(R.id.iv);
      final LinearLayout progressBarContainer = (LinearLayout) imageLayout.findViewById(R.id.ll);

      String imageUrl = imageUrls.get(position);
      
      // The loader gets the screen width so it can size the image to fill the page, for example
      // requesting a 1080-pixel-wide bitmap on a 1080-pixel screen.
      int screenWidth = ScreenUtils.getScreenWidth(iv.getContext());

      imageLoader.loadFullScreenImage(iv, imageUrl, screenWidth, progressBarContainer);

      container.addView(imageLayout, 0);
      return imageLayout;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key, so reference equality is enough.
      return view == object;
   }
   // endregion

   // region Listener
   public interface FullScreenImageLoader {
      void loadFullScreenImage(ImageView iv, String imageUrl, int screenWidth, LinearLayout progressBarContainer);
   }
   // endregion
}
