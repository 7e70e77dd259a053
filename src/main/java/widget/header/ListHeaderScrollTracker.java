package widget.header;

import android.view.View;
import android.widget.ListView;

/**
 * Follows a page's list for the sliding header: tells the header's host, on each scroll, whether
 * the list has left its top and which row is first.
 */
public class ListHeaderScrollTracker {

    private final ListView listView;

    public ListHeaderScrollTracker(ListView listView) {
        this.listView = listView;
    }

    public void onScroll(int firstVisibleItem, HeaderScrollListener host) {
        View first = listView.getChildAt(0);
        host.onHeaderScroll(firstVisibleItem > 0 || (first != null && first.getTop() < 0), firstVisibleItem);
    }
}
