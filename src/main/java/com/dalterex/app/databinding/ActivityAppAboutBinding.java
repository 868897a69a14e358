/*
 * View binding for the activity_app_about layout. inflate builds the layout; bind finds
 * twenty-five required child views by id and stores them, with the FitsRelativeLayout root, in
 * final fields for the screen's code. Lookups run in a fixed order and stop at the first absent
 * view, and bind then throws NullPointerException with that id's resource name. Every id looked up
 * here must therefore exist in the layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityAppAboutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final TextView appAndText;

  @NonNull
  public final TextView appComment;

  @NonNull
  public final LinearLayout appLogoLayout;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final TextView icpCodeText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout actionBarVerLayout;

  /**
   * Twelve ConfigTableView rows follow, each bound from its own app_about_* id. bind requires all
   * of them, so a layout that drops a row cannot use this binding.
   */
  @NonNull
  public final ConfigTableView emailItem;

  @NonNull
  public final ConfigTableView extendInfo0Item;

  @NonNull
  public final ConfigTableView extendInfo1Item;

  @NonNull
  public final ConfigTableView extendLink0Item;

  @NonNull
  public final ConfigTableView extendLink1Item;

  @NonNull
  public final ConfigTableView feedbackItem;

  @NonNull
  public final ConfigTableView gradeItem;

  @NonNull
  public final ConfigTableView shareItem;

  @NonNull
  public final ConfigTableView updateItem;

  @NonNull
  public final ConfigTableView websiteItem;

  @NonNull
  public final ConfigTableView wechatItem;

  @NonNull
  public final ConfigTableView weiboItem;

  @NonNull
  public final LinearLayout bottomAreaLayout;

  @NonNull
  public final TextView appServiceText;

  @NonNull
  public final TextView appTreatyText;

  @NonNull
  public final TextView titleVerText;

  /**
   * Parameter order follows bind's lookup order: the action bar, then the twelve rows, then the
   * text, layout and image views, not the field declaration order. Many parameters share a type,
   * so a reordering still compiles but silently swaps views.
   */
  public ActivityAppAboutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionBarVerLayout, @NonNull ConfigTableView emailItem,
      @NonNull ConfigTableView extendInfo0Item, @NonNull ConfigTableView extendInfo1Item,
      @NonNull ConfigTableView extendLink0Item, @NonNull ConfigTableView extendLink1Item,
      @NonNull ConfigTableView feedbackItem, @NonNull ConfigTableView gradeItem,
      @NonNull ConfigTableView shareItem, @NonNull ConfigTableView updateItem,
      @NonNull ConfigTableView websiteItem, @NonNull ConfigTableView wechatItem,
      @NonNull ConfigTableView weiboItem, @NonNull TextView appAndText,
      @NonNull TextView appComment, @NonNull TextView copyrightText,
      @NonNull LinearLayout appLogoLayout, @NonNull TextView appName,
      @NonNull TextView appServiceText, @NonNull TextView appTreatyText,
      @NonNull TextView appVersionText, @NonNull LinearLayout bottomAreaLayout,
      @NonNull ImageView logoImage, @NonNull TextView icpCodeText,
      @NonNull TextView titleVerText) {
    this.rootView = rootView;
    this.appAndText = appAndText;
    this.appComment = appComment;
    this.appLogoLayout = appLogoLayout;
    this.appName = appName;
    this.appVersionText = appVersionText;
    this.copyrightText = copyrightText;
    this.icpCodeText = icpCodeText;
    this.logoImage = logoImage;
    this.actionBarVerLayout = actionBarVerLayout;
    this.emailItem = emailItem;
    this.extendInfo0Item = extendInfo0Item;
    this.extendInfo1Item = extendInfo1Item;
    this.extendLink0Item = extendLink0Item;
    this.extendLink1Item = extendLink1Item;
    this.feedbackItem = feedbackItem;
    this.gradeItem = gradeItem;
    this.shareItem = shareItem;
    this.updateItem = updateItem;
    this.websiteItem = websiteItem;
    this.wechatItem = wechatItem;
    this.weiboItem = weiboItem;
    this.bottomAreaLayout = bottomAreaLayout;
    this.appServiceText = appServiceText;
    this.appTreatyText = appTreatyText;
    this.titleVerText = titleVerText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params set on the root in the XML are not applied until the
   * view is added to a container.
   */
  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the root only when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same labelled-block pattern as the other bindings: id holds the id being searched, so the
   * exception names the first missing view in this order. For example, if both app_about_weibo and
   * tv_icp_code are absent, the message names app_about_weibo because it is searched first.
   */
  @NonNull
  public static ActivityAppAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarVerLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarVerLayout == null) {
        break missingId;
      }

      id = R.id.app_about_email;
      ConfigTableView emailItem = ViewBindings.findChildViewById(rootView, id);
      if (emailItem == null) {
        break missingId;
      }

      id = R.id.app_about_extend_info_0;
      ConfigTableView extendInfo0Item = ViewBindings.findChildViewById(rootView, id);
      if (extendInfo0Item == null) {
        break missingId;
      }

      id = R.id.app_about_extend_info_1;
      ConfigTableView extendInfo1Item = ViewBindings.findChildViewById(rootView, id);
      if (extendInfo1Item == null) {
        break missingId;
      }

      id = R.id.app_about_extend_link_0;
      ConfigTableView extendLink0Item = ViewBindings.findChildViewById(rootView, id);
      if (extendLink0Item == null) {
        break missingId;
      }

      id = R.id.app_about_extend_link_1;
      ConfigTableView extendLink1Item = ViewBindings.findChildViewById(rootView, id);
      if (extendLink1Item == null) {
        break missingId;
      }

      id = R.id.app_about_feedback;
      ConfigTableView feedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.app_about_grade;
      ConfigTableView gradeItem = ViewBindings.findChildViewById(rootView, id);
      if (gradeItem == null) {
        break missingId;
      }

      id = R.id.app_about_share;
      ConfigTableView shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.app_about_update;
      ConfigTableView updateItem = ViewBindings.findChildViewById(rootView, id);
      if (updateItem == null) {
        break missingId;
      }

      id = R.id.app_about_website;
      ConfigTableView websiteItem = ViewBindings.findChildViewById(rootView, id);
      if (websiteItem == null) {
        break missingId;
      }

      id = R.id.app_about_wechat;
      ConfigTableView wechatItem = ViewBindings.findChildViewById(rootView, id);
      if (wechatItem == null) {
        break missingId;
      }

      id = R.id.app_about_weibo;
      ConfigTableView weiboItem = ViewBindings.findChildViewById(rootView, id);
      if (weiboItem == null) {
        break missingId;
      }

      id = R.id.app_and_text;
      TextView appAndText = ViewBindings.findChildViewById(rootView, id);
      if (appAndText == null) {
        break missingId;
      }

      id = R.id.app_comment;
      TextView appComment = ViewBindings.findChildViewById(rootView, id);
      if (appComment == null) {
        break missingId;
      }

      id = R.id.app_copyright_text;
      TextView copyrightText = ViewBindings.findChildViewById(rootView, id);
      if (copyrightText == null) {
        break missingId;
      }

      id = R.id.app_logo_layout;
      LinearLayout appLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLogoLayout == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_service_text;
      TextView appServiceText = ViewBindings.findChildViewById(rootView, id);
      if (appServiceText == null) {
        break missingId;
      }

      id = R.id.app_treaty_text;
      TextView appTreatyText = ViewBindings.findChildViewById(rootView, id);
      if (appTreatyText == null) {
        break missingId;
      }

      id = R.id.app_version_text;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.bottom_area_layout;
      LinearLayout bottomAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaLayout == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_icp_code;
      TextView icpCodeText = ViewBindings.findChildViewById(rootView, id);
      if (icpCodeText == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleVerText = ViewBindings.findChildViewById(rootView, id);
      if (titleVerText == null) {
        break missingId;
      }

      // The cast to FitsRelativeLayout means a root of any other type throws ClassCastException,
      // not the NullPointerException below.
      return new ActivityAppAboutBinding((FitsRelativeLayout) rootView, actionBarVerLayout,
          emailItem, extendInfo0Item, extendInfo1Item, extendLink0Item, extendLink1Item,
          feedbackItem, gradeItem, shareItem, updateItem, websiteItem, wechatItem, weiboItem,
          appAndText, appComment, copyrightText, appLogoLayout, appName, appServiceText,
          appTreatyText, appVersionText, bottomAreaLayout, logoImage, icpCodeText, titleVerText);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
