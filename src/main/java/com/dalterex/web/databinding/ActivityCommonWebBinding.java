package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.web.R;

/**
 * View binding for activity_common_web: title, refresh button, the fragment container of the web
 * page and the floating help button, all required.
 */
public final class ActivityCommonWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFloatButton;

  @NonNull
  public final TextView refreshBtn;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final FrameLayout webViewFragment;

  private ActivityCommonWebBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFloatButton, @NonNull TextView refreshBtn,
      @NonNull TextView tvCommonTitle, @NonNull FrameLayout webViewFragment) {
    this.rootView = rootView;
    this.llFloatButton = llFloatButton;
    this.refreshBtn = refreshBtn;
    this.tvCommonTitle = tvCommonTitle;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_float_button;
      LinearLayout llFloatButton = rootView.findViewById(id);
      if (llFloatButton == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      TextView refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = rootView.findViewById(id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.web_view_fragment;
      FrameLayout webViewFragment = rootView.findViewById(id);
      if (webViewFragment == null) {
        break missingId;
      }

      return new ActivityCommonWebBinding((RelativeLayout) rootView, llFloatButton, refreshBtn,
          tvCommonTitle, webViewFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
