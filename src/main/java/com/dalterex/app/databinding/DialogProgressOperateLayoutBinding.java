/*
 * Binds the progress-operation dialog: a LinearLayout root with a close image, a ProgressBar, and
 * title and description texts. bind resolves these four by id, throws for the first one missing,
 * and reuses the root as containerLayout; the inflate overloads end in bind. containerLayout and
 * rootView therefore refer to the same view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogProgressOperateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnCloseDialog;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final TextView progressTitle;

  /**
   * containerLayout is the last parameter though it is declared second among the fields, so direct
   * calls must match this parameter order.
   */
  public DialogProgressOperateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCloseDialog, @NonNull ProgressBar progressBar,
      @NonNull TextView progressDesc, @NonNull TextView progressTitle,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.progressBar = progressBar;
    this.progressDesc = progressDesc;
    this.progressTitle = progressTitle;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; attaching afterwards with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_progress_operate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      // This id is progressBar in camelCase, unlike the snake_case ids around it, and it must
      // match the layout exactly.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_desc;
      TextView progressDesc = ViewBindings.findChildViewById(rootView, id);
      if (progressDesc == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // Assigned only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout, and the same cast is repeated in the constructor call below.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new DialogProgressOperateLayoutBinding((LinearLayout) rootView, btnCloseDialog,
          progressBar, progressDesc, progressTitle, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
