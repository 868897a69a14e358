/*
 * Gives typed access to one sim_listitem_sale_packet row: five TextViews stored as buyText,
 * costText, infoText, nameText and priceText, inside a LinearLayout root. The inflate methods
 * create the row and defer to bind, which resolves the ids tv_buy, tv_cost, tv_info, tv_name and
 * tv_price in that order. An instance exists only when all five are found; otherwise bind throws
 * with the resource name of the first missing id.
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

public final class SimListitemSalePacketBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView costText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  /**
   * Parameters follow the alphabetical order of their ids, the same order bind uses, and are
   * stored as passed.
   */
  public SimListitemSalePacketBinding(@NonNull LinearLayout rootView, @NonNull TextView buyText,
      @NonNull TextView costText, @NonNull TextView infoText, @NonNull TextView nameText,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.buyText = buyText;
    this.costText = costText;
    this.infoText = infoText;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimListitemSalePacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimListitemSalePacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of the inflater call, so the row is attached at most once, by the
    // addView below. When it is true, parent must not be null.
    View root = inflater.inflate(R.layout.sim_listitem_sale_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimListitemSalePacketBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tv_buy;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      TextView costText = ViewBindings.findChildViewById(rootView, id);
      if (costText == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // tv_name is resolved only within this row's tree, so the same id in another layout does not
      // clash as long as each root is bound separately.
      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new SimListitemSalePacketBinding((LinearLayout) rootView, buyText, costText, infoText,
          nameText, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
