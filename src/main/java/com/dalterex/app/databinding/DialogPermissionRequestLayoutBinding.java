/*
 * Binds the permission-request dialog: a LinearLayout root holding a RecyclerView and agree and
 * reject buttons. bind looks up the list and both buttons by id and throws naming the first one
 * missing; the inflate overloads end in bind. containerLayout is not looked up but is the root
 * itself, so it and rootView are the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogPermissionRequestLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBtnAgree;

  @NonNull
  public final TextView tvBtnReject;

  /**
   * Parameter order differs from the field order: recyclerView comes before containerLayout, so
   * direct callers must follow this parameter list, not the declarations.
   */
  public DialogPermissionRequestLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout containerLayout,
      @NonNull TextView tvBtnAgree, @NonNull TextView tvBtnReject) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.containerLayout = containerLayout;
    this.tvBtnAgree = tvBtnAgree;
    this.tvBtnReject = tvBtnReject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission_request_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from the cast root rather than a lookup, so it cannot be missing; a root of another
      // type throws ClassCastException here, before the button lookups run.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tv_btn_agree;
      TextView tvBtnAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAgree == null) {
        break missingId;
      }

      id = R.id.tv_btn_reject;
      TextView tvBtnReject = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnReject == null) {
        break missingId;
      }

      return new DialogPermissionRequestLayoutBinding((LinearLayout) rootView, recyclerView,
          containerLayout, tvBtnAgree, tvBtnReject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
