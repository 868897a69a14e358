/*
 * Binds the app message screen, whose layout holds a message list, an empty-state layout with its
 * text, and a title inside an action bar. inflate builds R.layout.activity_app_message and always
 * ends in bind, which checks five ids one after another. Only when all five resolve does the
 * constructor run, so every field of a returned instance is a non-null view from the same tree.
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
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityAppMessageBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final RecyclerView appMsgList;

  @NonNull
  public final LinearLayout emptyMessageLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  public ActivityAppMessageBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull RecyclerView appMsgList,
      @NonNull LinearLayout emptyMessageLayout, @NonNull TextView emptyText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.appMsgList = appMsgList;
    this.emptyMessageLayout = emptyMessageLayout;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater size the root for that parent without
    // adding it yet.
    View root = inflater.inflate(R.layout.activity_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so when a break leaves this block it names the view
    // that failed; a layout lacking empty_message_layou reports that name even though the action
    // bar and list were found.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.app_msg_list;
      RecyclerView appMsgList = ViewBindings.findChildViewById(rootView, id);
      if (appMsgList == null) {
        break missingId;
      }

      id = R.id.empty_message_layou;
      LinearLayout emptyMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageLayout == null) {
        break missingId;
      }

      id = R.id.tv_album_list_display_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the root to be a
      // FitsRelativeLayout.
      return new ActivityAppMessageBinding((FitsRelativeLayout) rootView, actionbarLayout,
          appMsgList, emptyMessageLayout, emptyText, titleText);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
