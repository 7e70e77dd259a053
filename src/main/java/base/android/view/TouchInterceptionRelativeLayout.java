/*
 * Lets a listener decide, from the down event and each move, whether this layout takes a gesture
 * away from its children. onInterceptTouchEvent records the down point and asks the listener. Once
 * it returns true, Android sends the rest of the gesture to onTouchEvent, which reports moves and
 * the final up or cancel. Both methods share downX and downY, so every offset is measured from the
 * same down point.
 */
package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that asks its listener whether to take a touch gesture away from its children;
 * once taken, the gesture's moves go to the listener instead.
 */
public class TouchInterceptionRelativeLayout extends RelativeLayout {

    public interface TouchInterceptionListener {
        /** diffX and diffY are the distances from the down event; moving is false on the down. */
        boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onDownMotionEvent(MotionEvent ev);

        void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

        void onUpOrCancelMotionEvent(MotionEvent ev);
    }

    private TouchInterceptionListener listener;
    private float downX;
    private float downY;

    public TouchInterceptionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInterceptionListener(TouchInterceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener nothing is intercepted, so the children get the whole gesture.
        if (listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point has to be stored before any move arrives, because both methods
                // subtract it. The listener gets onDownMotionEvent before it is asked whether to
                // intercept.
                downX = ev.getX();
                downY = ev.getY();
                listener.onDownMotionEvent(ev);
                return listener.shouldInterceptTouchEvent(ev, false, 0, 0);
            case MotionEvent.ACTION_MOVE:
                // Offsets are the current position minus the down position. For example, a down at
                // (100, 200) and a move to (130, 180) give diffX 30 and diffY -20.
                return listener.shouldInterceptTouchEvent(ev, true, ev.getX() - downX, ev.getY() - downY);
            default:
                // Up, cancel and pointer actions are never intercepted here.
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, RelativeLayout's own touch handling applies.
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                listener.onMoveMotionEvent(ev, ev.getX() - downX, ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUpOrCancelMotionEvent(ev);
                return true;
            default:
                // Returning true for the other actions, the down included, keeps this view as the
                // target for the rest of the gesture.
                return true;
        }
    }
}
