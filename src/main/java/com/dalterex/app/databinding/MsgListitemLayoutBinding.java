/*
 * Gives typed access to the RelativeLayout root, one ImageView and three TextViews of
 * msg_listitem_layout. The inflate methods inflate that layout and pass its root to bind, which
 * can also take a root inflated elsewhere. bind checks iv_msg_icon, tv_msg_des, tv_msg_time and
 * tv_msg_title in that order and throws on the first one missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class MsgListitemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMsgIcon;

  @NonNull
  public final TextView tvMsgDes;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvMsgTitle;

  /**
   * tvMsgDes, tvMsgTime and tvMsgTitle are all TextViews, so the constructor cannot catch them
   * being passed in the wrong order. bind passes them in declaration order.
   */
  public MsgListitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMsgIcon, @NonNull TextView tvMsgDes, @NonNull TextView tvMsgTime,
      @NonNull TextView tvMsgTitle) {
    this.rootView = rootView;
    this.ivMsgIcon = ivMsgIcon;
    this.tvMsgDes = tvMsgDes;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgTitle = tvMsgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgListitemLayoutBinding bind(@NonNull View rootView) {
    int missingId;
    // Breaking from this block with missingId set skips the return. With only tv_msg_time missing,
    // the first two checks pass and tv_msg_time is named in the message.
    missingId: {
      ImageView ivMsgIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_msg_icon);
      if (ivMsgIcon == null) {
        missingId = R.id.iv_msg_icon;
        break missingId;
      }
      TextView tvMsgDes = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_msg_des);
      if (tvMsgDes == null) {
        missingId = R.id.tv_msg_des;
        break missingId;
      }
      TextView tvMsgTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_msg_time);
      if (tvMsgTime == null) {
        missingId = R.id.tv_msg_time;
        break missingId;
      }
      TextView tvMsgTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_msg_title);
      if (tvMsgTitle == null) {
        missingId = R.id.tv_msg_title;
        break missingId;
      }
      return new MsgListitemLayoutBinding((RelativeLayout) rootView, ivMsgIcon, tvMsgDes,
          tvMsgTime, tvMsgTitle);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static MsgListitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgListitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here. With attachToParent true, a null parent
    // fails at addView after inflation.
    View root = inflater.inflate(R.layout.msg_listitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
