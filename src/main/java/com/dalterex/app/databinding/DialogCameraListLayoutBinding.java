/*
 * Binds the dialog_camera_list_layout layout to typed fields: a RelativeLayout, an ImageView, a
 * RecyclerView and two TextViews found by ID, plus the root itself. bind searches for the five IDs
 * in order, throws with the first missing one's resource name, and only then builds the object.
 * inflate builds the tree and leads into bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCameraListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayout;

  @NonNull
  public final ImageView btnCloseDialog;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same LinearLayout as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvCleanAll;

  @NonNull
  public final TextView tvTitleEmtpy;

  public DialogCameraListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayout, @NonNull ImageView btnCloseDialog,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvCleanAll, @NonNull TextView tvTitleEmtpy) {
    this.rootView = rootView;
    this.acitonbarLayout = acitonbarLayout;
    this.btnCloseDialog = btnCloseDialog;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.tvCleanAll = tvCleanAll;
    this.tvTitleEmtpy = tvTitleEmtpy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the root is what gets bound; a non-null parent still
    // shapes its layout parameters, and attaching follows below.
    View root = inflater.inflate(R.layout.dialog_camera_list_layout, parent, false);
    // Needs a non-null parent when true; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraListLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    int id;
    // Each id assignment precedes its lookup, so after a break id names the absent view. If
    // recycler_view is missing, the error names recycler_view and tv_clean_all is never searched.
    missingId: {
      id = R.id.acitonbar_layout;
      RelativeLayout acitonbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Placed after three lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than the missing-view message.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_clean_all;
      TextView tvCleanAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanAll == null) {
        break missingId;
      }

      id = R.id.tv_title_emtpy;
      TextView tvTitleEmtpy = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEmtpy == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; rootView and rootLayout end up as the same
      // view.
      return new DialogCameraListLayoutBinding((LinearLayout) rootView, acitonbarLayout,
          btnCloseDialog, recyclerView, rootLayout, tvCleanAll, tvTitleEmtpy);
    }
    // The message carries the full resource name of the first missing ID, such as one ending in
    // id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
