/*
 * Custom RelativeLayout that wires up its title bar once its XML children are inflated. It sets
 * the title text, the action icon text and the theme colors, and exposes the list view used for
 * the clean animation. getAnimListView returns null until onFinishInflate has run initViews,
 * because that is where all child lookups happen.
 */
package lanbetra.toolbox.full.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.ui.titlebar.TitlebarView;

import com.jaldatra.toolkits.feature_clean.R;

import sdk.ui.theme.ThemeManager;

public class CleanAnimWindow extends RelativeLayout implements View.OnClickListener {
    private ListView animListView;
    private TitlebarView titlebar;

    /**
     * Registered as the title bar's click listener but empty, so taps on the title bar have no
     * effect.
     */
    @Override
    public void onClick(View view) {
    }

    public CleanAnimWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanAnimWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.system_cache_title);
        this.titlebar = (TitlebarView) findViewById(R.id.container_rl);
        if (this.titlebar != null) {
            this.titlebar.setOnClickListener(this);
        }
        this.titlebar.setAdVisible(false);
        this.titlebar.setActionText("{AIO_ICON_SOLID_CLEAN}");
        // Colors are read from ThemeManager once, at inflation time.
        this.titlebar.setActionTextColor(ThemeManager.getInstance().getColor(R.color.common_home_blue));
        findViewById(R.id.rootview).setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_bg));
        this.animListView = (ListView) findViewById(R.id.lv_clean_anim);
    }

    public ListView getAnimListView() {
        return this.animListView;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after the superclass finishes inflating, so initViews must come
        // after this call and not from a constructor.
        super.onFinishInflate();
        initViews();
    }
}
