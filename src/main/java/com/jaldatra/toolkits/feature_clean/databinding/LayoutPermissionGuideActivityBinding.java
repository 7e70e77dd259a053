/*
 * Exposes a RelativeLayout as the root view through ViewBinding's getRoot method, holding no
 * references to any child views here.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutPermissionGuideActivityBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
