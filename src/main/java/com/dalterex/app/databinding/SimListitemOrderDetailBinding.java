/*
 * Holds the four TextViews of sim_listitem_order_detail under a RelativeLayout root, stored as
 * nameText, sizeText, timeStartText and timeEndText. inflate builds the row and passes it to bind,
 * which looks up tv_name, tv_size, tv_time_e and tv_time_s in that order. Either all four are
 * found and an instance is returned, or a NullPointerException names the first id that was not
 * found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class SimListitemOrderDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  /**
   * This field is filled from the view with id tv_time_e, and timeStartText from tv_time_s. bind
   * resolves the end view before the start view.
   */
  @NonNull
  public final TextView timeEndText;

  @NonNull
  public final TextView timeStartText;

  public SimListitemOrderDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameText, @NonNull TextView sizeText, @NonNull TextView timeEndText,
      @NonNull TextView timeStartText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.timeEndText = timeEndText;
    this.timeStartText = timeStartText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimListitemOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimListitemOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached. attachToParent true adds it to parent afterwards, and that
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.sim_listitem_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimListitemOrderDetailBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.tv_time_e;
      TextView timeEndText = ViewBindings.findChildViewById(rootView, id);
      if (timeEndText == null) {
        break missingId;
      }

      id = R.id.tv_time_s;
      TextView timeStartText = ViewBindings.findChildViewById(rootView, id);
      if (timeStartText == null) {
        break missingId;
      }

      // The constructor takes timeEndText before timeStartText, matching the lookup order above.
      // Swapping these two arguments would still compile and would exchange the views without any
      // error.
      return new SimListitemOrderDetailBinding((RelativeLayout) rootView, nameText, sizeText,
          timeEndText, timeStartText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
