/*
 * Implements ViewBinding with a FileOperationLayout root; getRoot returns the stored rootView
 * field with that narrower type.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velvatra.view.FileOperationLayout;

public final class FileOperationBinding implements ViewBinding {
  @NonNull
  private FileOperationLayout rootView;

  @Override
  @NonNull
  public FileOperationLayout getRoot() {
    return rootView;
  }
}
