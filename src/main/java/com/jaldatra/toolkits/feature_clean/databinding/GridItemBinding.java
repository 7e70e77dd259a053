/*
 * Wraps a GridItem as the root view; getRoot returns the stored rootView field with the GridItem
 * type.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import lanbetra.toolbox.full.clean.GridItem;

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private GridItem rootView;

  @Override
  @NonNull
  public GridItem getRoot() {
    return rootView;
  }
}
