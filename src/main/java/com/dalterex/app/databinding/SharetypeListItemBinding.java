/*
 * Wraps one row of the sharetype_list_item layout, a LinearLayout holding an ImageView and a
 * TextView, in typed fields. inflate creates a row and passes it to bind. bind finds both children
 * by id and returns the instance, or throws a NullPointerException naming whichever id it checked
 * first and did not find.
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

public final class SharetypeListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView shareTypeIcon;

  @NonNull
  public final TextView shareTypeText;

  public SharetypeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareTypeIcon, @NonNull TextView shareTypeText) {
    this.rootView = rootView;
    this.shareTypeIcon = shareTypeIcon;
    this.shareTypeText = shareTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharetypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharetypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point. With attachToParent true
    // the row is then added to it, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sharetype_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharetypeListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // If both children are missing, share_type_icon is the id reported, because it is looked up
      // first.
      id = R.id.share_type_icon;
      ImageView shareTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeIcon == null) {
        break missingId;
      }

      id = R.id.share_type_text;
      TextView shareTypeText = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeText == null) {
        break missingId;
      }

      return new SharetypeListItemBinding((LinearLayout) rootView, shareTypeIcon, shareTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
