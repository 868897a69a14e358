/*
 * Binds the policy screen, which pairs a title and a WebView with a ProgressBar under an action
 * bar. Callers get an instance either from inflate, which builds R.layout.activity_app_policy and
 * forwards the root to bind, or from bind directly on a view they already have. Either way four
 * ids are resolved in order and the root is cast to FitsLinearLayout. The views are held in final
 * fields that do not change after construction.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityAppPolicyBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final TextView policyTitle;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final WebView webView;

  public ActivityAppPolicyBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull TextView policyTitle,
      @NonNull ProgressBar waitProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.policyTitle = policyTitle;
    this.waitProgress = waitProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; it is applied below, so bind always receives
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_app_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup lands after this block with id set to the failed id; a layout
    // missing only wait_progress fails there, and web_view is not searched.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_policy_title;
      TextView policyTitle = ViewBindings.findChildViewById(rootView, id);
      if (policyTitle == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast to FitsLinearLayout throws ClassCastException if the layout root is another type.
      return new ActivityAppPolicyBinding((FitsLinearLayout) rootView, actionbarLayout, policyTitle,
          waitProgress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
