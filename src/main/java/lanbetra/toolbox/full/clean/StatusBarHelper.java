package lanbetra.toolbox.full.clean;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * The status strip under a page's header (statusbar_ll): its left and right texts, and its progress
 * line while work runs; and the page's loading spinner.
 */
public class StatusBarHelper {

    public static void setStatusText(View statusBar, String text) {
        setLeftText((TextView) statusBar.findViewById(R.id.statusbar_left_tv), text);
    }

    public static void setStatusValue(View statusBar, String text) {
        setRightText((TextView) statusBar.findViewById(R.id.statusbar_right_tv), text);
    }

    public static void setStatusProgress(View statusBar, int progress, int max) {
        ProgressBar bar = statusBar.findViewById(R.id.statusbar_progress);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setVisibility(View.VISIBLE);
    }

    public static void setStatusVisible(View statusBar, boolean visible) {
        statusBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the page's spinner and the strip's progress line. */
    public static void setLoading(Fragment fragment, boolean loading) {
        View root = fragment.getView();
        int visibility = loading ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.progressbar_circle_pb).setVisibility(visibility);
        root.findViewById(R.id.statusbar_progress).setVisibility(visibility);
    }

    public static void setLeftText(TextView view, String text) {
        view.setText(text);
    }

    public static void setRightText(TextView view, String text) {
        view.setText(text);
    }
}
