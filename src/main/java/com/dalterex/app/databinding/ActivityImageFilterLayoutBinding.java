/*
 * Gives typed, final references to the root and the eighteen required child views of the
 * activity_image_filter_layout layout, so callers can reach them without repeated lookups. Both
 * inflate methods build the layout and pass its root to bind. bind also works on a tree that was
 * inflated elsewhere: it finds each child by id, then passes them with the root to the
 * constructor. If a child is absent, construction stops with an exception naming that child's
 * resource id, so a binding object never exists with a child unset.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.crop.CropImageView;
import com.dalterex.base.widget.FitsRelativeLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class ActivityImageFilterLayoutBinding implements ViewBinding {
  /**
   * Holds the view that bind received, already cast to FitsRelativeLayout; getRoot returns this
   * same object, which is the layout root and never the parent it may have been added to.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnEditCenterTitle;

  @NonNull
  public final ImageView btnEditSecondCancel;

  @NonNull
  public final ImageView btnEditSecondConfirm;

  @NonNull
  public final ImageView btnFilterBack;

  @NonNull
  public final ImageView btnFilterForward;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final LinearLayout editConfirmToolbar;

  @NonNull
  public final GPUImageView gpuImage;

  @NonNull
  public final LinearLayout imgCropBtn;

  @NonNull
  public final TextView imgEditAllDone;

  @NonNull
  public final LinearLayout imgFilterBtn;

  @NonNull
  public final RelativeLayout imgFilterTitleBar;

  @NonNull
  public final LinearLayout llControlFilterStep;

  @NonNull
  public final RelativeLayout llFilterMenuLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlImageArea;

  @NonNull
  public final TextView tvHeadCenterTitle;

  public ActivityImageFilterLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView btnCancel, @NonNull TextView btnEditCenterTitle,
      @NonNull ImageView btnEditSecondCancel, @NonNull ImageView btnEditSecondConfirm,
      @NonNull ImageView btnFilterBack, @NonNull ImageView btnFilterForward,
      @NonNull CropImageView cropView, @NonNull LinearLayout editConfirmToolbar,
      @NonNull GPUImageView gpuImage, @NonNull LinearLayout imgCropBtn,
      @NonNull TextView imgEditAllDone, @NonNull LinearLayout imgFilterBtn,
      @NonNull RelativeLayout imgFilterTitleBar, @NonNull LinearLayout llControlFilterStep,
      @NonNull RelativeLayout llFilterMenuLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlImageArea, @NonNull TextView tvHeadCenterTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnEditCenterTitle = btnEditCenterTitle;
    this.btnEditSecondCancel = btnEditSecondCancel;
    this.btnEditSecondConfirm = btnEditSecondConfirm;
    this.btnFilterBack = btnFilterBack;
    this.btnFilterForward = btnFilterForward;
    this.cropView = cropView;
    this.editConfirmToolbar = editConfirmToolbar;
    this.gpuImage = gpuImage;
    this.imgCropBtn = imgCropBtn;
    this.imgEditAllDone = imgEditAllDone;
    this.imgFilterBtn = imgFilterBtn;
    this.imgFilterTitleBar = imgFilterTitleBar;
    this.llControlFilterStep = llControlFilterStep;
    this.llFilterMenuLayout = llFilterMenuLayout;
    this.recyclerView = recyclerView;
    this.rlImageArea = rlImageArea;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so the root's layout_
    // attributes are not applied, and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. attachToRoot stays false
    // because with true LayoutInflater returns the parent instead of the inflated root, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_image_filter_layout, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflation gives the same tree as letting the inflater attach
      // it, while root keeps pointing at the layout itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be the layout root, because the children are searched beneath it and the
   * view itself becomes the binding's root.
   */
  @NonNull
  public static ActivityImageFilterLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // The labelled block gives failures a single exit: each null check breaks out, so the throw
    // below is reached with id still set to the lookup that failed, and the return inside is
    // reached only when all eighteen views were found.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported; if
      // btn_edit_center_title and crop_view were both absent, the method would stop at the second
      // lookup and name btn_edit_center_title.
      id = R.id.btn_cancel;
      // findChildViewById searches the views under rootView and yields null when none has the id;
      // a view with the id but of another class fails the cast the compiler inserts for this typed
      // local, raising ClassCastException instead of the missing-view error.
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_edit_center_title;
      TextView btnEditCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCenterTitle == null) {
        break missingId;
      }

      id = R.id.btn_edit_second_cancel;
      ImageView btnEditSecondCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSecondCancel == null) {
        break missingId;
      }

      id = R.id.btn_edit_second_confirm;
      ImageView btnEditSecondConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSecondConfirm == null) {
        break missingId;
      }

      id = R.id.btn_filter_back;
      ImageView btnFilterBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterBack == null) {
        break missingId;
      }

      id = R.id.btn_filter_forward;
      ImageView btnFilterForward = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterForward == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.edit_confirm_toolbar;
      LinearLayout editConfirmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmToolbar == null) {
        break missingId;
      }

      id = R.id.gpu_image;
      GPUImageView gpuImage = ViewBindings.findChildViewById(rootView, id);
      if (gpuImage == null) {
        break missingId;
      }

      id = R.id.img_crop_btn;
      LinearLayout imgCropBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgCropBtn == null) {
        break missingId;
      }

      id = R.id.img_edit_all_done;
      TextView imgEditAllDone = ViewBindings.findChildViewById(rootView, id);
      if (imgEditAllDone == null) {
        break missingId;
      }

      id = R.id.img_filter_btn;
      LinearLayout imgFilterBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterBtn == null) {
        break missingId;
      }

      id = R.id.img_filter_title_bar;
      RelativeLayout imgFilterTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterTitleBar == null) {
        break missingId;
      }

      id = R.id.ll_control_filter_step;
      LinearLayout llControlFilterStep = ViewBindings.findChildViewById(rootView, id);
      if (llControlFilterStep == null) {
        break missingId;
      }

      id = R.id.ll_filter_menu_layout;
      RelativeLayout llFilterMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFilterMenuLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_image_area;
      RelativeLayout rlImageArea = ViewBindings.findChildViewById(rootView, id);
      if (rlImageArea == null) {
        break missingId;
      }

      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FitsRelativeLayout; a root of another class
      // throws ClassCastException even after every child was found.
      return new ActivityImageFilterLayoutBinding((FitsRelativeLayout) rootView, btnCancel,
          btnEditCenterTitle, btnEditSecondCancel, btnEditSecondConfirm, btnFilterBack,
          btnFilterForward, cropView, editConfirmToolbar, gpuImage, imgCropBtn, imgEditAllDone,
          imgFilterBtn, imgFilterTitleBar, llControlFilterStep, llFilterMenuLayout, recyclerView,
          rlImageArea, tvHeadCenterTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable, for example ending in id/btn_edit_center_title in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
