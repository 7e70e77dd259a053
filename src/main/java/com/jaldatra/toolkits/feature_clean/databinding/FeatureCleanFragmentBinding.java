/*
 * Binds the clean-feature fragment layout to typed view references. inflate builds the view tree
 * from R.layout.feature_clean_fragment and hands its root to bind, which looks up child views by
 * ID in a fixed order and passes them to the private constructor. Callers that already hold an
 * inflated view can call bind directly. The first ID that finds no view stops the lookups and
 * throws a NullPointerException naming that resource, so a returned binding only ever holds
 * non-null views, under a root that must be a NestedScrollView.
 */
package com.jaldatra.toolkits.feature_clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.toolkits.feature_clean.R;

public final class FeatureCleanFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView root;

  /**
   * Each public view field is final and set once in the constructor from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final LinearLayout applicationManage;

  @NonNull
  public final LinearLayout cpuCool;

  @NonNull
  public final TextView cpuCoolTemperature;

  @NonNull
  public final LinearLayout duplicateFile;

  @NonNull
  public final TextView joke;

  @NonNull
  public final LinearLayout oneClickAcceleration;

  @NonNull
  public final TextView ramSizeCleanNow;

  @NonNull
  public final TextView ramSizeDesc;

  @NonNull
  public final ProgressBar ramSizePb;

  @NonNull
  public final LinearLayout restClean;

  @NonNull
  public final TextView romSizeCleanNow;

  @NonNull
  public final TextView romSizeDesc;

  @NonNull
  public final ProgressBar romSizePb;

  /**
   * Private, so bind is the only caller. It takes every view bind looks up but keeps only the root
   * and the thirteen views exposed as fields.
   */
  private FeatureCleanFragmentBinding(@NonNull NestedScrollView root,
      @NonNull LinearLayout applicationManage, @NonNull LinearLayout bigFile,
      @NonNull LinearLayout cpuCool, @NonNull TextView cpuCoolTemperature,
      @NonNull LinearLayout duplicateFile, @NonNull TextView joke,
      @NonNull LinearLayout oneClickAcceleration, @NonNull LinearLayout powerSaving,
      @NonNull TextView ramSizeCleanNow, @NonNull TextView ramSizeDesc,
      @NonNull ProgressBar ramSizePb, @NonNull TextView ramSizeTitle,
      @NonNull LinearLayout restClean, @NonNull TextView romSizeCleanNow,
      @NonNull TextView romSizeDesc, @NonNull ProgressBar romSizePb,
      @NonNull TextView romSizeTitle, @NonNull LinearLayout samePhoto,
      @NonNull LinearLayout systemInfo) {
    this.root = root;
    this.applicationManage = applicationManage;
    this.cpuCool = cpuCool;
    this.cpuCoolTemperature = cpuCoolTemperature;
    this.duplicateFile = duplicateFile;
    this.joke = joke;
    this.oneClickAcceleration = oneClickAcceleration;
    this.ramSizeCleanNow = ramSizeCleanNow;
    this.ramSizeDesc = ramSizeDesc;
    this.ramSizePb = ramSizePb;
    this.restClean = restClean;
    this.romSizeCleanNow = romSizeCleanNow;
    this.romSizeDesc = romSizeDesc;
    this.romSizePb = romSizePb;
  }

  /**
   * Returns the same NestedScrollView on every call, satisfying ViewBinding with a narrower return
   * type than View.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Inflates without attaching so that the root keeps layout params generated by parent, then
   * attaches by hand only if asked. When attachToParent is true, parent must be non-null or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static FeatureCleanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // without adding the view, so inflate returns the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.feature_clean_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves nineteen child IDs under rootView and returns a binding only if all of them are
   * found. rootView must itself be a NestedScrollView, or the cast in the return statement throws
   * a ClassCastException.
   */
  @NonNull
  public static FeatureCleanFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported after the block.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while id
    // still holds the ID that failed. The label and the later local variable share a name without
    // clashing, since Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.feature_clean_application_manage;
      LinearLayout applicationManage = rootView.findViewById(id);
      if (applicationManage == null) {
        break missingId;
      }

      id = R.id.feature_clean_big_file;
      LinearLayout bigFile = rootView.findViewById(id);
      if (bigFile == null) {
        break missingId;
      }

      id = R.id.feature_clean_cpu_cool;
      LinearLayout cpuCool = rootView.findViewById(id);
      if (cpuCool == null) {
        break missingId;
      }

      id = R.id.feature_clean_cpu_cool_temperature_tv;
      TextView cpuCoolTemperature = rootView.findViewById(id);
      if (cpuCoolTemperature == null) {
        break missingId;
      }

      id = R.id.feature_clean_duplicate_file;
      LinearLayout duplicateFile = rootView.findViewById(id);
      if (duplicateFile == null) {
        break missingId;
      }

      id = R.id.feature_clean_joke;
      TextView joke = rootView.findViewById(id);
      if (joke == null) {
        break missingId;
      }

      id = R.id.feature_clean_one_click_acceleration;
      LinearLayout oneClickAcceleration = rootView.findViewById(id);
      if (oneClickAcceleration == null) {
        break missingId;
      }

      id = R.id.feature_clean_power_saving;
      LinearLayout powerSaving = rootView.findViewById(id);
      if (powerSaving == null) {
        break missingId;
      }

      id = R.id.feature_clean_ram_size_clean_now;
      TextView ramSizeCleanNow = rootView.findViewById(id);
      if (ramSizeCleanNow == null) {
        break missingId;
      }

      id = R.id.feature_clean_ram_size_desc;
      TextView ramSizeDesc = rootView.findViewById(id);
      if (ramSizeDesc == null) {
        break missingId;
      }

      id = R.id.feature_clean_ram_size_pb;
      ProgressBar ramSizePb = rootView.findViewById(id);
      if (ramSizePb == null) {
        break missingId;
      }

      id = R.id.feature_clean_ram_size_title;
      TextView ramSizeTitle = rootView.findViewById(id);
      if (ramSizeTitle == null) {
        break missingId;
      }

      id = R.id.feature_clean_rest_clean;
      LinearLayout restClean = rootView.findViewById(id);
      if (restClean == null) {
        break missingId;
      }

      id = R.id.feature_clean_rom_size_clean_now;
      TextView romSizeCleanNow = rootView.findViewById(id);
      if (romSizeCleanNow == null) {
        break missingId;
      }

      id = R.id.feature_clean_rom_size_desc;
      TextView romSizeDesc = rootView.findViewById(id);
      if (romSizeDesc == null) {
        break missingId;
      }

      id = R.id.feature_clean_rom_size_pb;
      ProgressBar romSizePb = rootView.findViewById(id);
      if (romSizePb == null) {
        break missingId;
      }

      id = R.id.feature_clean_rom_size_title;
      TextView romSizeTitle = rootView.findViewById(id);
      if (romSizeTitle == null) {
        break missingId;
      }

      id = R.id.feature_clean_same_photo;
      LinearLayout samePhoto = rootView.findViewById(id);
      if (samePhoto == null) {
        break missingId;
      }

      id = R.id.feature_clean_system_info;
      LinearLayout systemInfo = rootView.findViewById(id);
      if (systemInfo == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. Several of the views found here are
      // passed in but not kept as fields.
      return new FeatureCleanFragmentBinding((NestedScrollView) rootView, applicationManage,
          bigFile, cpuCool, cpuCoolTemperature, duplicateFile, joke, oneClickAcceleration,
          powerSaving, ramSizeCleanNow, ramSizeDesc, ramSizePb, ramSizeTitle, restClean,
          romSizeCleanNow, romSizeDesc, romSizePb, romSizeTitle, samePhoto, systemInfo);
    }
    // Turns the numeric ID into its full resource name. For example, if the third lookup fails, id
    // is still R.id.feature_clean_cpu_cool, the later lookups never run, and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
