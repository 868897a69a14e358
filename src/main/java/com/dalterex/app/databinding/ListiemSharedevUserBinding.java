/*
 * Gives typed access to the RelativeLayout root and three TextViews of listiem_sharedev_user. Both
 * inflate methods end in bind, which also accepts a root inflated elsewhere. bind looks up
 * tv_cancel, tv_date and tv_username in that order and throws naming the first ID not found.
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

public final class ListiemSharedevUserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvUsername;

  /**
   * The three TextView parameters share a type, so swapping tvCancel, tvDate or tvUsername at a
   * call site compiles but binds the wrong views.
   */
  public ListiemSharedevUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDate, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDate = tvDate;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListiemSharedevUserBinding bind(@NonNull View rootView) {
    int missingId;
    // The label and the int share a name, which Java allows. break leaves the block with missingId
    // set, skipping the return.
    missingId: {
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_cancel);
      if (tvCancel == null) {
        missingId = R.id.tv_cancel;
        break missingId;
      }
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_date);
      if (tvDate == null) {
        missingId = R.id.tv_date;
        break missingId;
      }
      TextView tvUsername = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_username);
      if (tvUsername == null) {
        missingId = R.id.tv_username;
        break missingId;
      }
      return new ListiemSharedevUserBinding((RelativeLayout) rootView, tvCancel, tvDate,
          tvUsername);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ListiemSharedevUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListiemSharedevUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so bind always gets the layout's own root
    // rather than parent. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.listiem_sharedev_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
