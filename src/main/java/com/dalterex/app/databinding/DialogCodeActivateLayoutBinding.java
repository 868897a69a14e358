/*
 * Holds fixed references to the views of the code-activation dialog: a RelativeLayout root with
 * phone and code inputs, their clear icons, a verify-code view, error text, a title and cancel,
 * confirm and other-function buttons. Callers get an instance by inflating the layout through
 * either inflate overload, or by passing an already inflated root to bind. Both paths end in bind,
 * which looks up every child by id and throws if any is absent. The fields are final and set once
 * in the constructor.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.verify.VerifyCodeTextView;

public final class DialogCodeActivateLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivCleanCode;

  @NonNull
  public final ImageView ivCleanPhone;

  @NonNull
  public final LinearLayout llCodeLayout;

  @NonNull
  public final LinearLayout llPhoneLayout;

  @NonNull
  public final VerifyCodeTextView llVerifyLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFuncOther;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root and the twelve children in the same order as the fields, and does no lookup or
   * checking of its own.
   */
  public DialogCodeActivateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull ImageView ivCleanCode,
      @NonNull ImageView ivCleanPhone, @NonNull LinearLayout llCodeLayout,
      @NonNull LinearLayout llPhoneLayout, @NonNull VerifyCodeTextView llVerifyLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvError,
      @NonNull TextView tvFuncOther, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivCleanCode = ivCleanCode;
    this.ivCleanPhone = ivCleanPhone;
    this.llCodeLayout = llCodeLayout;
    this.llPhoneLayout = llPhoneLayout;
    this.llVerifyLayout = llVerifyLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvError = tvError;
    this.tvFuncOther = tvFuncOther;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCodeActivateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodeActivateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this point so that inflate returns the layout's own root
    // rather than the parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_code_activate_layout, parent, false);
    // A true flag needs a non-null parent, because with null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCodeActivateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id on the missing view and the message
    // below can name it; lookups run in order, so only the first missing view is reported.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_clean_code;
      ImageView ivCleanCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanCode == null) {
        break missingId;
      }

      id = R.id.iv_clean_phone;
      ImageView ivCleanPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanPhone == null) {
        break missingId;
      }

      id = R.id.ll_code_layout;
      LinearLayout llCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCodeLayout == null) {
        break missingId;
      }

      id = R.id.ll_phone_layout;
      LinearLayout llPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneLayout == null) {
        break missingId;
      }

      id = R.id.ll_verify_layout;
      VerifyCodeTextView llVerifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_func_other;
      TextView tvFuncOther = ViewBindings.findChildViewById(rootView, id);
      if (tvFuncOther == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a RelativeLayout fails here with
      // ClassCastException even when every child was found.
      return new DialogCodeActivateLayoutBinding((RelativeLayout) rootView, etCode, etPhone,
          ivCleanCode, ivCleanPhone, llCodeLayout, llPhoneLayout, llVerifyLayout, tvCancel,
          tvConfirm, tvError, tvFuncOther, tvTitle);
    }
    // Reached only through a break. Example: if every view before tv_error is found but tv_error
    // is not, id holds R.id.tv_error and the message ends in its full name, of the form
    // package:id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
