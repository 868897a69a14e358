/*
 * Holds typed references to the views of one inflated speed layout: a LinearLayout root, two
 * LinearLayout rows, a SeekBar and eight TextViews. Either inflate overload builds the view tree
 * and hands it to bind. bind looks up every child by id in a fixed order and constructs the
 * binding only if all of them are found. If one is absent, it throws a NullPointerException naming
 * the first missing id. bind can also be called directly on a tree inflated elsewhere, as long as
 * its root is a LinearLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class VideoModifySpeedLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns, so this is the view callers add to a
   * container.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout scalePoint;

  @NonNull
  public final LinearLayout scaleText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeed100;

  @NonNull
  public final TextView tvSpeed200;

  @NonNull
  public final TextView tvSpeed25;

  @NonNull
  public final TextView tvSpeed300;

  @NonNull
  public final TextView tvSpeed400;

  @NonNull
  public final TextView tvSpeed50;

  @NonNull
  public final TextView tvSpeed75;

  /**
   * Only stores the references; bind supplies the non-null guarantee by checking each lookup
   * before calling this constructor.
   */
  public VideoModifySpeedLayoutBinding(@NonNull LinearLayout root, @NonNull LinearLayout scalePoint,
      @NonNull LinearLayout scaleText, @NonNull SeekBar seekBar, @NonNull TextView tvSpeed,
      @NonNull TextView tvSpeed100, @NonNull TextView tvSpeed200, @NonNull TextView tvSpeed25,
      @NonNull TextView tvSpeed300, @NonNull TextView tvSpeed400, @NonNull TextView tvSpeed50,
      @NonNull TextView tvSpeed75) {
    this.root = root;
    this.scalePoint = scalePoint;
    this.scaleText = scaleText;
    this.seekBar = seekBar;
    this.tvSpeed = tvSpeed;
    this.tvSpeed100 = tvSpeed100;
    this.tvSpeed200 = tvSpeed200;
    this.tvSpeed25 = tvSpeed25;
    this.tvSpeed300 = tvSpeed300;
    this.tvSpeed400 = tvSpeed400;
    this.tvSpeed50 = tvSpeed50;
    this.tvSpeed75 = tvSpeed75;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it, so attaching stays under the flag below.
    View root = inflater.inflate(com.dalterex.app.R.layout.video_modify_speed_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the missing view, which the error
    // message relies on.
    int id;
    // Each lookup leaves this labeled block on its first null result, which skips the constructor;
    // otherwise the block ends in the return.
    missingId: {
      id = R.id.scale_point;
      LinearLayout scalePoint = ViewBindings.findChildViewById(rootView, id);
      if (scalePoint == null) {
        break missingId;
      }

      id = R.id.scale_text;
      LinearLayout scaleText = ViewBindings.findChildViewById(rootView, id);
      if (scaleText == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_100;
      TextView tvSpeed100 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed100 == null) {
        break missingId;
      }

      id = R.id.tv_speed_200;
      TextView tvSpeed200 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed200 == null) {
        break missingId;
      }

      id = R.id.tv_speed_25;
      TextView tvSpeed25 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed25 == null) {
        break missingId;
      }

      id = R.id.tv_speed_300;
      TextView tvSpeed300 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed300 == null) {
        break missingId;
      }

      id = R.id.tv_speed_400;
      TextView tvSpeed400 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed400 == null) {
        break missingId;
      }

      id = R.id.tv_speed_50;
      TextView tvSpeed50 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed50 == null) {
        break missingId;
      }

      id = R.id.tv_speed_75;
      TextView tvSpeed75 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed75 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new VideoModifySpeedLayoutBinding((LinearLayout) rootView, scalePoint, scaleText,
          seekBar, tvSpeed, tvSpeed100, tvSpeed200, tvSpeed25, tvSpeed300, tvSpeed400, tvSpeed50,
          tvSpeed75);
    }
    // Example: if scale_point resolves but scale_text does not, id still holds the scale_text id
    // here, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
