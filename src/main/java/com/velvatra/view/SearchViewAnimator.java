/*
 * Switches a toolbar between a title-and-menu state and a search state using slide and rotate
 * animations. The constructor loads the six animations and styles the search text field.
 * animateOpen slides the search view in, then 150 ms later slides the title out and rotates the
 * back arrow. animateClose plays the reverse, and collapseSearchImmediately does the same without
 * animation. The open flag on the search view is set only when the slide-in ends and cleared in
 * hideSearchView, so isSearchOpen reports false while opening.
 */
package com.velvatra.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jaldatra.toolkits.feature_clean.R;

import sdk.ui.theme.ThemeManager;

import java.lang.reflect.Field;

public class SearchViewAnimator {

    private TextView titleView;

    private AioSearchView searchView;

    private View backArrowView;

    private View menuView;

    private Animation leftSlideInAnim;

    private Animation rightSlideInAnim;

    private Animation leftSlideOutAnim;

    private Animation rightSlideOutAnim;

    private Animation backOpenRotateAnim;

    private Animation backCloseRotateAnim;

    public SearchViewAnimator(Context context, AioSearchView searchView,
            TextView titleView, View menuView, View backArrowView,
            SearchView.OnQueryTextListener listener) {
        this.searchView = searchView;
        this.titleView = titleView;
        this.backArrowView = backArrowView;
        this.menuView = menuView;

        // A null listener leaves the search view's current query listener in place.
        if (listener != null) {
            this.searchView.setOnQueryTextListener(listener);
        }

        leftSlideInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_slide_in);
        rightSlideInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_slide_in);
        leftSlideOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_slide_out);
        rightSlideOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_slide_out);
        backOpenRotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_back_open_rotate);
        backCloseRotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_back_close_rotate);
        // The cast assumes the view with id search_src_text inside the search view is a
        // SearchAutoComplete.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        searchAutoComplete
                .setTextColor(ThemeManager.getInstance().getColor(R.color.common_search_edit_text));
        searchAutoComplete.setHintTextColor(ThemeManager.getInstance().getColor(R.color.white_61));

        // 需要修改CursorDrawable来源
        try {
            AutoCompleteTextView mSearchSrcTextView = (AutoCompleteTextView) searchView
                    .findViewById(R.id.search_src_text);
            // Reflection writes TextView's private field mCursorDrawableRes so the cursor uses the
            // app drawable. Any failure, such as a missing field or denied access, is printed and
            // the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mSearchSrcTextView, R.drawable.common_color_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by both close paths: it clears the open flag, collapses the action view, drops focus
     * and removes the view from layout.
     */
    private void hideSearchView() {
        searchView.setIsOpen(false);
        searchView.onActionViewCollapsed();
        searchView.clearFocus();
        searchView.setVisibility(View.GONE);
    }

    /**
     * Restores the title and menu at once with no animation, and does nothing unless the search
     * view is flagged open.
     */
    public void collapseSearchImmediately() {
        if (searchView == null)
            return;

        if (searchView.isOpen()) {
            titleView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.VISIBLE);
            hideSearchView();
        }
    }

    /**
     * While closing, the search view stays visible until its slide-out ends. The title shows as
     * soon as its slide-in starts, while the menu returns only when that slide ends.
     */
    public void animateClose() {
        if (searchView == null)
            return;

        if (searchView.isOpen()) {
            backArrowView.startAnimation(backCloseRotateAnim);
            // The listener is reset on every call because these Animation objects are fields
            // shared across calls, so an earlier listener is replaced.
            leftSlideInAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    titleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuView.setVisibility(View.VISIBLE);
                }
            });
            titleView.startAnimation(leftSlideInAnim);

            rightSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideSearchView();
                }
            });
            searchView.startAnimation(rightSlideOutAnim);
        }
    }

    /**
     * Reports the open flag rather than visibility, so it stays false until animateOpen's slide-in
     * has finished.
     */
    public boolean isSearchOpen() {
        if (searchView == null)
            return false;

        return searchView.isOpen();
    }

    /**
     * There is no open check here, so calling this while search is open restarts the slide-in.
     */
    public void animateOpen() {
        if (searchView == null)
            return;

        rightSlideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Expansion and the open flag both wait for the slide-in to end, so a close during
                // the animation finds the flag still false and does nothing.
                searchView.onActionViewExpanded();
                searchView.setIsOpen(true);
            }
        });
        searchView.startAnimation(rightSlideInAnim);
        leftSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Title and menu are removed only after the slide-out finishes, so they stay on
                // screen while the animation plays.
                titleView.setVisibility(View.GONE);
                menuView.setVisibility(View.GONE);
            }
        });
        // The 150 ms delay staggers the title exit and arrow rotation behind the start of the
        // search view's slide-in.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.startAnimation(leftSlideOutAnim);
                backArrowView.startAnimation(backOpenRotateAnim);
            }
        }, 150);
    }

}
