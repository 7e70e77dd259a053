/*
 * Holds the data for one result row as read by ResultAdapter: its type, title, description, icon,
 * background color resource, click action and ad view.
 */
package lanbetra.toolbox.full.result;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ResultItem {
    public boolean showAd = false;
    private CharSequence summaryText;
    private String descriptionText;
    private Drawable icon;
    private int backgroundColorRes;
    /**
     * Selects the row layout: 0 is the ad row, 2 the icon/text row, and anything else the tappable
     * row.
     */
    private int itemType;
    private Runnable action;
    private View adView;


    public View getAdView() {
        return adView;
    }

    public Runnable getAction() {
        return action;
    }

    public String getDescription() {
        return descriptionText;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public CharSequence getTitle() {
        return summaryText;
    }

    public int getItemType() {
        return itemType;
    }
}
