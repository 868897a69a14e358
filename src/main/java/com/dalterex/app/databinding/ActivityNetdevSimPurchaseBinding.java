/*
 * Binds the activity_netdev_sim_purchase layout to a holder of final, typed view fields. inflate
 * loads the layout, attaches it only when asked, and passes the root to bind. bind looks up six
 * child views by id and builds the holder only if every one is found; otherwise it throws, naming
 * the id that failed. The root must be a FitsLinearLayout, because bind casts it to that class.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimPurchaseBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final LinearLayout emptyMessageLayout;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.tv_album_list_display_empty, not from an id that matches the field's own name.
   */
  @NonNull
  public final TextView emptyMessageText;

  @NonNull
  public final TextView titleText;

  public ActivityNetdevSimPurchaseBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull LinearLayout emptyMessageLayout,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyMessageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.emptyMessageLayout = emptyMessageLayout;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.emptyMessageText = emptyMessageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching is wanted, so the parent only supplies layout
    // params here. addView below does the attaching, and bind then runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.activity_netdev_sim_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so on a break id names the first missing
    // view, and the views after it are not checked. For example, if ll_bottom is absent, the break
    // leaves id equal to R.id.ll_bottom.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_message_layou;
      LinearLayout emptyMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_album_list_display_empty;
      TextView emptyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageText == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // is not a FitsLinearLayout.
      return new ActivityNetdevSimPurchaseBinding((FitsLinearLayout) rootView, actionBarLayout,
          emptyMessageLayout, llBottom, recyclerView, emptyMessageText, titleText);
    }
    // getResourceName gives the full package:type/entry name, so the message shows which id the
    // layout lacks instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
