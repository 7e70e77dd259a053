/*
 * Wraps a list adapter so that dismissing items first slides their visible rows off to the left
 * one after another, and only then reports the positions to a dismiss callback. animateDismiss
 * finds the on-screen rows for the given positions and gives each a 300 ms slide. The slides start
 * at 60, 160, 260 ms and so on. dismissItems runs when the whole set ends, or at once if no row is
 * visible. The callback receives positions sorted from highest to lowest. The list view must be
 * set on the decorator before animateDismiss is called.
 */
package lanbetra.toolbox.full.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CoolerAnimateDismissAdapter extends BaseAdapterDecorator {
    private final OnDismissCallback dismissCallback;

    public CoolerAnimateDismissAdapter(BaseAdapter adapter, OnDismissCallback dismissCallback) {
        super(adapter);
        this.dismissCallback = dismissCallback;
    }

    /**
     * Slides the row left by its full width. At the end it hides the row (4 is View.INVISIBLE) and
     * resets translationX to 0, so a recycled view is laid out at its normal place again.
     */
    private Animator createDismissAnimator(final View view) {
        int width = view.getWidth();
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, (float) (-width)});
        translate.setDuration(300L);
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(4);
                ViewHelper.setTranslationX(view, 0.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animSet.play(translate);
        return animSet;
    }

    /**
     * Collects children of the list whose mapped position is in the set; positions with no child view
     * get no animation.
     */
    private List<View> findViewsToDismiss(Collection<Integer> positions) {
        List<View> tmp = new ArrayList<>();
        for (int i = 0; i < getAbsListView().getChildCount(); i++) {
            View list_view = getAbsListView().getChildAt(i);
            // Maps each attached child back to its adapter position. Boxing to Integer lets
            // contains compare against the Integer collection.
            if (positions.contains(Integer.valueOf(AdapterViewUtil.getPositionForView(getAbsListView(), list_view)))) {
                tmp.add(list_view);
            }
        }
        return tmp;
    }

    private void dismissItems(Collection<Integer> positions) {
        // Sorts ascending, then fills the array from the back, so {2, 7, 4} becomes [7, 4, 2].
        // Removing highest first means earlier removals don't shift indices still to be removed.
        // Duplicates are kept.
        ArrayList<Integer> positions_reverse_sorted = new ArrayList<>(positions);
        Collections.sort(positions_reverse_sorted);
        int[] positions_array = new int[positions_reverse_sorted.size()];
        for (int i = 0; i < positions_reverse_sorted.size(); i++) {
            positions_array[i] = positions_reverse_sorted.get(positions_reverse_sorted.size() - 1 - i).intValue();
        }
        this.dismissCallback.onDismiss(getAbsListView(), positions_array);
    }

    public AnimatorSet animateDismiss(Collection<Integer> positions) {
        AnimatorSet dismissAnimation;
        // Works on a copy, so later changes to the caller's collection don't alter which rows
        // animate or which positions are reported.
        final ArrayList<Integer> copy = new ArrayList<>(positions);
        if (getAbsListView() == null) {
            throw new IllegalStateException("Call setAbsListView() on this CoolerAnimateDismissAdapter before calling setAdapter()!");
        }
        List<View> v = findViewsToDismiss(copy);
        // The first row waits 60 ms, and each further row starts 100 ms after the previous one.
        int i = 60;
        if (v.isEmpty()) {
            // Nothing on screen to animate, so the callback fires synchronously and null is
            // returned; callers must handle the null result.
            dismissItems(copy);
            dismissAnimation = null;
        } else {
            List<Animator> tmp = new ArrayList<>();
            for (View list_view : v) {
                Animator anim = createDismissAnimator(list_view);
                anim.setStartDelay((long) i);
                i += 100;
                tmp.add(anim);
            }
            dismissAnimation = new AnimatorSet();
            dismissAnimation.playTogether(tmp.toArray(new Animator[tmp.size()]));
            dismissAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fires once, after every row animation has ended. It reports all copied
                    // positions, including those with no visible row.
                    CoolerAnimateDismissAdapter.this.dismissItems(copy);
                }
            });
            dismissAnimation.start();
        }
        return dismissAnimation;
    }
}
