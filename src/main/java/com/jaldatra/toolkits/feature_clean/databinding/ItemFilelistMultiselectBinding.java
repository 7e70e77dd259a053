/*
 * Implements ViewBinding with a CheckableFileListItem root; getRoot returns the stored rootView
 * field typed as CheckableFileListItem itself.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velvatra.view.CheckableFileListItem;

public final class ItemFilelistMultiselectBinding implements ViewBinding {
  @NonNull
  private CheckableFileListItem rootView;

  @Override
  @NonNull
  public CheckableFileListItem getRoot() {
    return rootView;
  }
}
