/*
 * Binds a speed item with a LinearLayout root and a single TextView, found by id tv_speed and
 * stored as speedText. inflate creates the tree, and bind checks that this TextView exists before
 * wrapping it.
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

public final class VideoSpeedItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView speedText;

  public VideoSpeedItemBinding(@NonNull LinearLayout root, @NonNull TextView speedText) {
    this.root = root;
    this.speedText = speedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoSpeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSpeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the root is attached afterwards, only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.video_speed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSpeedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_speed;
      // tv_speed is also used in the speed layout bound above, but each lookup searches only under
      // the rootView it is given, so the two bindings do not clash.
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      return new VideoSpeedItemBinding((LinearLayout) rootView, speedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
