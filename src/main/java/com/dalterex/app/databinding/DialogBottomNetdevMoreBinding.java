/*
 * Binds the dialog_bottom_netdev_more layout to typed fields. inflate builds the tree, and bind
 * finds the six required children by ID in order and throws with the resource name of the first
 * one missing. Only when all are found is the constructor called. The root view is held twice, as
 * rootView and as rootLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogBottomNetdevMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCameraFence;

  @NonNull
  public final LinearLayout btnCameraShare;

  @NonNull
  public final LinearLayout btnWechatPush;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so any view class under tv_add_new_dev_line satisfies bind.
   */
  @NonNull
  public final View tvAddNewDevLine;

  @NonNull
  public final TextView tvBindAction;

  @NonNull
  public final TextView tvCancel;

  public DialogBottomNetdevMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCameraFence, @NonNull LinearLayout btnCameraShare,
      @NonNull LinearLayout btnWechatPush, @NonNull LinearLayout rootLayout,
      @NonNull View tvAddNewDevLine, @NonNull TextView tvBindAction, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.btnCameraFence = btnCameraFence;
    this.btnCameraShare = btnCameraShare;
    this.btnWechatPush = btnWechatPush;
    this.rootLayout = rootLayout;
    this.tvAddNewDevLine = tvAddNewDevLine;
    this.tvBindAction = tvBindAction;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomNetdevMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomNetdevMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root; a non-null parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.dialog_bottom_netdev_more, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomNetdevMoreBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    int id;
    // id is set before each lookup so that, on a break, it names the view that was absent. For
    // example, with btn_camera_share missing, the message names btn_camera_share and the later
    // views are never searched.
    missingId: {
      id = R.id.btn_camera_fence;
      LinearLayout btnCameraFence = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraFence == null) {
        break missingId;
      }

      id = R.id.btn_camera_share;
      LinearLayout btnCameraShare = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraShare == null) {
        break missingId;
      }

      id = R.id.btn_wechat_push;
      LinearLayout btnWechatPush = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatPush == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException, after btn_wechat_push was found, rather than with the missing-view
      // message.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_add_new_dev_line;
      View tvAddNewDevLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewDevLine == null) {
        break missingId;
      }

      id = R.id.tv_bind_action;
      TextView tvBindAction = ViewBindings.findChildViewById(rootView, id);
      if (tvBindAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogBottomNetdevMoreBinding((LinearLayout) rootView, btnCameraFence,
          btnCameraShare, btnWechatPush, rootLayout, tvAddNewDevLine, tvBindAction, tvCancel);
    }
    // Reached only through a break, so id holds an ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
