/*
 * Binds the item_config_tab layout, whose root view is itself a ConfigTableView, so no child
 * lookups are needed. bind casts the root once and stores the same object as both rootView and
 * table, so the two fields always refer to one view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;

public final class ItemConfigTabBinding implements ViewBinding {
  @NonNull
  public final ConfigTableView rootView;

  @NonNull
  public final ConfigTableView table;

  public ItemConfigTabBinding(@NonNull ConfigTableView rootView, @NonNull ConfigTableView table) {
    this.rootView = rootView;
    this.table = table;
  }

  @Override
  @NonNull
  public ConfigTableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_config_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTabBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the missing-id path used by the bindings that
    // have children; a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConfigTableView table = (ConfigTableView) rootView;

    return new ItemConfigTabBinding((ConfigTableView) rootView, table);
  }
}
