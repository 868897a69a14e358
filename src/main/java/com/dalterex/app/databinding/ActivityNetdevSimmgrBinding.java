/*
 * Binds the activity_netdev_simmgr layout to one holder of final, typed fields. The layout has a
 * FitsRelativeLayout root holding an action bar, an edit icon, a buy section, a scrolling card
 * area, a circular progress view and fifteen text views. inflate loads the layout and hands it to
 * bind, which looks up all twenty child views in a fixed order. It stops at the first one that is
 * absent and throws with that view's resource name. The holder is built only when every lookup
 * succeeds, so through bind each field is non-null.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.progress.CircleProgressView;

public final class ActivityNetdevSimmgrBinding implements ViewBinding {
  /**
   * Typed as FitsRelativeLayout, unlike the FitsLinearLayout roots of the other bindings here,
   * because bind casts the inflated root to this class.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final RelativeLayout buyLayout;

  @NonNull
  public final ScrollView cardScrollView;

  /**
   * Bound from R.id.tv_buy_bagde. If the layout uses any other id here, every bind call throws.
   */
  @NonNull
  public final TextView buyBadgeText;

  @NonNull
  public final TextView buyTitleText;

  @NonNull
  public final TextView cardAvailableFlowText;

  /**
   * Bound from R.id.tv_card_available_step. Despite the tv_ prefix, the view held here is a
   * CircleProgressView, not a TextView.
   */
  @NonNull
  public final CircleProgressView cardAvailableStepProgress;

  @NonNull
  public final TextView cardAvailableUnitText;

  @NonNull
  public final TextView cardIccidText;

  @NonNull
  public final TextView cardPromptText;

  @NonNull
  public final TextView cardSurplusDayText;

  @NonNull
  public final TextView cardTotalFlowText;

  @NonNull
  public final TextView cardTotalUnitText;

  @NonNull
  public final TextView cardUsedFlowText;

  @NonNull
  public final TextView cardUsedUnitText;

  @NonNull
  public final TextView cardWarnText;

  @NonNull
  public final TextView funcInfoText;

  @NonNull
  public final TextView imeiText;

  /**
   * Bound from R.id.tv_title, while the purchase and setting layouts use tv_title_ver for their
   * titles.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Assigns the twenty views without checking them. The non-null guarantee comes from bind, so
   * code that calls this constructor directly must pass real views for every parameter.
   */
  public ActivityNetdevSimmgrBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull ImageView editImage,
      @NonNull RelativeLayout buyLayout, @NonNull ScrollView cardScrollView,
      @NonNull TextView buyBadgeText, @NonNull TextView buyTitleText,
      @NonNull TextView cardAvailableFlowText,
      @NonNull CircleProgressView cardAvailableStepProgress,
      @NonNull TextView cardAvailableUnitText, @NonNull TextView cardIccidText,
      @NonNull TextView cardPromptText, @NonNull TextView cardSurplusDayText,
      @NonNull TextView cardTotalFlowText, @NonNull TextView cardTotalUnitText,
      @NonNull TextView cardUsedFlowText, @NonNull TextView cardUsedUnitText,
      @NonNull TextView cardWarnText, @NonNull TextView funcInfoText,
      @NonNull TextView imeiText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.editImage = editImage;
    this.buyLayout = buyLayout;
    this.cardScrollView = cardScrollView;
    this.buyBadgeText = buyBadgeText;
    this.buyTitleText = buyTitleText;
    this.cardAvailableFlowText = cardAvailableFlowText;
    this.cardAvailableStepProgress = cardAvailableStepProgress;
    this.cardAvailableUnitText = cardAvailableUnitText;
    this.cardIccidText = cardIccidText;
    this.cardPromptText = cardPromptText;
    this.cardSurplusDayText = cardSurplusDayText;
    this.cardTotalFlowText = cardTotalFlowText;
    this.cardTotalUnitText = cardTotalUnitText;
    this.cardUsedFlowText = cardUsedFlowText;
    this.cardUsedUnitText = cardUsedUnitText;
    this.cardWarnText = cardWarnText;
    this.funcInfoText = funcInfoText;
    this.imeiText = imeiText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimmgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimmgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; addView below attaches the
    // root when requested, and bind runs on the same root in both cases.
    View root = inflater.inflate(R.layout.activity_netdev_simmgr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimmgrBinding bind(@NonNull View rootView) {
    int id;
    // The twenty lookups run in sequence, and id is updated before each one. A view missing late
    // in the list is reported only after the earlier ones are found. For example, if tv_imei is
    // absent, eighteen lookups succeed, the break leaves id at R.id.tv_imei, and the constructor
    // call is skipped.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.rl_buy;
      RelativeLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      id = R.id.sv_card_layout;
      ScrollView cardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cardScrollView == null) {
        break missingId;
      }

      id = R.id.tv_buy_bagde;
      TextView buyBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (buyBadgeText == null) {
        break missingId;
      }

      id = R.id.tv_buy_title;
      TextView buyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (buyTitleText == null) {
        break missingId;
      }

      id = R.id.tv_card_available_flow;
      TextView cardAvailableFlowText = ViewBindings.findChildViewById(rootView, id);
      if (cardAvailableFlowText == null) {
        break missingId;
      }

      id = R.id.tv_card_available_step;
      // The generic lookup casts to the variable's type. If the view at this id is not a
      // CircleProgressView, ClassCastException is thrown here, before the null check runs.
      CircleProgressView cardAvailableStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardAvailableStepProgress == null) {
        break missingId;
      }

      id = R.id.tv_card_available_unit;
      TextView cardAvailableUnitText = ViewBindings.findChildViewById(rootView, id);
      if (cardAvailableUnitText == null) {
        break missingId;
      }

      id = R.id.tv_card_iccid;
      TextView cardIccidText = ViewBindings.findChildViewById(rootView, id);
      if (cardIccidText == null) {
        break missingId;
      }

      id = R.id.tv_card_prompt;
      TextView cardPromptText = ViewBindings.findChildViewById(rootView, id);
      if (cardPromptText == null) {
        break missingId;
      }

      id = R.id.tv_card_surplus_day;
      TextView cardSurplusDayText = ViewBindings.findChildViewById(rootView, id);
      if (cardSurplusDayText == null) {
        break missingId;
      }

      id = R.id.tv_card_total_flow;
      TextView cardTotalFlowText = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalFlowText == null) {
        break missingId;
      }

      id = R.id.tv_card_total_unit;
      TextView cardTotalUnitText = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalUnitText == null) {
        break missingId;
      }

      id = R.id.tv_card_used_flow;
      TextView cardUsedFlowText = ViewBindings.findChildViewById(rootView, id);
      if (cardUsedFlowText == null) {
        break missingId;
      }

      id = R.id.tv_card_used_unit;
      TextView cardUsedUnitText = ViewBindings.findChildViewById(rootView, id);
      if (cardUsedUnitText == null) {
        break missingId;
      }

      id = R.id.tv_card_warn;
      TextView cardWarnText = ViewBindings.findChildViewById(rootView, id);
      if (cardWarnText == null) {
        break missingId;
      }

      id = R.id.tv_funcinfo;
      TextView funcInfoText = ViewBindings.findChildViewById(rootView, id);
      if (funcInfoText == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView imeiText = ViewBindings.findChildViewById(rootView, id);
      if (imeiText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Fifteen of them are
      // TextViews, so swapping two of those still compiles but binds the wrong views to the
      // fields.
      return new ActivityNetdevSimmgrBinding((FitsRelativeLayout) rootView, actionBarLayout,
          editImage, buyLayout, cardScrollView, buyBadgeText, buyTitleText, cardAvailableFlowText,
          cardAvailableStepProgress, cardAvailableUnitText, cardIccidText, cardPromptText,
          cardSurplusDayText, cardTotalFlowText, cardTotalUnitText, cardUsedFlowText,
          cardUsedUnitText, cardWarnText, funcInfoText, imeiText, titleText);
    }
    // Only the first missing view is named, even if several are absent, because control leaves the
    // block at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
