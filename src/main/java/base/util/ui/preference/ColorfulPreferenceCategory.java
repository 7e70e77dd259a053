/*
 * Builds the header view for a preference category, reusing the platform's title TextView when it
 * can and falling back to a new TextView if that cast or creation throws. The view is then
 * restyled with theme colors, a 36dp height, 16dp left padding and 13sp vertically centred text.
 */
package base.util.ui.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;

import com.jaldatra.toolkits.feature_clean.R;

import sdk.ui.theme.ThemeManager;

public class ColorfulPreferenceCategory extends PreferenceCategory {

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the view made by the latest onCreateView call and is replaced on each call.
     */
    private TextView titleView;

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        titleView = null;
        try {
            titleView = (TextView) super.onCreateView(parent);
        } catch (Exception e) {
            // The fallback means the method never returns null, so the styling below always has a
            // view to work on.
            titleView = new TextView(parent.getContext());
        }

        // Styling failures are only logged, so the view comes back unstyled or partly styled
        // rather than breaking category creation.
        try {
            titleView.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_statusbar_bg));
            // The dp values go through DensityUtils so the height and padding scale with screen
            // density.
            titleView.setHeight(DensityUtils.dpToPx(getContext(), 36));
            titleView.setPadding(DensityUtils.dpToPx(getContext(), 16), 0, 0, 0);
            titleView.setTextColor(ThemeManager.getInstance().getColor(R.color.common_statusbar_text_color));
            titleView.setTypeface(Typeface.DEFAULT);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleView;
    }

}
