/*
 * Binding around a single LinearLayout root; getRoot returns that field, and no child views are
 * declared.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FmOptLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
