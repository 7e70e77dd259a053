/*
 * A RelativeLayout that calls an optional DrawListener each time it draws, after its children have
 * been drawn, so the callback runs on the finished frame.
 */
package lanbetra.toolbox.full.boost;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BoostViewContainer extends RelativeLayout {

    private DrawListener drawListener;

    public BoostViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(drawListener != null) {
            drawListener.onDraw();
        }
    }

    public interface DrawListener {
        void onDraw();
    }
}
