/*
 * Binds the sim_listitem_history_order row: a LinearLayout root holding another LinearLayout,
 * stored as extendLayout, and four TextViews whose ids carry a pk prefix. Creation goes through
 * inflate and then bind. bind finds the five children in the order ll_extend, tv_pkdate,
 * tv_pkdesc, tv_pkname, tv_pkprice and builds the instance from them. If any lookup fails, no
 * instance is built.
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

public final class SimListitemHistoryOrderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout extendLayout;

  @NonNull
  public final TextView pkDateText;

  @NonNull
  public final TextView pkDescText;

  @NonNull
  public final TextView pkNameText;

  @NonNull
  public final TextView pkPriceText;

  /**
   * Arguments are stored without checks, so unlike bind a direct call can place views here that
   * are not part of rootView.
   */
  public SimListitemHistoryOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout extendLayout, @NonNull TextView pkDateText,
      @NonNull TextView pkDescText, @NonNull TextView pkNameText, @NonNull TextView pkPriceText) {
    this.rootView = rootView;
    this.extendLayout = extendLayout;
    this.pkDateText = pkDateText;
    this.pkDescText = pkDescText;
    this.pkNameText = pkNameText;
    this.pkPriceText = pkPriceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimListitemHistoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimListitemHistoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which reads parent only for layout params.
    // Attachment happens once, below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.sim_listitem_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimListitemHistoryOrderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // extendLayout is looked up first, so a row missing it reports ll_extend even when the text
      // views are absent too.
      id = R.id.ll_extend;
      LinearLayout extendLayout = ViewBindings.findChildViewById(rootView, id);
      if (extendLayout == null) {
        break missingId;
      }

      id = R.id.tv_pkdate;
      TextView pkDateText = ViewBindings.findChildViewById(rootView, id);
      if (pkDateText == null) {
        break missingId;
      }

      id = R.id.tv_pkdesc;
      TextView pkDescText = ViewBindings.findChildViewById(rootView, id);
      if (pkDescText == null) {
        break missingId;
      }

      id = R.id.tv_pkname;
      TextView pkNameText = ViewBindings.findChildViewById(rootView, id);
      if (pkNameText == null) {
        break missingId;
      }

      id = R.id.tv_pkprice;
      TextView pkPriceText = ViewBindings.findChildViewById(rootView, id);
      if (pkPriceText == null) {
        break missingId;
      }

      return new SimListitemHistoryOrderBinding((LinearLayout) rootView, extendLayout, pkDateText,
          pkDescText, pkNameText, pkPriceText);
    }
    // getResourceName turns the int id back into its qualified name for the message; if the first
    // lookup failed, for example, the name ends in id/ll_extend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
