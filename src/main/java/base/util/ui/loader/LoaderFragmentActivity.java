/*
 * A FragmentActivity with three ways to load an image into an ImageView through the ImageLoader it
 * gets with the application context. It can use a resource placeholder with a ScrollPauseListener,
 * a placeholder drawable alone, or a drawable with a listener.
 */
package base.util.ui.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import base.util.ui.loader.picasso.ImageLoader;
import base.util.ui.loader.picasso.ScrollPauseListener;

public class LoaderFragmentActivity extends FragmentActivity implements LoaderHost {

	/**
	 * pic_placeholder is an int resource id rather than a Drawable.
	 */
	public void loadImageWithError(ImageView imageview, String image, int pic_placeholder, ScrollPauseListener options) {
		ImageLoader.getInstance(getApplicationContext())
				.displayWithResourcePlaceholder(imageview, image, pic_placeholder, options);
	}

	public void loadImage(ImageView imageView, String avatar, Drawable placeholder) {
		ImageLoader.getInstance(getApplicationContext()).displayWithPlaceholder(imageView, avatar, placeholder);
	}
	
	public void loadImageWithOptions(ImageView imageview,
			String url, Drawable placeholderdrawable,ScrollPauseListener options) {
		ImageLoader.getInstance(getApplicationContext()).displayWithPlaceholderAndListener(imageview, url, placeholderdrawable, options);
	}
}
