/*
 * Binds the tire_and_volt_layout resource to typed references for its LinearLayout root, three
 * icons, three containers and seven text views for tire readings, temperatures, labels and
 * voltage. The root itself is also exposed a second time as rootContainer. Callers obtain the
 * binding from one of the inflate overloads, both of which call bind, or by calling bind on a root
 * they already inflated. bind resolves each descendant once and either returns a binding with all
 * fields non-null or throws, naming the first missing view. Every field holds a reference into the
 * view tree, so updates made through the binding show up in the layout directly.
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

public final class TireAndVoltLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as rootContainer.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTireFront;

  @NonNull
  public final ImageView ivTireRear;

  @NonNull
  public final ImageView ivVolt;

  /**
   * Not looked up by id; bind casts the root to fill it, so rootContainer and rootView always
   * refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout llTireFront;

  @NonNull
  public final LinearLayout llTireRear;

  @NonNull
  public final LinearLayout llVoltInfo;

  @NonNull
  public final TextView tvFrontTemp;

  @NonNull
  public final TextView tvRearTemp;

  @NonNull
  public final TextView tvTireFront;

  @NonNull
  public final TextView tvTireFrontLabel;

  @NonNull
  public final TextView tvTireRear;

  @NonNull
  public final TextView tvTireRearLabel;

  @NonNull
  public final TextView tvVolt;

  /**
   * Assigns the fifteen references without checks; callers that skip bind must pass rootView and
   * rootContainer as the same object to keep the relation bind sets up.
   */
  public TireAndVoltLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTireFront, @NonNull ImageView ivTireRear, @NonNull ImageView ivVolt,
      @NonNull LinearLayout rootContainer, @NonNull LinearLayout llTireFront,
      @NonNull LinearLayout llTireRear, @NonNull LinearLayout llVoltInfo,
      @NonNull TextView tvFrontTemp, @NonNull TextView tvRearTemp, @NonNull TextView tvTireFront,
      @NonNull TextView tvTireFrontLabel, @NonNull TextView tvTireRear,
      @NonNull TextView tvTireRearLabel, @NonNull TextView tvVolt) {
    this.rootView = rootView;
    this.ivTireFront = ivTireFront;
    this.ivTireRear = ivTireRear;
    this.ivVolt = ivVolt;
    this.rootContainer = rootContainer;
    this.llTireFront = llTireFront;
    this.llTireRear = llTireRear;
    this.llVoltInfo = llVoltInfo;
    this.tvFrontTemp = tvFrontTemp;
    this.tvRearTemp = tvRearTemp;
    this.tvTireFront = tvTireFront;
    this.tvTireFrontLabel = tvTireFrontLabel;
    this.tvTireRear = tvTireRear;
    this.tvTireRearLabel = tvTireRearLabel;
    this.tvVolt = tvVolt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireAndVoltLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attach; the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireAndVoltLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so a true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.tire_and_volt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireAndVoltLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so if the block is left early, id names the first
    // view that was not found.
    missingId: {
      id = R.id.iv_tire_front;
      ImageView ivTireFront = ViewBindings.findChildViewById(rootView, id);
      if (ivTireFront == null) {
        break missingId;
      }

      id = R.id.iv_tire_rear;
      ImageView ivTireRear = ViewBindings.findChildViewById(rootView, id);
      if (ivTireRear == null) {
        break missingId;
      }

      id = R.id.iv_volt;
      ImageView ivVolt = ViewBindings.findChildViewById(rootView, id);
      if (ivVolt == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own id could never be
      // matched; casting the root directly is how this field is filled, and it throws a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // Lookups after the cast keep the same pattern; a failure from here on still reports the
      // missing view's name, not the root's.
      id = R.id.ll_tire_front;
      LinearLayout llTireFront = ViewBindings.findChildViewById(rootView, id);
      if (llTireFront == null) {
        break missingId;
      }

      id = R.id.ll_tire_rear;
      LinearLayout llTireRear = ViewBindings.findChildViewById(rootView, id);
      if (llTireRear == null) {
        break missingId;
      }

      id = R.id.ll_volt_info;
      LinearLayout llVoltInfo = ViewBindings.findChildViewById(rootView, id);
      if (llVoltInfo == null) {
        break missingId;
      }

      id = R.id.tv_front_temp;
      TextView tvFrontTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontTemp == null) {
        break missingId;
      }

      id = R.id.tv_rear_temp;
      TextView tvRearTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvRearTemp == null) {
        break missingId;
      }

      id = R.id.tv_tire_front;
      TextView tvTireFront = ViewBindings.findChildViewById(rootView, id);
      if (tvTireFront == null) {
        break missingId;
      }

      id = R.id.tv_tire_front_label;
      TextView tvTireFrontLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTireFrontLabel == null) {
        break missingId;
      }

      id = R.id.tv_tire_rear;
      TextView tvTireRear = ViewBindings.findChildViewById(rootView, id);
      if (tvTireRear == null) {
        break missingId;
      }

      id = R.id.tv_tire_rear_label;
      TextView tvTireRearLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTireRearLabel == null) {
        break missingId;
      }

      id = R.id.tv_volt;
      TextView tvVolt = ViewBindings.findChildViewById(rootView, id);
      if (tvVolt == null) {
        break missingId;
      }

      // The root is cast again for rootView, passing the same object twice; the argument order
      // must follow the constructor, since many parameters share a type and a swap would still
      // compile.
      return new TireAndVoltLayoutBinding((LinearLayout) rootView, ivTireFront, ivTireRear, ivVolt,
          rootContainer, llTireFront, llTireRear, llVoltInfo, tvFrontTemp, tvRearTemp, tvTireFront,
          tvTireFrontLabel, tvTireRear, tvTireRearLabel, tvVolt);
    }
    // Example: if every view up to tv_tire_front is found but tv_tire_front_label is missing, id
    // holds R.id.tv_tire_front_label and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
