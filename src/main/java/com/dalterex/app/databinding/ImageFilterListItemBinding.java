/*
 * Binds one image filter list row: a LinearLayout root, a RoundAngleImageView and a TextView. The
 * inflate overloads lead into bind, which resolves iv_image_filter_item and then
 * tv_image_filter_des. It either returns the binding or throws, naming the first id it could not
 * find.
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
import com.dalterex.app.ui.widget.imageview.RoundAngleImageView;

public final class ImageFilterListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as RoundAngleImageView, so the view with id iv_image_filter_item must be of that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundAngleImageView ivImageFilterItem;

  @NonNull
  public final TextView tvImageFilterDes;

  public ImageFilterListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView ivImageFilterItem, @NonNull TextView tvImageFilterDes) {
    this.rootView = rootView;
    this.ivImageFilterItem = ivImageFilterItem;
    this.tvImageFilterDes = tvImageFilterDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent only provides layout params, and addView below attaches
    // the row when asked.
    View root = inflater.inflate(R.layout.image_filter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFilterListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Two lookups in fixed order; a null from either one breaks out with id holding that lookup's
    // id.
    missingId: {
      id = R.id.iv_image_filter_item;
      RoundAngleImageView ivImageFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFilterItem == null) {
        break missingId;
      }

      id = R.id.tv_image_filter_des;
      TextView tvImageFilterDes = ViewBindings.findChildViewById(rootView, id);
      if (tvImageFilterDes == null) {
        break missingId;
      }

      return new ImageFilterListItemBinding((LinearLayout) rootView, ivImageFilterItem,
          tvImageFilterDes);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
