/*
 * Binds a layout whose root is itself a ListView, so there are no child lookups and bind only
 * casts the view it is given. inflate builds the tree and passes it to bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;

public final class WidgetCommListviewLayoutBinding implements ViewBinding {
  /**
   * The only field is the root itself, named rootView here instead of root.
   */
  @NonNull
  public final ListView rootView;

  public WidgetCommListviewLayoutBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCommListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_comm_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCommListviewLayoutBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" before the cast; a root that is not a
    // ListView fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetCommListviewLayoutBinding((ListView) rootView);
  }
}
