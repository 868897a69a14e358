/*
 * Binds the VIP service screen: an action bar with a title, plus two text views for email and
 * line. inflate builds R.layout.activity_app_vip_service without attaching it, optionally adds it
 * to the parent, then calls bind. bind finds the four views in order and either returns an
 * instance holding them or throws when one is missing.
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
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityAppVipServiceBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView vipEmail;

  @NonNull
  public final TextView vipLine;

  public ActivityAppVipServiceBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull TextView titleView,
      @NonNull TextView vipEmail, @NonNull TextView vipLine) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.titleView = titleView;
    this.vipEmail = vipEmail;
    this.vipLine = vipLine;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppVipServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppVipServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root rather than the parent,
    // which is what bind expects to cast.
    View root = inflater.inflate(R.layout.activity_app_vip_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppVipServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If vip_email is absent, the break leaves id set to it, so the message names vip_email and
    // vip_line is never looked up.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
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

      // The root cast assumes a FitsRelativeLayout; any other root type throws ClassCastException.
      return new ActivityAppVipServiceBinding((FitsRelativeLayout) rootView, actionbarLayout,
          titleView, vipEmail, vipLine);
    }
    // A missing view surfaces as a NullPointerException rather than a null field, so callers may
    // use every field without checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
