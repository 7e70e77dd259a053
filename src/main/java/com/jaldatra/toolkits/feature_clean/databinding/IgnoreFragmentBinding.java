/*
 * Wraps a LinearLayout root for ViewBinding; getRoot returns that stored field, and no child view
 * references exist.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IgnoreFragmentBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
