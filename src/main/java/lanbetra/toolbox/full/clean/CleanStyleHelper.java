package lanbetra.toolbox.full.clean;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.toolbox.full.boost.widget.ProgressButton;

import sdk.ui.theme.ThemeManager;
import ui.statusbar.util.StatusBarUtil;

/**
 * The looks of a clean page: its action button (progress_button) while there is work for it
 * (active) or none (inactive), the screen's header and the status bar.
 */
public class CleanStyleHelper {

    public static void applyActiveStyle(Fragment fragment) {
        button(fragment).setButtonBackground(ThemeManager.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
    }

    public static void applyInactiveStyle(Fragment fragment) {
        button(fragment).button.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.v8_common_bg));
    }

    /** Paints the screen's header in the calm colour. */
    public static void applyInactiveStyle(Activity activity) {
        View header = activity.findViewById(R.id.header);
        if (header != null) {
            header.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_statusbar_bg));
        }
    }

    public static void setButtonTextColor(Fragment fragment, int color) {
        button(fragment).setButtonTextColor(color);
    }

    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, R.id.titlebar, ThemeManager.getInstance().getColor(R.color.common_statusbar_bg));
    }

    private static ProgressButton button(Fragment fragment) {
        return fragment.getView().findViewById(R.id.progress_button);
    }
}
