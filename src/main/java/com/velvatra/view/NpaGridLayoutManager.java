/*
 * A RecyclerView grid layout manager that behaves like GridLayoutManager except that predictive
 * item animations are turned off.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NpaGridLayoutManager extends GridLayoutManager {
  public NpaGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returning false makes RecyclerView skip predictive animations here.
   */
  @Override public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
