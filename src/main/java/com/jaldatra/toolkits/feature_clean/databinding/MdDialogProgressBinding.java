/*
 * Exposes an MDRootLayout root from the material-dialogs library through ViewBinding's getRoot,
 * holding no child view references at all.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.afollestad.materialdialogs.internal.MDRootLayout;

public final class MdDialogProgressBinding implements ViewBinding {
  @NonNull
  private MDRootLayout rootView;

  @Override
  @NonNull
  public MDRootLayout getRoot() {
    return rootView;
  }
}
