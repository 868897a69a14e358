/*
 * Gives typed, final references to the views of the offline_listitem_city_list layout, so list
 * code can reach them without its own id lookups. Both inflate methods end in bind, which resolves
 * six child ids in a fixed order and either builds the binding around a RelativeLayout root or
 * throws naming the first id it could not find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class OfflineListitemCityListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView downBtn;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ratioText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView typeText;

  public OfflineListitemCityListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView downBtn,
      @NonNull TextView nameText, @NonNull TextView ratioText, @NonNull TextView sizeText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.downBtn = downBtn;
    this.nameText = nameText;
    this.ratioText = ratioText;
    this.sizeText = sizeText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineListitemCityListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container LayoutParams, so its layout_ attributes from the
    // XML are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineListitemCityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only so the inflater can build fitting LayoutParams; attaching
    // happens by hand next, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.offline_listitem_city_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineListitemCityListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first missing view: with
    // content_layout found but down_btn absent, the throw reports R.id.down_btn and no later ids
    // are searched.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.down_btn;
      ImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout.
      return new OfflineListitemCityListBinding((RelativeLayout) rootView, contentLayout, downBtn,
          nameText, ratioText, sizeText, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
