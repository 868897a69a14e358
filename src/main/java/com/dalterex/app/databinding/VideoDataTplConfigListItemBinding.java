/*
 * Binds the video_data_tpl_config_list_item layout, a LinearLayout root with an ImageView and a
 * TextView. inflate creates the tree and calls bind, which looks up both children. bind returns a
 * complete binding or throws a NullPointerException naming the missing id. The fields are final,
 * so a binding always refers to the same views.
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

public final class VideoDataTplConfigListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up before tvTplConfigName, so it is the one reported when both are missing.
   */
  @NonNull
  public final ImageView ivTplConfigItem;

  @NonNull
  public final TextView tvTplConfigName;

  public VideoDataTplConfigListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTplConfigItem, @NonNull TextView tvTplConfigName) {
    this.rootView = rootView;
    this.ivTplConfigItem = ivTplConfigItem;
    this.tvTplConfigName = tvTplConfigName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachment is off. With attachToParent true the
    // root is added by hand, and the parent must be non-null.
    View root = inflater.inflate(R.layout.video_data_tpl_config_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_tpl_config_item;
      ImageView ivTplConfigItem = ViewBindings.findChildViewById(rootView, id);
      if (ivTplConfigItem == null) {
        break missingId;
      }

      id = R.id.tv_tpl_config_name;
      TextView tvTplConfigName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplConfigName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires a LinearLayout root.
      return new VideoDataTplConfigListItemBinding((LinearLayout) rootView, ivTplConfigItem,
          tvTplConfigName);
    }
    // Converts the id to its resource name so the error reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
