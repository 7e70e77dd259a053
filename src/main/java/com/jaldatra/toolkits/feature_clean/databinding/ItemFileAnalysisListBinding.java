/*
 * Holds a RelativeLayout root and returns it from getRoot, satisfying ViewBinding with a type
 * narrower than View.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFileAnalysisListBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
