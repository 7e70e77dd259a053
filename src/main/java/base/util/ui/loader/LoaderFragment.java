/*
 * A Fragment that loads images through ImageLoader with a placeholder drawable. Its list binding
 * hooks have empty bodies.
 */
package base.util.ui.loader;

import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import base.util.ui.loader.picasso.ImageLoader;

public class LoaderFragment extends Fragment implements LoaderHost {

	public void bindListView(ListView listView) {
	}

	public void bindExpandableList(ExpandableListView listView) {
	}

	public void loadImage(ImageView imageView, String avatar, Drawable placeholder) {
		// getContext returns null while the fragment is not attached to a host.
		ImageLoader.getInstance(getContext()).displayWithPlaceholder(imageView, avatar, placeholder);
	}
}
