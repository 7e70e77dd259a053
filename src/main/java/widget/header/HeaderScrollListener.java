package widget.header;

/**
 * Host of a sliding header: told by its pages whether their list has left its top (paused) and
 * the first visible row.
 */
public interface HeaderScrollListener {
    void onHeaderScroll(boolean paused, int scroll);
}
