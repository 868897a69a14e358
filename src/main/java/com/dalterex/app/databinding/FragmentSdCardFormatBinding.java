/*
 * Binds the SD card format layout, a ConstraintLayout root with five children: an ImageView, a
 * RoundTextView and three TextViews. Both inflate overloads go through bind, which resolves the
 * children in field order. It returns a binding only if all five are found; the first missing one
 * aborts with an exception naming its id. The binding keeps the views in final fields and adds no
 * behavior beyond getRoot.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class FragmentSdCardFormatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSdcardBg;

  /**
   * Typed as RoundTextView, so if the view with id tv_go_to is of some other type, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RoundTextView tvGoTo;

  @NonNull
  public final TextView tvSdcardError;

  @NonNull
  public final TextView tvSdcardErrorHint;

  @NonNull
  public final TextView tvSdcardFormat;

  /**
   * Assigns the six views as passed, checking nothing.
   */
  public FragmentSdCardFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSdcardBg, @NonNull RoundTextView tvGoTo,
      @NonNull TextView tvSdcardError, @NonNull TextView tvSdcardErrorHint,
      @NonNull TextView tvSdcardFormat) {
    this.rootView = rootView;
    this.ivSdcardBg = ivSdcardBg;
    this.tvGoTo = tvGoTo;
    this.tvSdcardError = tvSdcardError;
    this.tvSdcardErrorHint = tvSdcardErrorHint;
    this.tvSdcardFormat = tvSdcardFormat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSdCardFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSdCardFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent supplies layout params only, and
    // attaching happens in addView below.
    View root = inflater.inflate(R.layout.fragment_sd_card_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSdCardFormatBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Checks run in the order iv_sdcard_bg, tv_go_to, tv_sdcard_error, tv_sdcard_error_hint,
    // tv_sdcard_format; if only tv_sdcard_error_hint is absent, three lookups succeed, the fourth
    // returns null, and the error names tv_sdcard_error_hint.
    missingId: {
      id = R.id.iv_sdcard_bg;
      ImageView ivSdcardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSdcardBg == null) {
        break missingId;
      }

      id = R.id.tv_go_to;
      RoundTextView tvGoTo = ViewBindings.findChildViewById(rootView, id);
      if (tvGoTo == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_error;
      TextView tvSdcardError = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardError == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_error_hint;
      TextView tvSdcardErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardErrorHint == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_format;
      TextView tvSdcardFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardFormat == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException here.
      return new FragmentSdCardFormatBinding((ConstraintLayout) rootView, ivSdcardBg, tvGoTo,
          tvSdcardError, tvSdcardErrorHint, tvSdcardFormat);
    }
    // Only reached through a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
