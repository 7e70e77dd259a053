package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * Root of common_empty_layout: the text shown where a list has nothing to show.
 */
public class CommonEmptyView extends LinearLayout {

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String text) {
        ((TextView) findViewById(R.id.tv_empty)).setText(text);
    }
}
