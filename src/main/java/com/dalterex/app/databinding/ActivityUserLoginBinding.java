/*
 * Holds typed references to the views of the activity_user_login layout, so callers reach the
 * login screen's fields, checkboxes and buttons without repeated id lookups. A caller either
 * inflates the layout through one of the two inflate methods, both of which end in bind, or hands
 * an already inflated tree to bind directly. bind looks up sixteen child ids in a fixed order and
 * then passes those views, plus the root, to the constructor. The first id that is not found stops
 * the lookups and raises an exception naming that id, so bind only builds a binding once every
 * lookup has found its view.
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

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the tree it
 * was bound to and is never rebound.
 */
public final class ActivityUserLoginBinding implements ViewBinding {
  /**
   * Typed as FitsLinearLayout because bind casts the root it receives to that class.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Filled from the id acitonbar_layout_ver, whose name differs from this field's name; the layout
   * must keep that id or bind fails.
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
  public final LinearLayout llAgreeSubscribe;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final TextView tvAgreeSubscribe;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegisterTips;

  @NonNull
  public final TextView tvSwitchLoginMode;

  @NonNull
  public final TextView userSkipBtn;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found.
   */
  public ActivityUserLoginBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull TextView agreePolicyTxt,
      @NonNull CheckBox cbAgreePolicy, @NonNull CheckBox cbAgreeSubscribe,
      @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull ImageView ivCleanUsername, @NonNull ImageView ivShowPwd,
      @NonNull LinearLayout llAgreeSubscribe, @NonNull LinearLayout llWechat,
      @NonNull TextView tvAgreeSubscribe, @NonNull TextView tvError, @NonNull TextView tvLogin,
      @NonNull TextView tvRegisterTips, @NonNull TextView tvSwitchLoginMode,
      @NonNull TextView userSkipBtn) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.agreePolicyTxt = agreePolicyTxt;
    this.cbAgreePolicy = cbAgreePolicy;
    this.cbAgreeSubscribe = cbAgreeSubscribe;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivCleanUsername = ivCleanUsername;
    this.ivShowPwd = ivShowPwd;
    this.llAgreeSubscribe = llAgreeSubscribe;
    this.llWechat = llWechat;
    this.tvAgreeSubscribe = tvAgreeSubscribe;
    this.tvError = tvError;
    this.tvLogin = tvLogin;
    this.tvRegisterTips = tvRegisterTips;
    this.tvSwitchLoginMode = tvSwitchLoginMode;
    this.userSkipBtn = userSkipBtn;
  }

  /**
   * Returns the narrower FitsLinearLayout type rather than plain View, so callers can use that
   * class directly without a cast.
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
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent still supply layout params for
    // the root without attaching it, and keeps inflate returning the layout root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_user_login, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLoginBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each step sets id before its lookup, so when a break leaves this block, id still holds the
    // one that was not found and the later lookups are skipped.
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

      id = R.id.ll_agree_subscribe;
      LinearLayout llAgreeSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeSubscribe == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.tv_agree_subscribe;
      TextView tvAgreeSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register_tips;
      TextView tvRegisterTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTips == null) {
        break missingId;
      }

      id = R.id.tv_switch_login_mode;
      TextView tvSwitchLoginMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLoginMode == null) {
        break missingId;
      }

      id = R.id.user_skip_btn;
      TextView userSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (userSkipBtn == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root given to bind is not a FitsLinearLayout.
      return new ActivityUserLoginBinding((FitsLinearLayout) rootView, actionBarLayout,
          agreePolicyTxt, cbAgreePolicy, cbAgreeSubscribe, etPassword, etUsername, ivCleanUsername,
          ivShowPwd, llAgreeSubscribe, llWechat, tvAgreeSubscribe, tvError, tvLogin,
          tvRegisterTips, tvSwitchLoginMode, userSkipBtn);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.dalterex.app:id/tv_error when tv_error was the first view missing, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
