/*
 * Holds typed references to the views of the activity_user_verify layout, which has the username,
 * password and agreement controls plus a VerifyCodeView and title, hint and submit texts. Both
 * inflate methods inflate that layout and end in bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up nineteen child ids in a fixed order and stops at the first
 * absent one with an exception that names it; otherwise it passes the nineteen views and the root
 * to the constructor. Several ids, such as et_username, et_password and cb_agree_policy, are also
 * the ids the login binding looks up, each resolved only within its own root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.verify.VerifyCodeView;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the tree it was
 * bound to.
 */
public final class ActivityUserVerifyBinding implements ViewBinding {
  /**
   * Typed as FitsLinearLayout because bind casts the root it receives to that class.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Filled from the id acitonbar_layout_ver, the same id the login layout uses; the layout must
   * keep that id or bind fails.
   */
  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final TextView agreePolicyTxt;

  @NonNull
  public final CheckBox cbAgreePolicy;

  @NonNull
  public final CheckBox cbAgreeSubscribe;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivCleanUsername;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llAgreeSubscribe;

  @NonNull
  public final LinearLayout llPasswordLayout;

  @NonNull
  public final LinearLayout llUserPolicy;

  @NonNull
  public final LinearLayout llUsernameLayout;

  @NonNull
  public final TextView tvAgreeSubscribe;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Filled from vcode_view; if the view at that id is not a VerifyCodeView, the assignment in bind
   * throws ClassCastException, as it would for any field whose view has another class.
   */
  @NonNull
  public final VerifyCodeView vcodeView;

  /**
   * Stores the twenty views as given without checking them; bind is the path that ensures each one
   * was found.
   */
  public ActivityUserVerifyBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull TextView agreePolicyTxt,
      @NonNull CheckBox cbAgreePolicy, @NonNull CheckBox cbAgreeSubscribe,
      @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull ImageView ivCleanUsername, @NonNull ImageView ivShowPwd,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llAgreeSubscribe,
      @NonNull LinearLayout llPasswordLayout, @NonNull LinearLayout llUserPolicy,
      @NonNull LinearLayout llUsernameLayout, @NonNull TextView tvAgreeSubscribe,
      @NonNull TextView tvHint, @NonNull TextView tvLogin, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull VerifyCodeView vcodeView) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.agreePolicyTxt = agreePolicyTxt;
    this.cbAgreePolicy = cbAgreePolicy;
    this.cbAgreeSubscribe = cbAgreeSubscribe;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivCleanUsername = ivCleanUsername;
    this.ivShowPwd = ivShowPwd;
    this.llAccount = llAccount;
    this.llAgreeSubscribe = llAgreeSubscribe;
    this.llPasswordLayout = llPasswordLayout;
    this.llUserPolicy = llUserPolicy;
    this.llUsernameLayout = llUsernameLayout;
    this.tvAgreeSubscribe = tvAgreeSubscribe;
    this.tvHint = tvHint;
    this.tvLogin = tvLogin;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.vcodeView = vcodeView;
  }

  /**
   * Returns FitsLinearLayout rather than plain View, so callers can use that class without a cast.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is neither attached nor given layout params from a parent; the
   * caller places it, for example with setContentView.
   */
  @NonNull
  public static ActivityUserVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the layout root, which bind needs, while a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_user_verify, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserVerifyBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is set before each lookup, so a break leaves the block with id naming the view that was
    // not found and skips every later lookup.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.agree_policy_txt;
      TextView agreePolicyTxt = ViewBindings.findChildViewById(rootView, id);
      if (agreePolicyTxt == null) {
        break missingId;
      }

      id = R.id.cb_agree_policy;
      CheckBox cbAgreePolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreePolicy == null) {
        break missingId;
      }

      id = R.id.cb_agree_subscribe;
      CheckBox cbAgreeSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeSubscribe == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_clean_username;
      ImageView ivCleanUsername = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanUsername == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_agree_subscribe;
      LinearLayout llAgreeSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeSubscribe == null) {
        break missingId;
      }

      id = R.id.ll_password_layout;
      LinearLayout llPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_policy;
      LinearLayout llUserPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llUserPolicy == null) {
        break missingId;
      }

      id = R.id.ll_username_layout;
      LinearLayout llUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (llUsernameLayout == null) {
        break missingId;
      }

      id = R.id.tv_agree_subscribe;
      TextView tvAgreeSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Looked up last, so if vcode_view and an earlier id are both absent, the error names the
      // earlier one.
      id = R.id.vcode_view;
      VerifyCodeView vcodeView = ViewBindings.findChildViewById(rootView, id);
      if (vcodeView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root given to bind is not a FitsLinearLayout.
      return new ActivityUserVerifyBinding((FitsLinearLayout) rootView, actionBarLayout,
          agreePolicyTxt, cbAgreePolicy, cbAgreeSubscribe, etPassword, etUsername, ivCleanUsername,
          ivShowPwd, llAccount, llAgreeSubscribe, llPasswordLayout, llUserPolicy, llUsernameLayout,
          tvAgreeSubscribe, tvHint, tvLogin, tvSubmit, tvTitle, vcodeView);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.dalterex.app:id/tv_submit when tv_submit was the first view missing, so the message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
