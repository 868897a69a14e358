/*
 * Typed view references for the activity_netdev_sim_history layout, whose root is a
 * FitsLinearLayout. inflate builds the tree and passes its root to bind, which looks up six
 * required children by id and hands them to the constructor for storage in final fields; getRoot
 * returns the root unchanged. The first child that cannot be found stops the lookups and is
 * reported by resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimHistoryBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final MyViewPager flRecordContainer;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final TextView tvTitleFlow;

  @NonNull
  public final TextView tvTitleMonth;

  @NonNull
  public final TextView tvTitleVer;

  public ActivityNetdevSimHistoryBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull MyViewPager flRecordContainer,
      @NonNull LinearLayout llTabLayout, @NonNull TextView tvTitleFlow,
      @NonNull TextView tvTitleMonth, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.flRecordContainer = flRecordContainer;
    this.llTabLayout = llTabLayout;
    this.tvTitleFlow = tvTitleFlow;
    this.tvTitleMonth = tvTitleMonth;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a FitsLinearLayout. The cast in the return statement runs only after
   * all six lookups succeed, so with a root of another type a missing child is still reported
   * first.
   */
  @NonNull
  public static ActivityNetdevSimHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.fl_record_container;
      // The view under fl_record_container must be a MyViewPager; a view of any other class there
      // fails with ClassCastException at this assignment, not with the missing-view error.
      MyViewPager flRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRecordContainer == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title_flow;
      TextView tvTitleFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFlow == null) {
        break missingId;
      }

      id = R.id.tv_title_month;
      TextView tvTitleMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMonth == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      return new ActivityNetdevSimHistoryBinding((FitsLinearLayout) rootView, acitonbarLayoutVer,
          flRecordContainer, llTabLayout, tvTitleFlow, tvTitleMonth, tvTitleVer);
    }
    // id still holds the value from the step that broke out, for example ll_tab_layout when that
    // lookup returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityNetdevSimHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the root itself comes back from the inflater; when
    // attaching was requested, addView below does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_netdev_sim_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
