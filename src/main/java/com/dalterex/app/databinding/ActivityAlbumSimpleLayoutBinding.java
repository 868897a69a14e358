/*
 * View binding for the activity_album_simple_layout layout. inflate builds the view tree; bind
 * looks up five required child views by id and keeps them, with the root, in final fields. If any
 * of those views is absent, bind throws NullPointerException naming the missing id's resource
 * name, so the layout and this class must keep the same ids.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityAlbumSimpleLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView headCenterTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView mp4OnlyText;

  /**
   * Parameters follow bind's lookup order, not the field declaration order.
   */
  public ActivityAlbumSimpleLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout titleLayout, @NonNull ImageView backButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView headCenterTitle,
      @NonNull TextView mp4OnlyText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headCenterTitle = headCenterTitle;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.mp4OnlyText = mp4OnlyText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root itself when attachToParent is true; parent must
   * be non-null in that case.
   */
  @NonNull
  public static ActivityAlbumSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_album_simple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A labelled block does the lookups. Each step stores its id before searching, so a break leaves
   * id on the first missing view, and the code after the block names it in the exception. The root
   * is cast to FitsLinearLayout, so a layout with a different root type fails with
   * ClassCastException.
   */
  @NonNull
  public static ActivityAlbumSimpleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_simple_activity_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.simple_album_recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_head_center_title;
      TextView headCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (headCenterTitle == null) {
        break missingId;
      }

      id = R.id.tv_mp4_only;
      TextView mp4OnlyText = ViewBindings.findChildViewById(rootView, id);
      if (mp4OnlyText == null) {
        break missingId;
      }

      return new ActivityAlbumSimpleLayoutBinding((FitsLinearLayout) rootView, titleLayout,
          backButton, recyclerView, headCenterTitle, mp4OnlyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
