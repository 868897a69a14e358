/*
 * Binds a waiting dialog layout with a RelativeLayout root holding a LoadingView and a TextView.
 * bind casts the root first, then looks up both children by id. If either is absent, it throws a
 * NullPointerException naming the first absent id.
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
import com.dalterex.app.ui.widget.dialogs.LoadingView;

public final class WidgetDialogWaitingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Same object as root, because bind fills both fields from rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LoadingView waitProgress;

  @NonNull
  public final TextView waitingText;

  public WidgetDialogWaitingBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout container, @NonNull LoadingView waitProgress,
      @NonNull TextView waitingText) {
    this.root = root;
    this.container = container;
    this.waitProgress = waitProgress;
    this.waitingText = waitingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetDialogWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDialogWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params; the root is attached below when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_dialog_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDialogWaitingBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even when both children exist.
    RelativeLayout container = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.wait_progress;
      LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // This id must match the layout's TextView id exactly as spelled there, or bind throws a
      // NullPointerException naming it.
      id = R.id.waitting_text;
      TextView waitingText = ViewBindings.findChildViewById(rootView, id);
      if (waitingText == null) {
        break missingId;
      }

      return new WidgetDialogWaitingBinding((RelativeLayout) rootView, container, waitProgress,
          waitingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
