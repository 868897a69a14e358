/*
 * Gives typed access to the views of the refrigerator settings screen layout. Callers obtain an
 * instance either by inflating the layout through one of the two inflate overloads or by wrapping
 * an already inflated hierarchy with bind. Both inflate paths end in bind, which resolves every
 * child view by ID before the constructor stores them. An instance exists only when all fourteen
 * views were found, so the fields can be read without null checks.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.R;

public final class FragmentRefrigeratorSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView ivRefBack;

  @NonNull
  public final LinearLayoutCompat llMaxControl;

  @NonNull
  public final LinearLayoutCompat llMinControl;

  @NonNull
  public final LinearLayoutCompat llRefAppMsg;

  @NonNull
  public final LinearLayoutCompat llRename;

  @NonNull
  public final LinearLayoutCompat llReset;

  @NonNull
  public final LinearLayoutCompat llTempUnitChange;

  @NonNull
  public final MaterialTextView tvDeviceName;

  @NonNull
  public final MaterialTextView tvRefAbout;

  @NonNull
  public final MaterialTextView tvRefSettingTitle;

  @NonNull
  public final MaterialTextView tvTempUnit;

  @NonNull
  public final View viewRefDivider;

  /**
   * Only stores the references and checks nothing, so direct callers must pass views from the same
   * inflated hierarchy that bind would find.
   */
  public FragmentRefrigeratorSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageView ivRefBack,
      @NonNull LinearLayoutCompat llMaxControl, @NonNull LinearLayoutCompat llMinControl,
      @NonNull LinearLayoutCompat llRefAppMsg, @NonNull LinearLayoutCompat llRename,
      @NonNull LinearLayoutCompat llReset, @NonNull LinearLayoutCompat llTempUnitChange,
      @NonNull MaterialTextView tvDeviceName, @NonNull MaterialTextView tvRefAbout,
      @NonNull MaterialTextView tvRefSettingTitle, @NonNull MaterialTextView tvTempUnit,
      @NonNull View viewRefDivider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivRefBack = ivRefBack;
    this.llMaxControl = llMaxControl;
    this.llMinControl = llMinControl;
    this.llRefAppMsg = llRefAppMsg;
    this.llRename = llRename;
    this.llReset = llReset;
    this.llTempUnitChange = llTempUnitChange;
    this.tvDeviceName = tvDeviceName;
    this.tvRefAbout = tvRefAbout;
    this.tvRefSettingTitle = tvRefSettingTitle;
    this.tvTempUnit = tvTempUnit;
    this.viewRefDivider = viewRefDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so layout
    // attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that the inflater returns the layout's own root rather
    // than the parent. The parent is still passed so the root gets matching layout params.
    // Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.fragment_refrigerator_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the failing ID.
    // When all lookups succeed, the method returns from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iv_ref_back;
      AppCompatImageView ivRefBack = rootView.findViewById(id);
      if (ivRefBack == null) {
        break missingId;
      }

      id = R.id.ll_max_control;
      LinearLayoutCompat llMaxControl = rootView.findViewById(id);
      if (llMaxControl == null) {
        break missingId;
      }

      id = R.id.ll_min_control;
      LinearLayoutCompat llMinControl = rootView.findViewById(id);
      if (llMinControl == null) {
        break missingId;
      }

      id = R.id.ll_ref_app_msg;
      LinearLayoutCompat llRefAppMsg = rootView.findViewById(id);
      if (llRefAppMsg == null) {
        break missingId;
      }

      id = R.id.ll_rename;
      LinearLayoutCompat llRename = rootView.findViewById(id);
      if (llRename == null) {
        break missingId;
      }

      id = R.id.ll_reset;
      LinearLayoutCompat llReset = rootView.findViewById(id);
      if (llReset == null) {
        break missingId;
      }

      id = R.id.ll_temp_unit_change;
      LinearLayoutCompat llTempUnitChange = rootView.findViewById(id);
      if (llTempUnitChange == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      MaterialTextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_ref_about;
      MaterialTextView tvRefAbout = rootView.findViewById(id);
      if (tvRefAbout == null) {
        break missingId;
      }

      id = R.id.tv_ref_setting_title;
      MaterialTextView tvRefSettingTitle = rootView.findViewById(id);
      if (tvRefSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_temp_unit;
      MaterialTextView tvTempUnit = rootView.findViewById(id);
      if (tvTempUnit == null) {
        break missingId;
      }

      id = R.id.view_ref_divider;
      View viewRefDivider = rootView.findViewById(id);
      if (viewRefDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child view was found.
      return new FragmentRefrigeratorSettingBinding((ConstraintLayout) rootView, barrier, ivRefBack,
          llMaxControl, llMinControl, llRefAppMsg, llRename, llReset, llTempUnitChange,
          tvDeviceName, tvRefAbout, tvRefSettingTitle, tvTempUnit, viewRefDivider);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry_name, so the
    // message names the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported with an exception rather than a null result, so a returned
    // binding always has all of its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
