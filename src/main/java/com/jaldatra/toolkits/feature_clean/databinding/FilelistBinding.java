/*
 * Implements ViewBinding with a ViewFlipper root; getRoot returns the stored rootView field typed
 * as ViewFlipper.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FilelistBinding implements ViewBinding {
  @NonNull
  private ViewFlipper rootView;

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }
}
