/*
 * An Activity that loads an image from a given address into an ImageView through ImageLoader,
 * passing a placeholder drawable along.
 */
package base.util.ui.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import base.util.ui.loader.picasso.ImageLoader;

/**
 * 加载器Activity
 *
 *
 */
public class LoaderActivity extends Activity implements LoaderHost {

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView imageView, String avatar, Drawable placeholder) {
		ImageLoader.getInstance(getApplicationContext()).displayWithPlaceholder(imageView, avatar, placeholder);
	}
}
