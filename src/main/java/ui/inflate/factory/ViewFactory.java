package ui.inflate.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The skin's inflater factory for a dialog's views. The app has one skin (sdk.ui.theme
 * ThemeManager, the app's own resources), so it leaves every view to the inflater's own
 * factories; release has nothing to let go.
 */
public class ViewFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void release() {
    }
}
