/*
 * Callback with one method that receives a single int code.
 */
package base.util.ui.titlebar;

public interface TitlebarVisibilityListener {

	void onVisibilityChanged(int what);

}
