/*
 * Binds the views of the activity_user_info layout to typed final fields: an action bar, a bottom
 * area, four ConfigTableView rows, a sign text field, a cover image, and the avatar, sync and
 * account views. Both inflate overloads end in bind, which resolves 11 children by id in a fixed
 * order and builds the instance only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the view it receives to this type after all
   * lookups, so another root type throws a ClassCastException.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final LinearLayout bottomAreaLayout;

  @NonNull
  public final ConfigTableView ctvUserCity;

  @NonNull
  public final ConfigTableView ctvUserNickname;

  @NonNull
  public final ConfigTableView ctvUserSex;

  @NonNull
  public final ConfigTableView ctvUserSign;

  @NonNull
  public final EditText etUserSign;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RoundLinearLayout llSyncThirdInfo;

  @NonNull
  public final LinearLayout llUserAvatar;

  @NonNull
  public final TextView tvUserAccount;

  /**
   * Stores the references as given, without checks. Callers other than bind must pass non-null
   * views.
   */
  public ActivityUserInfoBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull LinearLayout bottomAreaLayout,
      @NonNull ConfigTableView ctvUserCity, @NonNull ConfigTableView ctvUserNickname,
      @NonNull ConfigTableView ctvUserSex, @NonNull ConfigTableView ctvUserSign,
      @NonNull EditText etUserSign, @NonNull ImageView ivCover,
      @NonNull RoundLinearLayout llSyncThirdInfo, @NonNull LinearLayout llUserAvatar,
      @NonNull TextView tvUserAccount) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.bottomAreaLayout = bottomAreaLayout;
    this.ctvUserCity = ctvUserCity;
    this.ctvUserNickname = ctvUserNickname;
    this.ctvUserSex = ctvUserSex;
    this.ctvUserSign = ctvUserSign;
    this.etUserSign = etUserSign;
    this.ivCover = ivCover;
    this.llSyncThirdInfo = llSyncThirdInfo;
    this.llUserAvatar = llUserAvatar;
    this.tvUserAccount = tvUserAccount;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is always false here and is
    // done below, so bind receives the layout's root.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      // The field actionbarLayoutVer is found under R.id.acitonbar_layout_ver, and the layout must
      // declare the id in this exact form.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.bottom_area_layout;
      LinearLayout bottomAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaLayout == null) {
        break missingId;
      }

      id = R.id.ctv_user_city;
      ConfigTableView ctvUserCity = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserCity == null) {
        break missingId;
      }

      id = R.id.ctv_user_nickname;
      ConfigTableView ctvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserNickname == null) {
        break missingId;
      }

      id = R.id.ctv_user_sex;
      ConfigTableView ctvUserSex = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserSex == null) {
        break missingId;
      }

      id = R.id.ctv_user_sign;
      ConfigTableView ctvUserSign = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserSign == null) {
        break missingId;
      }

      id = R.id.et_user_sign;
      EditText etUserSign = ViewBindings.findChildViewById(rootView, id);
      if (etUserSign == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_sync_third_info;
      RoundLinearLayout llSyncThirdInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSyncThirdInfo == null) {
        break missingId;
      }

      id = R.id.ll_user_avatar;
      LinearLayout llUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_account;
      TextView tvUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAccount == null) {
        break missingId;
      }

      // Reached only when all 11 lookups returned a view. If several were missing, only the
      // earliest in the order above would have been reported.
      return new ActivityUserInfoBinding((FitsLinearLayout) rootView, actionbarLayoutVer,
          bottomAreaLayout, ctvUserCity, ctvUserNickname, ctvUserSex, ctvUserSign, etUserSign,
          ivCover, llSyncThirdInfo, llUserAvatar, tvUserAccount);
    }
    // Gives the exception a readable name of the form package:id/tv_user_account instead of the
    // bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
