/*
 * Holds references to the six child views of setting_fragment_qrcodel_layout, three ImageView and
 * TextView pairs under a LinearLayout root, so callers skip repeated id lookups. Either inflate
 * overload creates the tree and hands it to bind, and bind can also take a tree inflated
 * elsewhere. bind resolves every id before it builds the object, so an instance never holds a
 * missing view.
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

public final class SettingFragmentQrcodelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iccidIv;

  @NonNull
  public final TextView iccidTv;

  @NonNull
  public final ImageView imeiIv;

  @NonNull
  public final TextView imeiTv;

  @NonNull
  public final ImageView xiaochengxuIv;

  @NonNull
  public final TextView xiaochengxuTv;

  /**
   * Stores the views as given without checking them; only bind guarantees that each one was found
   * under rootView.
   */
  public SettingFragmentQrcodelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iccidIv, @NonNull TextView iccidTv, @NonNull ImageView imeiIv,
      @NonNull TextView imeiTv, @NonNull ImageView xiaochengxuIv,
      @NonNull TextView xiaochengxuTv) {
    this.rootView = rootView;
    this.iccidIv = iccidIv;
    this.iccidTv = iccidTv;
    this.imeiIv = imeiIv;
    this.imeiTv = imeiTv;
    this.xiaochengxuIv = xiaochengxuIv;
    this.xiaochengxuTv = xiaochengxuTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and is told not to attach, so the addView
    // below attaches the root at most once. Asking to attach with a null parent makes that call
    // throw.
    View root = inflater.inflate(R.layout.setting_fragment_qrcodel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups follow field order, so when several children are absent the error names the first of
    // them, and iccid_iv is checked before all others.
    missingId: {
      id = R.id.iccid_iv;
      ImageView iccidIv = ViewBindings.findChildViewById(rootView, id);
      if (iccidIv == null) {
        break missingId;
      }

      id = R.id.iccid_tv;
      TextView iccidTv = ViewBindings.findChildViewById(rootView, id);
      if (iccidTv == null) {
        break missingId;
      }

      id = R.id.imei_iv;
      ImageView imeiIv = ViewBindings.findChildViewById(rootView, id);
      if (imeiIv == null) {
        break missingId;
      }

      id = R.id.imei_tv;
      TextView imeiTv = ViewBindings.findChildViewById(rootView, id);
      if (imeiTv == null) {
        break missingId;
      }

      id = R.id.xiaochengxu_iv;
      ImageView xiaochengxuIv = ViewBindings.findChildViewById(rootView, id);
      if (xiaochengxuIv == null) {
        break missingId;
      }

      id = R.id.xiaochengxu_tv;
      TextView xiaochengxuTv = ViewBindings.findChildViewById(rootView, id);
      if (xiaochengxuTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException rather than the missing-view error.
      return new SettingFragmentQrcodelLayoutBinding((LinearLayout) rootView, iccidIv, iccidTv,
          imeiIv, imeiTv, xiaochengxuIv, xiaochengxuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
