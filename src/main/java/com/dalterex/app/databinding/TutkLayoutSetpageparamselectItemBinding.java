/*
 * Wraps the tutk_layout_setpageparamselect_item layout, a LinearLayout root with a divider view
 * and a text view. inflate builds the tree and passes it to bind, which finds both children by id
 * and throws if either is absent, so both fields are always set.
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

public final class TutkLayoutSetpageparamselectItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying the item_divider id satisfies the lookup.
   */
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemTxt;

  public TutkLayoutSetpageparamselectItemBinding(@NonNull LinearLayout rootView,
      @NonNull View itemDivider, @NonNull TextView itemTxt) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.itemTxt = itemTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand on the next lines; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tutk_layout_setpageparamselect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked before item_txt, so when both are missing the error names item_divider.
      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.item_txt;
      TextView itemTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTxt == null) {
        break missingId;
      }

      // The cast assumes LinearLayout is the layout's root type.
      return new TutkLayoutSetpageparamselectItemBinding((LinearLayout) rootView, itemDivider,
          itemTxt);
    }
    // getResourceName gives the full package:type/entry name of whichever id the block exited
    // with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
