/*
 * Binds the sport_video_watermark_layout resource to its RelativeLayout root, a logo image and a
 * HorizontalPanelView, through inflate or through bind on an existing root. bind either returns a
 * binding with all three references set or throws, naming whichever required view is missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.HorizontalPanelView;

public final class SportVideoWatermarkLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWatermarkLogo;

  @NonNull
  public final HorizontalPanelView sportPanel;

  public SportVideoWatermarkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivWatermarkLogo, @NonNull HorizontalPanelView sportPanel) {
    this.rootView = rootView;
    this.ivWatermarkLogo = ivWatermarkLogo;
    this.sportPanel = sportPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so passing attachToParent true with a null parent throws
    // a NullPointerException from addView.
    View root = inflater.inflate(R.layout.sport_video_watermark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; a break leaves it holding the missing view's id for the
    // message below.
    missingId: {
      id = R.id.iv_watermark_logo;
      ImageView ivWatermarkLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermarkLogo == null) {
        break missingId;
      }

      id = R.id.sport_panel;
      HorizontalPanelView sportPanel = ViewBindings.findChildViewById(rootView, id);
      if (sportPanel == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast fails if the layout root is not a RelativeLayout.
      return new SportVideoWatermarkLayoutBinding((RelativeLayout) rootView, ivWatermarkLogo,
          sportPanel);
    }
    // Example: with the logo present but sport_panel absent, the exception message ends with the
    // resource name of R.id.sport_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
