/*
 * Implements ViewBinding with an MDRootLayout root from the material-dialogs library, returned by
 * getRoot as its only declared state.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.afollestad.materialdialogs.internal.MDRootLayout;

public final class MdDialogProgressIndeterminateBinding implements ViewBinding {
  @NonNull
  private MDRootLayout rootView;

  @Override
  @NonNull
  public MDRootLayout getRoot() {
    return rootView;
  }
}
