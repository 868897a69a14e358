/*
 * Gives typed access to the ConstraintLayout root of mine_tab_fragment_layout and nineteen of its
 * children: a nested ConstraintLayout, two ImageViews, a LinearLayout, six TextViews and nine
 * RelativeLayouts. Both inflate methods inflate the layout and pass the root to bind, which can
 * also be used on a root inflated elsewhere. bind looks the children up one at a time in a fixed
 * order and throws on the first ID not found, so a constructed instance has every field set.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class MineTabFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names here do not follow the view IDs: this one is bound from cl_user_info,
   * accountMoreIcon from iv_account_more, coverIcon from iv_cover and appli from ll_app_contain.
   * Search the layout by ID, not by field name.
   */
  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final ImageView accountMoreIcon;

  @NonNull
  public final ImageView coverIcon;

  @NonNull
  public final LinearLayout appli;

  @NonNull
  public final TextView moreComment;

  @NonNull
  public final TextView moreFeedback;

  @NonNull
  public final TextView moreHelp;

  @NonNull
  public final TextView moreMailContact;

  /**
   * The RelativeLayout fields ending in Layout are bound from IDs prefixed rl_, for example
   * aboutLayout from rl_about and appReportViolationLayout from rl_app_report_violation.
   * rlVipService keeps its ID's form.
   */
  @NonNull
  public final RelativeLayout aboutLayout;

  @NonNull
  public final RelativeLayout appReportViolationLayout;

  @NonNull
  public final RelativeLayout appSettingLayout;

  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final RelativeLayout contactUsLayout;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final RelativeLayout msgLayout;

  @NonNull
  public final RelativeLayout rlVipService;

  /**
   * userAccount and userNickname come from tv_user_account and tv_user_nickname.
   */
  @NonNull
  public final TextView userAccount;

  @NonNull
  public final TextView userNickname;

  /**
   * Takes twenty positional parameters, nine of them RelativeLayout and six TextView, so two
   * same-typed arguments can be swapped at a call site without a compile error. The argument order
   * in bind must match this order.
   */
  public MineTabFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout userInfoLayout, @NonNull ImageView accountMoreIcon,
      @NonNull ImageView coverIcon, @NonNull LinearLayout appli, @NonNull TextView moreComment,
      @NonNull TextView moreFeedback, @NonNull TextView moreHelp,
      @NonNull TextView moreMailContact, @NonNull RelativeLayout aboutLayout,
      @NonNull RelativeLayout appReportViolationLayout, @NonNull RelativeLayout appSettingLayout,
      @NonNull RelativeLayout commentLayout, @NonNull RelativeLayout contactUsLayout,
      @NonNull RelativeLayout feedbackLayout, @NonNull RelativeLayout helpLayout,
      @NonNull RelativeLayout msgLayout, @NonNull RelativeLayout rlVipService,
      @NonNull TextView userAccount, @NonNull TextView userNickname) {
    this.rootView = rootView;
    this.userInfoLayout = userInfoLayout;
    this.accountMoreIcon = accountMoreIcon;
    this.coverIcon = coverIcon;
    this.appli = appli;
    this.moreComment = moreComment;
    this.moreFeedback = moreFeedback;
    this.moreHelp = moreHelp;
    this.moreMailContact = moreMailContact;
    this.aboutLayout = aboutLayout;
    this.appReportViolationLayout = appReportViolationLayout;
    this.appSettingLayout = appSettingLayout;
    this.commentLayout = commentLayout;
    this.contactUsLayout = contactUsLayout;
    this.feedbackLayout = feedbackLayout;
    this.helpLayout = helpLayout;
    this.msgLayout = msgLayout;
    this.rlVipService = rlVipService;
    this.userAccount = userAccount;
    this.userNickname = userNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineTabFragmentLayoutBinding bind(@NonNull View rootView) {
    int missingId;
    // A failed check stores its ID in missingId and breaks out of this labeled block, which skips
    // the return and reaches the throw. The label and the variable share a name, which Java
    // allows.
    missingId: {
      ConstraintLayout userInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_user_info);
      if (userInfoLayout == null) {
        missingId = R.id.cl_user_info;
        break missingId;
      }
      ImageView accountMoreIcon = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_account_more);
      if (accountMoreIcon == null) {
        missingId = R.id.iv_account_more;
        break missingId;
      }
      ImageView coverIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_cover);
      if (coverIcon == null) {
        missingId = R.id.iv_cover;
        break missingId;
      }
      // The field appli is bound from ll_app_contain. A layout change that renames that ID makes
      // bind throw here, before any RelativeLayout is checked.
      LinearLayout appli = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.ll_app_contain);
      if (appli == null) {
        missingId = R.id.ll_app_contain;
        break missingId;
      }
      TextView moreComment = (TextView) ViewBindings.findChildViewById(rootView, R.id.more_comment);
      if (moreComment == null) {
        missingId = R.id.more_comment;
        break missingId;
      }
      TextView moreFeedback = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.more_feedback);
      if (moreFeedback == null) {
        missingId = R.id.more_feedback;
        break missingId;
      }
      TextView moreHelp = (TextView) ViewBindings.findChildViewById(rootView, R.id.more_help);
      if (moreHelp == null) {
        missingId = R.id.more_help;
        break missingId;
      }
      TextView moreMailContact = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.more_mail_contact);
      if (moreMailContact == null) {
        missingId = R.id.more_mail_contact;
        break missingId;
      }
      RelativeLayout aboutLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_about);
      if (aboutLayout == null) {
        missingId = R.id.rl_about;
        break missingId;
      }
      // For example, if rl_app_report_violation and rl_help were both removed, the nine checks
      // before this one pass and only this ID is reported. rl_help's absence shows only after this
      // one is restored.
      RelativeLayout appReportViolationLayout = (RelativeLayout) ViewBindings.findChildViewById(
          rootView, R.id.rl_app_report_violation);
      if (appReportViolationLayout == null) {
        missingId = R.id.rl_app_report_violation;
        break missingId;
      }
      RelativeLayout appSettingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_app_setting);
      if (appSettingLayout == null) {
        missingId = R.id.rl_app_setting;
        break missingId;
      }
      RelativeLayout commentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_comment);
      if (commentLayout == null) {
        missingId = R.id.rl_comment;
        break missingId;
      }
      RelativeLayout contactUsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_contact_us);
      if (contactUsLayout == null) {
        missingId = R.id.rl_contact_us;
        break missingId;
      }
      RelativeLayout feedbackLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_feedback);
      if (feedbackLayout == null) {
        missingId = R.id.rl_feedback;
        break missingId;
      }
      RelativeLayout helpLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_help);
      if (helpLayout == null) {
        missingId = R.id.rl_help;
        break missingId;
      }
      RelativeLayout msgLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_msg);
      if (msgLayout == null) {
        missingId = R.id.rl_msg;
        break missingId;
      }
      RelativeLayout rlVipService = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_vip_service);
      if (rlVipService == null) {
        missingId = R.id.rl_vip_service;
        break missingId;
      }
      TextView userAccount = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_user_account);
      if (userAccount == null) {
        missingId = R.id.tv_user_account;
        break missingId;
      }
      TextView userNickname = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_user_nickname);
      if (userNickname == null) {
        missingId = R.id.tv_user_nickname;
        break missingId;
      }
      // The cast requires the layout root to be a ConstraintLayout. A different root type throws
      // ClassCastException here even though every child was found.
      return new MineTabFragmentLayoutBinding((ConstraintLayout) rootView, userInfoLayout,
          accountMoreIcon, coverIcon, appli, moreComment, moreFeedback, moreHelp, moreMailContact,
          aboutLayout, appReportViolationLayout, appSettingLayout, commentLayout, contactUsLayout,
          feedbackLayout, helpLayout, msgLayout, rlVipService, userAccount, userNickname);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static MineTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root rather than parent. When
    // attachToParent is true the root is added afterwards, and a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.mine_tab_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
