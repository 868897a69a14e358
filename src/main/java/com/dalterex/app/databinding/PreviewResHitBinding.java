/*
 * Provides the binding for preview_res_hit, a LinearLayout root with a single required TextView,
 * tv_tips. Callers inflate through inflate or wrap an existing view with bind; either way the
 * result holds the root and tv_tips, or an exception is thrown when tv_tips cannot be found.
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

public final class PreviewResHitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTips;

  public PreviewResHitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewResHitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and receives no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewResHitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_res_hit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewResHitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new PreviewResHitBinding((LinearLayout) rootView, tvTips);
    }
    // Only reached via break; the message carries the full resource name of tv_tips so a mismatch
    // between layout and binding is easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
