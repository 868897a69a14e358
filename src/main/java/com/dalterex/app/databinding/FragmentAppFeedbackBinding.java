/*
 * Binds the feedback layout, whose root is a FitsLinearLayout, to typed references for its 23
 * child views: a RelativeLayout, five TextViews, eleven EditTexts, two LinearLayouts, an
 * ImageView, a RadioGroup and two RadioButtons. Both inflate overloads end in bind. bind finds
 * each child by id in declaration order and either returns a fully populated binding or throws,
 * naming the first id it could not find. No field is nullable: the constructor takes every view as
 * @NonNull, and bind passes it only views whose lookups succeeded.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class FragmentAppFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated feedback layout and what getRoot returns; bind obtains it by casting the
   * view it is given, so that view must be a FitsLinearLayout.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Bound from R.id.acitonbar_layout_ver; the field name follows that id's spelling.
   */
  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final TextView appFeedbackSubmit;

  /**
   * Each of the eleven EditText fields maps to one et_ id in bind, and none is optional, so
   * removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final EditText etBatchNo;

  @NonNull
  public final EditText etBuyChannel;

  @NonNull
  public final EditText etCarType;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etCountryRegion;

  @NonNull
  public final EditText etDevModel;

  @NonNull
  public final EditText etVipAddr;

  @NonNull
  public final EditText etVipEmail;

  @NonNull
  public final EditText etVipOrderNo;

  @NonNull
  public final EditText etVipPhone;

  @NonNull
  public final TextView feedbackContactDes;

  @NonNull
  public final LinearLayout feedbackContactLayout;

  @NonNull
  public final LinearLayout feedbackOrderLayout;

  @NonNull
  public final ImageView ivBack;

  /**
   * rbMail and rbPhone are looked up directly from rootView, not through this group, so bind does
   * not check that they sit inside it.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbMail;

  @NonNull
  public final RadioButton rbPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView vipEmail;

  @NonNull
  public final TextView vipLine;

  /**
   * Takes all 24 views already resolved and performs no lookups or checks itself, so a caller that
   * bypasses bind must supply matching views.
   */
  public FragmentAppFeedbackBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull TextView appFeedbackSubmit,
      @NonNull EditText etBatchNo, @NonNull EditText etBuyChannel, @NonNull EditText etCarType,
      @NonNull EditText etContact, @NonNull EditText etContent, @NonNull EditText etCountryRegion,
      @NonNull EditText etDevModel, @NonNull EditText etVipAddr, @NonNull EditText etVipEmail,
      @NonNull EditText etVipOrderNo, @NonNull EditText etVipPhone,
      @NonNull TextView feedbackContactDes, @NonNull LinearLayout feedbackContactLayout,
      @NonNull LinearLayout feedbackOrderLayout, @NonNull ImageView ivBack,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbMail, @NonNull RadioButton rbPhone,
      @NonNull TextView tvTitle, @NonNull TextView vipEmail, @NonNull TextView vipLine) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.appFeedbackSubmit = appFeedbackSubmit;
    this.etBatchNo = etBatchNo;
    this.etBuyChannel = etBuyChannel;
    this.etCarType = etCarType;
    this.etContact = etContact;
    this.etContent = etContent;
    this.etCountryRegion = etCountryRegion;
    this.etDevModel = etDevModel;
    this.etVipAddr = etVipAddr;
    this.etVipEmail = etVipEmail;
    this.etVipOrderNo = etVipOrderNo;
    this.etVipPhone = etVipPhone;
    this.feedbackContactDes = feedbackContactDes;
    this.feedbackContactLayout = feedbackContactLayout;
    this.feedbackOrderLayout = feedbackOrderLayout;
    this.ivBack = ivBack;
    this.radioGroup = radioGroup;
    this.rbMail = rbMail;
    this.rbPhone = rbPhone;
    this.tvTitle = tvTitle;
    this.vipEmail = vipEmail;
    this.vipLine = vipLine;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root carries no container layout params until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, if given, only supplies layout
    // params, and addView below attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppFeedbackBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // The 23 lookups run in field order; the first one that returns null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.app_feedback_submit;
      TextView appFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (appFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.et_batch_no;
      EditText etBatchNo = ViewBindings.findChildViewById(rootView, id);
      if (etBatchNo == null) {
        break missingId;
      }

      id = R.id.et_buy_channel;
      EditText etBuyChannel = ViewBindings.findChildViewById(rootView, id);
      if (etBuyChannel == null) {
        break missingId;
      }

      id = R.id.et_car_type;
      EditText etCarType = ViewBindings.findChildViewById(rootView, id);
      if (etCarType == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      // Example: if et_content is missing, the six lookups before it succeed, this one returns
      // null and the block breaks, so the message names et_content and the later lookups never
      // run.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_country_region;
      EditText etCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (etCountryRegion == null) {
        break missingId;
      }

      id = R.id.et_dev_model;
      EditText etDevModel = ViewBindings.findChildViewById(rootView, id);
      if (etDevModel == null) {
        break missingId;
      }

      id = R.id.et_vip_addr;
      EditText etVipAddr = ViewBindings.findChildViewById(rootView, id);
      if (etVipAddr == null) {
        break missingId;
      }

      id = R.id.et_vip_email;
      EditText etVipEmail = ViewBindings.findChildViewById(rootView, id);
      if (etVipEmail == null) {
        break missingId;
      }

      id = R.id.et_vip_order_no;
      EditText etVipOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (etVipOrderNo == null) {
        break missingId;
      }

      id = R.id.et_vip_phone;
      EditText etVipPhone = ViewBindings.findChildViewById(rootView, id);
      if (etVipPhone == null) {
        break missingId;
      }

      id = R.id.feedback_contact_des;
      TextView feedbackContactDes = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContactDes == null) {
        break missingId;
      }

      id = R.id.feedback_contact_layout;
      LinearLayout feedbackContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContactLayout == null) {
        break missingId;
      }

      id = R.id.feedback_order_layout;
      LinearLayout feedbackOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOrderLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_mail;
      RadioButton rbMail = ViewBindings.findChildViewById(rootView, id);
      if (rbMail == null) {
        break missingId;
      }

      id = R.id.rb_phone;
      RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vip_email;
      TextView vipEmail = ViewBindings.findChildViewById(rootView, id);
      if (vipEmail == null) {
        break missingId;
      }

      id = R.id.vip_line;
      TextView vipLine = ViewBindings.findChildViewById(rootView, id);
      if (vipLine == null) {
        break missingId;
      }

      // Reached only once all 23 lookups have returned views; the cast requires rootView to be a
      // FitsLinearLayout, otherwise ClassCastException is thrown here instead of the missing-view
      // error.
      return new FragmentAppFeedbackBinding((FitsLinearLayout) rootView, acitonbarLayoutVer,
          appFeedbackSubmit, etBatchNo, etBuyChannel, etCarType, etContact, etContent,
          etCountryRegion, etDevModel, etVipAddr, etVipEmail, etVipOrderNo, etVipPhone,
          feedbackContactDes, feedbackContactLayout, feedbackOrderLayout, ivBack, radioGroup,
          rbMail, rbPhone, tvTitle, vipEmail, vipLine);
    }
    // id still holds the failing lookup's id; getResourceName expands it to its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here reports which required view is absent at bind time, before any
    // field could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
