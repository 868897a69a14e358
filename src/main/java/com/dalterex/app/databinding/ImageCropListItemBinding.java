/*
 * Binds one image crop list row: a LinearLayout root with an ImageView and a TextView found by id.
 * inflate creates the view tree, and bind resolves both children, iv_image_filter_crop_item first
 * and then tv_image_filter_crop_des. bind returns the binding or throws with the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ImageCropListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivImageFilterCropItem;

  @NonNull
  public final TextView tvImageFilterCropDes;

  /**
   * Stores the views unchecked; only bind confirms that they were found under the same root.
   */
  public ImageCropListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImageFilterCropItem, @NonNull TextView tvImageFilterCropDes) {
    this.rootView = rootView;
    this.ivImageFilterCropItem = ivImageFilterCropItem;
    this.tvImageFilterCropDes = tvImageFilterCropDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCropListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCropListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching; if attachToParent is true, the row is
    // attached afterwards by addView.
    View root = inflater.inflate(R.layout.image_crop_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCropListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // If the image is found but the text view is not, id is R.id.tv_image_filter_crop_des when the
    // block breaks, and that is the name reported.
    missingId: {
      id = R.id.iv_image_filter_crop_item;
      ImageView ivImageFilterCropItem = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFilterCropItem == null) {
        break missingId;
      }

      id = R.id.tv_image_filter_crop_des;
      TextView tvImageFilterCropDes = ViewBindings.findChildViewById(rootView, id);
      if (tvImageFilterCropDes == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ImageCropListItemBinding((LinearLayout) rootView, ivImageFilterCropItem,
          tvImageFilterCropDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
