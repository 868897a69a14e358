/*
 * Binds a pager list item whose root is a PlayViewPipLayout containing a
 * SimplePlayerControllerLayout. inflate builds the tree, and bind looks up the controller by id,
 * throwing a NullPointerException naming its resource if it is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;

public final class VideoPipListitemPagerBinding implements ViewBinding {
  @NonNull
  public final PlayViewPipLayout root;

  @NonNull
  public final SimplePlayerControllerLayout playControllerLayout;

  /**
   * Same object as root, because bind fills both fields from rootView, so the two fields always
   * refer to one view.
   */
  @NonNull
  public final PlayViewPipLayout pipView;

  public VideoPipListitemPagerBinding(@NonNull PlayViewPipLayout root,
      @NonNull SimplePlayerControllerLayout playControllerLayout,
      @NonNull PlayViewPipLayout pipView) {
    this.root = root;
    this.playControllerLayout = playControllerLayout;
    this.pipView = pipView;
  }

  @Override
  @NonNull
  public PlayViewPipLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoPipListitemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPipListitemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_pip_listitem_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPipListitemPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.play_controller_layout;
      SimplePlayerControllerLayout playControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControllerLayout == null) {
        break missingId;
      }

      // pipView needs no id lookup because it is the root itself; this cast throws
      // ClassCastException if the root has another type.
      PlayViewPipLayout pipView = (PlayViewPipLayout) rootView;

      return new VideoPipListitemPagerBinding((PlayViewPipLayout) rootView, playControllerLayout,
          pipView);
    }
    // Reached only through the single break above, so id is the controller's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
