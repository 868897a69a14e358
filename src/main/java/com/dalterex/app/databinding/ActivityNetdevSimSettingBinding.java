/*
 * Binds the activity_netdev_sim_setting layout, whose FitsLinearLayout root holds an action bar
 * and four text views, to a holder of typed fields. inflate loads the layout and may attach it to
 * a parent; either way it calls bind. bind checks each required view in turn and throws, naming
 * the first one that is absent. The fields are final, so a holder keeps referring to the views of
 * one inflated tree.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimSettingBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  /**
   * Bound from R.id.tv_dayline.
   */
  @NonNull
  public final TextView dayLineText;

  @NonNull
  public final TextView packetText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView usageText;

  /**
   * Stores the views as given without checking them. Only bind ensures that each argument is
   * non-null, so direct callers must keep that rule themselves.
   */
  public ActivityNetdevSimSettingBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull TextView dayLineText,
      @NonNull TextView packetText, @NonNull TextView titleText, @NonNull TextView usageText) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.dayLineText = dayLineText;
    this.packetText = packetText;
    this.titleText = titleText;
    this.usageText = usageText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params at this step; attaching is left to the
    // addView call below, so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.activity_netdev_sim_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: action bar, day line, packet, title, usage. id always holds
    // the view being tried, so a break reports it. For example, a layout without tv_packet passes
    // the first two checks and breaks with id set to R.id.tv_packet.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_dayline;
      TextView dayLineText = ViewBindings.findChildViewById(rootView, id);
      if (dayLineText == null) {
        break missingId;
      }

      id = R.id.tv_packet;
      TextView packetText = ViewBindings.findChildViewById(rootView, id);
      if (packetText == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_usage;
      TextView usageText = ViewBindings.findChildViewById(rootView, id);
      if (usageText == null) {
        break missingId;
      }

      // Built only after all five lookups have returned non-null views. The cast requires the root
      // to be a FitsLinearLayout.
      return new ActivityNetdevSimSettingBinding((FitsLinearLayout) rootView, actionBarLayout,
          dayLineText, packetText, titleText, usageText);
    }
    // The NullPointerException carries the resource name rather than the integer id, so the
    // failing view can be read straight from the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
