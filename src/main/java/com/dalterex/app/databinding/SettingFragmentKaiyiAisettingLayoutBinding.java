/*
 * Binds the aisetting layout: a FitsRelativeLayout root with two ConfigTableGroup containers and a
 * ScrollView, all required. The inflate overloads inflate
 * R.layout.setting_fragment_kaiyi_aisetting_layout, optionally add it to a parent, and hand the
 * root to bind. bind checks the ids in a fixed order (advance group, group, scroll view) and
 * throws NullPointerException on the first one it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class SettingFragmentKaiyiAisettingLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Found by R.id.setting_advance_group. It is a separate container from settingGroup, with its
   * own id and its own lookup.
   */
  @NonNull
  public final ConfigTableGroup settingAdvanceGroup;

  @NonNull
  public final ConfigTableGroup settingGroup;

  @NonNull
  public final ScrollView settingScrollView;

  public SettingFragmentKaiyiAisettingLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableGroup settingAdvanceGroup, @NonNull ConfigTableGroup settingGroup,
      @NonNull ScrollView settingScrollView) {
    this.rootView = rootView;
    this.settingAdvanceGroup = settingAdvanceGroup;
    this.settingGroup = settingGroup;
    this.settingScrollView = settingScrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes inflate return the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.setting_fragment_kaiyi_aisetting_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null. The root is added before bind runs, so
      // a missing id still leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error path after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.setting_advance_group;
      ConfigTableGroup settingAdvanceGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingAdvanceGroup == null) {
        break missingId;
      }

      id = R.id.setting_group;
      ConfigTableGroup settingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingGroup == null) {
        break missingId;
      }

      id = R.id.setting_scroll_view;
      ScrollView settingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a FitsRelativeLayout.
      return new SettingFragmentKaiyiAisettingLayoutBinding((FitsRelativeLayout) rootView,
          settingAdvanceGroup, settingGroup, settingScrollView);
    }
    // Example: a layout without setting_group fails here with id equal to R.id.setting_group,
    // since setting_advance_group was found first; the scroll view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
