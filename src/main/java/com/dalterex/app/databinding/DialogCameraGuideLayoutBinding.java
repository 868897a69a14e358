/*
 * Binds the dialog_camera_guide_layout layout, whose root is a NestedScrollView, to typed fields.
 * inflate builds the tree and passes it to bind, which looks up thirteen children by ID in a fixed
 * order. It stops at the first one missing and throws with its resource name; otherwise it hands
 * all views to the constructor. scrollView is not looked up but is the root itself.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCameraGuideLayoutBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout acitonbarLayout;

  @NonNull
  public final TextView btnAddCamera;

  @NonNull
  public final TextView btnAddHelp;

  @NonNull
  public final ImageView btnCloseDialog;

  @NonNull
  public final TextView btnConCamera;

  @NonNull
  public final ConstraintLayout clConnectModelContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBtnScanCamera;

  @NonNull
  public final ImageView ivGuide;

  /**
   * The three hint fields are TextViews, so the views under iv_hint_desc, iv_hint_pwd and
   * iv_hint_title must be TextView or a subclass.
   */
  @NonNull
  public final TextView ivHintDesc;

  @NonNull
  public final TextView ivHintPwd;

  @NonNull
  public final TextView ivHintTitle;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by ID lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitleEmtpy;

  /**
   * Assigns references only; nothing here checks that they belong to one tree, which bind ensures
   * by searching under a single root.
   */
  public DialogCameraGuideLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout acitonbarLayout, @NonNull TextView btnAddCamera,
      @NonNull TextView btnAddHelp, @NonNull ImageView btnCloseDialog,
      @NonNull TextView btnConCamera, @NonNull ConstraintLayout clConnectModelContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivBtnScanCamera, @NonNull ImageView ivGuide,
      @NonNull TextView ivHintDesc, @NonNull TextView ivHintPwd, @NonNull TextView ivHintTitle,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvTitleEmtpy) {
    this.rootView = rootView;
    this.acitonbarLayout = acitonbarLayout;
    this.btnAddCamera = btnAddCamera;
    this.btnAddHelp = btnAddHelp;
    this.btnCloseDialog = btnCloseDialog;
    this.btnConCamera = btnConCamera;
    this.clConnectModelContainer = clConnectModelContainer;
    this.ivBack = ivBack;
    this.ivBtnScanCamera = ivBtnScanCamera;
    this.ivGuide = ivGuide;
    this.ivHintDesc = ivHintDesc;
    this.ivHintPwd = ivHintPwd;
    this.ivHintTitle = ivHintTitle;
    this.scrollView = scrollView;
    this.tvTitleEmtpy = tvTitleEmtpy;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the scroll container, so callers get the whole scrollable content as one view.
    return rootView;
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here. Attaching is separate, so the method
    // keeps the inflated root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.dialog_camera_guide_layout, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    int id;
    // Because id is updated before every lookup, a break leaves it on the failing ID. For example,
    // if btn_add_help is absent, acitonbar_layout and btn_add_camera were found and id equals
    // R.id.btn_add_help.
    missingId: {
      id = R.id.acitonbar_layout;
      RelativeLayout acitonbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_camera;
      TextView btnAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCamera == null) {
        break missingId;
      }

      id = R.id.btn_add_help;
      TextView btnAddHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnAddHelp == null) {
        break missingId;
      }

      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btn_con_camera;
      TextView btnConCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnConCamera == null) {
        break missingId;
      }

      id = R.id.cl_connect_model_container;
      // The generic lookup infers ConstraintLayout, so a different view class under
      // cl_connect_model_container fails with ClassCastException here instead of the missing-view
      // message.
      ConstraintLayout clConnectModelContainer = ViewBindings.findChildViewById(rootView, id);
      if (clConnectModelContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_scan_camera;
      ImageView ivBtnScanCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnScanCamera == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_hint_desc;
      TextView ivHintDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivHintDesc == null) {
        break missingId;
      }

      id = R.id.iv_hint_pwd;
      TextView ivHintPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivHintPwd == null) {
        break missingId;
      }

      id = R.id.iv_hint_title;
      TextView ivHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivHintTitle == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a NestedScrollView fails with
      // ClassCastException after the twelve preceding views were found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tv_title_emtpy;
      TextView tvTitleEmtpy = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEmtpy == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and through scrollView, so both fields name one
      // view.
      return new DialogCameraGuideLayoutBinding((NestedScrollView) rootView, acitonbarLayout,
          btnAddCamera, btnAddHelp, btnCloseDialog, btnConCamera, clConnectModelContainer, ivBack,
          ivBtnScanCamera, ivGuide, ivHintDesc, ivHintPwd, ivHintTitle, scrollView, tvTitleEmtpy);
    }
    // getResourceName gives the full name in the form package:id/entry, so for the case above the
    // message ends in id/btn_add_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
