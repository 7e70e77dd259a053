package base.util.ui.titlebar;

/**
 * Top Title Bar callback
 *
 */
public interface TitlebarListener {
	/**
	 * Takes no arguments; implementers read whatever state they need.
	 */
	void onTitlebarUpdate();
}
