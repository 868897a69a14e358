/*
 * Binds the two option text views, tv_temp_unit_c and tv_temp_unit_f, of the
 * dialog_select_temp_unit layout. inflate builds the layout and hands its root to bind, which
 * finds both by id and returns the binding, or throws naming the first one missing.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.R;

public final class DialogSelectTempUnitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvTempUnitC;

  @NonNull
  public final MaterialTextView tvTempUnitF;

  public DialogSelectTempUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvTempUnitC, @NonNull MaterialTextView tvTempUnitF) {
    this.rootView = rootView;
    this.tvTempUnitC = tvTempUnitC;
    this.tvTempUnitF = tvTempUnitF;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTempUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTempUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the root detached while still taking layout params from parent.
    // attachToParent adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_temp_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTempUnitBinding bind(@NonNull View rootView) {
    int id;
    // If tv_temp_unit_c is missing, the block exits before tv_temp_unit_f is searched, and the
    // message reports tv_temp_unit_c even when both are absent.
    missingId: {
      id = R.id.tv_temp_unit_c;
      MaterialTextView tvTempUnitC = rootView.findViewById(id);
      if (tvTempUnitC == null) {
        break missingId;
      }

      id = R.id.tv_temp_unit_f;
      MaterialTextView tvTempUnitF = rootView.findViewById(id);
      if (tvTempUnitF == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // ConstraintLayout.
      return new DialogSelectTempUnitBinding((ConstraintLayout) rootView, tvTempUnitC, tvTempUnitF);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
