/*
 * Binds the offline_listitem_local_list layout, a LinearLayout root holding two ImageViews and
 * three TextViews, each exposed as a final field. inflate builds the view tree and passes it to
 * bind, which looks up five ids in declaration order and fails fast on the first one that is
 * absent.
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

public final class OfflineListitemLocalListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ratioText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView updateBtn;

  public OfflineListitemLocalListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteBtn, @NonNull TextView nameText, @NonNull TextView ratioText,
      @NonNull TextView sizeText, @NonNull ImageView updateBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.nameText = nameText;
    this.ratioText = ratioText;
    this.sizeText = sizeText;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineListitemLocalListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineListitemLocalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_listitem_local_list, parent, false);
    // addView is called on parent here rather than by the inflater; a null parent with
    // attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineListitemLocalListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run delete_btn, name_text, ratio_text, size_text, update_btn; if name_text and
    // size_text were both missing, only name_text would be reported, because the first break skips
    // the rest.
    missingId: {
      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.update_btn;
      ImageView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must itself be a LinearLayout or the
      // cast throws.
      return new OfflineListitemLocalListBinding((LinearLayout) rootView, deleteBtn, nameText,
          ratioText, sizeText, updateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
