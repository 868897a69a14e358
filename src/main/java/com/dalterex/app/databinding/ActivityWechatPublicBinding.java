/*
 * Gives typed, final references to the views of the activity_wechat_public layout. Either inflate
 * overload builds the view tree and passes its root to bind, which resolves each required child by
 * ID and hands them all to the constructor. The fields point straight at views in the live tree,
 * so changes made through them show on screen. The root and rootView fields hold the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityWechatPublicBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final TextView ivBtnConfirm;

  @NonNull
  public final LinearLayout llQrcodeLayout;

  @NonNull
  public final FitsRelativeLayout root;

  @NonNull
  public final TextView titleText;

  public ActivityWechatPublicBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull RelativeLayout dlgLayout,
      @NonNull TextView ivBtnConfirm, @NonNull LinearLayout llQrcodeLayout,
      @NonNull FitsRelativeLayout root, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.dlgLayout = dlgLayout;
    this.ivBtnConfirm = ivBtnConfirm;
    this.llQrcodeLayout = llQrcodeLayout;
    this.root = root;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but never attaching lets the inflater apply the root's layout
    // attributes as parent's layout params. Attaching is then done by hand only on request, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wechat_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatPublicBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // Each break leaves this labeled block with id still set to the view that was not found; a
    // full pass returns from inside and never reaches the throw.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.dlg_layout;
      RelativeLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.iv_btn_confirm;
      TextView ivBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_qrcode_layout;
      LinearLayout llQrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FitsRelativeLayout, but only after the
      // first four lookups have succeeded.
      FitsRelativeLayout root = (FitsRelativeLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityWechatPublicBinding((FitsRelativeLayout) rootView, actionbarLayoutVer,
          dlgLayout, ivBtnConfirm, llQrcodeLayout, root, titleText);
    }
    // Turns the numeric ID into its package:type/entry name, so a missing title view gives a
    // message ending in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
