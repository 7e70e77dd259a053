/*
 * RelativeLayout subclass inflatable from XML through its two-argument constructor, adding no
 * behavior.
 */
package lanbetra.toolbox.full.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridItem extends RelativeLayout {
    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
