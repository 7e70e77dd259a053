/*
 * Implements ViewBinding with a ConstraintLayout root from androidx; getRoot returns the stored
 * rootView field typed as ConstraintLayout.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MainTranLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
