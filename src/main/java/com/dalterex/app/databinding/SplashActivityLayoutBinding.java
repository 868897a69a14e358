/*
 * Turns the splash_activity_layout resource into one object whose final fields point at its root
 * and ten child views, so callers reach each child without repeated lookups. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up every child by resource
 * id in a fixed order, stops at the first id it cannot find, and throws an exception naming it. If
 * all are found, it builds the binding with the root itself stored in two fields. Code that
 * already holds an inflated tree can call bind directly, as long as its root is a
 * FitsLinearLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.progress.CircleProgressView;

/**
 * Each instance only holds view references, set once in the constructor; it keeps no other state
 * and does no work after bind returns.
 */
public final class SplashActivityLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes this same object again as
   * rootLayout.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout adAreaLayout;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final RelativeLayout adSkipButton;

  @NonNull
  public final CircleProgressView adStepProgress;

  @NonNull
  public final TextView customAppButton;

  @NonNull
  public final LinearLayout customAppidLayout;

  @NonNull
  public final Spinner customAppidSpinner;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final RelativeLayout logoArea;

  /**
   * Same object as rootView: bind casts the root view for both arguments instead of looking up a
   * child, so the two fields are never different views.
   */
  @NonNull
  public final FitsLinearLayout rootLayout;

  public SplashActivityLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout adAreaLayout, @NonNull ImageView adImage,
      @NonNull RelativeLayout adSkipButton, @NonNull CircleProgressView adStepProgress,
      @NonNull TextView customAppButton, @NonNull LinearLayout customAppidLayout,
      @NonNull Spinner customAppidSpinner, @NonNull View horizontalLine,
      @NonNull LinearLayout logoLayout, @NonNull RelativeLayout logoArea,
      @NonNull FitsLinearLayout rootLayout) {
    this.rootView = rootView;
    this.adAreaLayout = adAreaLayout;
    this.adImage = adImage;
    this.adSkipButton = adSkipButton;
    this.adStepProgress = adStepProgress;
    this.customAppButton = customAppButton;
    this.customAppidLayout = customAppidLayout;
    this.customAppidSpinner = customAppidSpinner;
    this.horizontalLine = horizontalLine;
    this.logoLayout = logoLayout;
    this.logoArea = logoArea;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the narrowed FitsLinearLayout type, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment so inflate returns the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params; any attaching is done on the
    // next lines.
    View root = inflater.inflate(R.layout.splash_activity_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers that ask
    // to attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and full success
    // returns from inside it, so the code after the block runs only when a view is missing.
    missingId: {
      id = R.id.ad_area_ly;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches; the first missing id in this order is the one reported, e.g. with both ad_img and
      // logo absent, the message names ad_img.
      RelativeLayout adAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (adAreaLayout == null) {
        break missingId;
      }

      id = R.id.ad_img;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_skip_btn;
      RelativeLayout adSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (adSkipButton == null) {
        break missingId;
      }

      id = R.id.ad_step_pro;
      CircleProgressView adStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (adStepProgress == null) {
        break missingId;
      }

      id = R.id.custom_app_btn;
      TextView customAppButton = ViewBindings.findChildViewById(rootView, id);
      if (customAppButton == null) {
        break missingId;
      }

      id = R.id.custom_appid_layout;
      LinearLayout customAppidLayout = ViewBindings.findChildViewById(rootView, id);
      if (customAppidLayout == null) {
        break missingId;
      }

      id = R.id.custom_appid_spinner;
      Spinner customAppidSpinner = ViewBindings.findChildViewById(rootView, id);
      if (customAppidSpinner == null) {
        break missingId;
      }

      id = R.id.hor_line;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.logo;
      LinearLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.logo_area;
      RelativeLayout logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FitsLinearLayout fails
      // with ClassCastException, not with the missing-view message.
      FitsLinearLayout rootLayout = (FitsLinearLayout) rootView;

      return new SplashActivityLayoutBinding((FitsLinearLayout) rootView, adAreaLayout, adImage,
          adSkipButton, adStepProgress, customAppButton, customAppidLayout, customAppidSpinner,
          horizontalLine, logoLayout, logoArea, rootLayout);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // tells which XML view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so no caller is forced to catch it; the layout XML and this class
    // must declare the same ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
