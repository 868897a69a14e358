/*
 * Maps one sim_listitem_history_flow row to three TextView fields stored as dateText, flowText and
 * unitText. The row is built by inflate or supplied by the caller. bind then resolves tv_date,
 * tv_flow and tv_unit in that order before it constructs the instance. The fields are final, so
 * reusing this object means reusing the same three views.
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

public final class SimListitemHistoryFlowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView flowText;

  @NonNull
  public final TextView unitText;

  public SimListitemHistoryFlowBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText,
      @NonNull TextView flowText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.flowText = flowText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimListitemHistoryFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new row detached and without layout params derived from a parent. Use the
    // three-argument form with a parent to get them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimListitemHistoryFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sim_listitem_history_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimListitemHistoryFlowBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView flowText = ViewBindings.findChildViewById(rootView, id);
      if (flowText == null) {
        break missingId;
      }

      // A row that lacks only tv_unit still fails here after the first two lookups succeed, and
      // the exception names tv_unit.
      id = R.id.tv_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      return new SimListitemHistoryFlowBinding((LinearLayout) rootView, dateText, flowText,
          unitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
