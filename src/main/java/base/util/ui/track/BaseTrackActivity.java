package base.util.ui.track;

import android.app.Activity;

/**
 * Base of the title-bar activities that are not FragmentActivities (BaseTitlebarActivity,
 * BaseTitlebarSimpleActivity): a plain Activity; the title-bar classes do the wiring.
 */
public abstract class BaseTrackActivity extends Activity {
}
