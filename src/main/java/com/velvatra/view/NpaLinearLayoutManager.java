/*
 * A RecyclerView linear layout manager that behaves like LinearLayoutManager except that
 * predictive item animations are turned off.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NpaLinearLayoutManager extends LinearLayoutManager {
  public NpaLinearLayoutManager(Context context) {
    super(context);
  }

  public NpaLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returning false makes RecyclerView skip predictive animations here.
   */
  @Override public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
