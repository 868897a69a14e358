/*
 * Exposes the views of the tutk_layout_setpageparamselectdialog layout: a RelativeLayout root
 * containing a ListView, a RelativeLayout named titlebar and a title TextView. The inflate
 * overloads create the tree and delegate to bind. bind resolves the three children in order and
 * either returns a binding holding all of them or throws, naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class TutkLayoutSetpageparamselectdialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The list view itself. This class sets no adapter on it.
   */
  @NonNull
  public final ListView lstParams;

  /**
   * Found by id like the other children, so it is a descendant of the root rather than the root
   * RelativeLayout itself.
   */
  @NonNull
  public final RelativeLayout titlebar;

  @NonNull
  public final TextView tvTitle;

  public TutkLayoutSetpageparamselectdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lstParams, @NonNull RelativeLayout titlebar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lstParams = lstParams;
    this.titlebar = titlebar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout parameters here. Attachment happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.tutk_layout_setpageparamselectdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run lst_params, titlebar, tv_title. If titlebar and tv_title are both absent, the
      // message names titlebar.
      id = R.id.lst_params;
      ListView lstParams = ViewBindings.findChildViewById(rootView, id);
      if (lstParams == null) {
        break missingId;
      }

      id = R.id.titlebar;
      RelativeLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a RelativeLayout root.
      return new TutkLayoutSetpageparamselectdialogBinding((RelativeLayout) rootView, lstParams,
          titlebar, tvTitle);
    }
    // Converts the failing id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
