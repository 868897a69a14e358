/*
 * Binds one widget_osd_menu_line layout: a LinearLayout root with an ImageView of id dev_choice_cb
 * and a TextView of id dev_line_text. inflate builds the tree, and bind checks both ids in that
 * order. The binding is constructed only when both are found; otherwise bind throws naming the
 * missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class WidgetOsdMenuLineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * An ImageView, not a CheckBox, so it offers no checked state of its own.
   */
  @NonNull
  public final ImageView devChoiceCheckBox;

  @NonNull
  public final TextView devLineText;

  public WidgetOsdMenuLineBinding(@NonNull LinearLayout root,
      @NonNull ImageView devChoiceCheckBox, @NonNull TextView devLineText) {
    this.root = root;
    this.devChoiceCheckBox = devChoiceCheckBox;
    this.devLineText = devLineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetOsdMenuLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOsdMenuLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true the root is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_osd_menu_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOsdMenuLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dev_choice_cb;
      ImageView devChoiceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (devChoiceCheckBox == null) {
        break missingId;
      }

      id = R.id.dev_line_text;
      TextView devLineText = ViewBindings.findChildViewById(rootView, id);
      if (devLineText == null) {
        break missingId;
      }

      return new WidgetOsdMenuLineBinding((LinearLayout) rootView, devChoiceCheckBox, devLineText);
    }
    // id holds whichever of the two lookups failed first, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
