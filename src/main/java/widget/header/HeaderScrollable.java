package widget.header;

/**
 * A page under a sliding header, told each time the header moves.
 */
public interface HeaderScrollable {
    void onHeaderMoved(boolean hidden, float offset, int headerHeight);
}
