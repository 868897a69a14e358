package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.web.R;
import com.dalterex.web.core.webview.BaseWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * View binding for fragment_common_web: a SmartRefreshLayout (the root) around the web view. The
 * refresh layout is held through its RefreshLayout interface, whose members are all that the
 * fragment calls.
 */
public final class FragmentCommonWebBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final BaseWebView webView;

  private FragmentCommonWebBinding(@NonNull ViewGroup rootView,
      @NonNull RefreshLayout refreshLayout, @NonNull BaseWebView webView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_view;
      BaseWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast fails if the root of fragment_common_web is not the refresh layout.
      return new FragmentCommonWebBinding((ViewGroup) rootView, (RefreshLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
