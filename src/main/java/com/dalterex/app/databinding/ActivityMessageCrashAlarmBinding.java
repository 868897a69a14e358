/*
 * Binds the activity_message_crash_alarm layout to typed references. inflate builds the view tree
 * and passes its root to bind. bind finds seven required children under that root and hands them,
 * with the root, to the constructor. Every field is final and set once, so a binding always refers
 * to one inflated tree. A missing child stops bind with a NullPointerException naming that child's
 * resource id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityMessageCrashAlarmBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final LinearLayout filelistContainer;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleVer;

  public ActivityMessageCrashAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull LinearLayout filelistContainer,
      @NonNull VMapView mapview, @NonNull TextView tvAddress, @NonNull TextView tvDev,
      @NonNull TextView tvTime, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.filelistContainer = filelistContainer;
    this.mapview = mapview;
    this.tvAddress = tvAddress;
    this.tvDev = tvDev;
    this.tvTime = tvTime;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here and is done by hand below, so the inflater returns the new root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_message_crash_alarm, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      // findChildViewById searches below the root, not the root itself. Its result is cast to the
      // declared type on assignment, so a view with this id but another class throws
      // ClassCastException instead of breaking out.
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.filelist_container;
      LinearLayout filelistContainer = ViewBindings.findChildViewById(rootView, id);
      if (filelistContainer == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      return new ActivityMessageCrashAlarmBinding((FitsLinearLayout) rootView,
          acitonbarLayoutVer, filelistContainer, mapview, tvAddress, tvDev, tvTime, tvTitleVer);
    }
    // Reached only by a break, when id still holds the id that was not found. For example, if
    // tv_dev is absent, the first three lookups pass, id is R.id.tv_dev, and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
