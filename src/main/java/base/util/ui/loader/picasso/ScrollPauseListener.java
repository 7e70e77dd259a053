/*
 * Supplies the constructor and scroll-state callback signatures that ImageLoader's display methods
 * accept as a listener; the three-argument constructor delegates with a null custom listener.
 */
package base.util.ui.loader.picasso;

import android.widget.AbsListView;

public class ScrollPauseListener {
    public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
