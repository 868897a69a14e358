/*
 * Binds the activity_netdev_ppcs_player layout, rooted in a FitsLinearLayout, to six required
 * children: a RelativeLayout, four TextViews and a P2PPlayer. inflate builds the tree, and bind
 * resolves the children by id, throwing at the first missing one. The constructor only stores what
 * bind found. Every field is final, so one binding always refers to one inflated tree.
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
import com.dalterex.libs.transport.impl.ppcs.P2PPlayer;

public final class ActivityNetdevPpcsPlayerBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final TextView logCmd;

  @NonNull
  public final TextView logMail;

  @NonNull
  public final TextView logStatus;

  /**
   * Found through the same generic lookup as the TextViews. The view with id ppcs_player must be a
   * P2PPlayer, or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final P2PPlayer ppcsPlayer;

  @NonNull
  public final TextView tvTitleVer;

  public ActivityNetdevPpcsPlayerBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull TextView logCmd,
      @NonNull TextView logMail, @NonNull TextView logStatus, @NonNull P2PPlayer ppcsPlayer,
      @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.logCmd = logCmd;
    this.logMail = logMail;
    this.logStatus = logStatus;
    this.ppcsPlayer = ppcsPlayer;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent. The manual addView below then attaches
    // the root only when asked, and a null parent is not allowed in that case.
    View root = inflater.inflate(R.layout.activity_netdev_ppcs_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.log_cmd;
      TextView logCmd = ViewBindings.findChildViewById(rootView, id);
      if (logCmd == null) {
        break missingId;
      }

      id = R.id.log_mail;
      TextView logMail = ViewBindings.findChildViewById(rootView, id);
      if (logMail == null) {
        break missingId;
      }

      id = R.id.log_status;
      TextView logStatus = ViewBindings.findChildViewById(rootView, id);
      if (logStatus == null) {
        break missingId;
      }

      // ppcs_player is the fifth of six lookups. If it is absent, the log views already found are
      // discarded, since nothing is built until every lookup passes.
      id = R.id.ppcs_player;
      P2PPlayer ppcsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ppcsPlayer == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      return new ActivityNetdevPpcsPlayerBinding((FitsLinearLayout) rootView, acitonbarLayoutVer,
          logCmd, logMail, logStatus, ppcsPlayer, tvTitleVer);
    }
    // The message names the failing child by its resource name rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
