package sdk.ui.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jaldatra.base.BaseAppConfig;

/**
 * The app's skin: colours and drawables resolved from the app's resources. CleanInitializer
 * initialises it; before that it reads the application context that BaseAppConfig holds.
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private Context context;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        return context != null ? context : BaseAppConfig.INSTANCE.getAppContext();
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /**
     * A skinned screen (base.util.ui.activity.BaseActivity2) attaches while shown and detaches
     * when destroyed. The app has one skin, which never changes, so no attached screen is ever
     * re-skinned: there is nothing to keep.
     */
    public void attach(Activity activity) {
    }

    public void detach(Activity activity) {
    }
}
