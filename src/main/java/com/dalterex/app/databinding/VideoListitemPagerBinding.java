/*
 * Wraps the video_listitem_pager layout, whose root is a PlayViewLayout containing a
 * SimplePlayerControllerLayout. bind looks up only the controller by id. The playView field is the
 * root itself, so rootView and playView always hold the same object. If the controller is missing,
 * bind throws a NullPointerException naming its id.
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
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;

public final class VideoListitemPagerBinding implements ViewBinding {
  @NonNull
  public final PlayViewLayout rootView;

  /**
   * The only child resolved by an id lookup.
   */
  @NonNull
  public final SimplePlayerControllerLayout playControllerLayout;

  /**
   * Same instance as rootView; bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final PlayViewLayout playView;

  public VideoListitemPagerBinding(@NonNull PlayViewLayout rootView,
      @NonNull SimplePlayerControllerLayout playControllerLayout,
      @NonNull PlayViewLayout playView) {
    this.rootView = rootView;
    this.playControllerLayout = playControllerLayout;
    this.playView = playView;
  }

  @Override
  @NonNull
  public PlayViewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListitemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListitemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. attachToParent true adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_listitem_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListitemPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.play_controller_layout;
      SimplePlayerControllerLayout playControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControllerLayout == null) {
        break missingId;
      }

      // The root view is also exposed as the player view.
      PlayViewLayout playView = (PlayViewLayout) rootView;

      // Passes the root twice, once as the binding root and once as playView.
      return new VideoListitemPagerBinding((PlayViewLayout) rootView, playControllerLayout,
          playView);
    }
    // Reached only when play_controller_layout is missing, the single id this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
