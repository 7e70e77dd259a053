/*
 * Implements ViewBinding with a HomeFunctionView root; getRoot returns the stored rootView field
 * typed as HomeFunctionView.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velvatra.view.HomeFunctionView;

public final class HomeFunctionLayoutBinding implements ViewBinding {
  @NonNull
  private HomeFunctionView rootView;

  @Override
  @NonNull
  public HomeFunctionView getRoot() {
    return rootView;
  }
}
