/*
 * Gives typed, final references to the views of the album_bottom_menu_layout layout: twenty-one
 * children plus the root. The inflate overloads build the view tree and delegate to bind, which
 * looks up each child by ID in a fixed order and passes all of them to the constructor in one
 * call. The children come in three groups of seven (LinearLayouts, ImageViews and TextViews),
 * keyed by copy, delete, down, edit, report, share and upload. Callers reach the views only
 * through these fields, and the binding holds nothing else.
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
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Implements ViewBinding so generic code can call getRoot; every field is final and set once by
 * the constructor.
 */
public final class AlbumBottomMenuLayoutBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; bind stores the same object again in root.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final LinearLayout fileCopyBtnLay;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownBtnLay;

  @NonNull
  public final LinearLayout fileEditBtnLay;

  @NonNull
  public final LinearLayout fileReportBtnLay;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileUploadBtnLay;

  @NonNull
  public final ImageView ivFileCopyIcon;

  @NonNull
  public final ImageView ivFileDeleteIcon;

  @NonNull
  public final ImageView ivFileDownIcon;

  @NonNull
  public final ImageView ivFileEditIcon;

  @NonNull
  public final ImageView ivFileShareIcon;

  @NonNull
  public final ImageView ivFileUploadIcon;

  @NonNull
  public final ImageView ivReportIcon;

  @NonNull
  public final FitsLinearLayout root;

  @NonNull
  public final TextView tvFileCopyTxt;

  @NonNull
  public final TextView tvFileDeleteText;

  @NonNull
  public final TextView tvFileDownTxt;

  @NonNull
  public final TextView tvFileEditText;

  @NonNull
  public final TextView tvFileShareText;

  @NonNull
  public final TextView tvFileUploadTxt;

  @NonNull
  public final TextView tvReportText;

  /**
   * Copies the twenty-three references as given without checking them; the NonNull annotations
   * only document the contract, so an instance built here directly skips the ID checks that bind
   * performs.
   */
  public AlbumBottomMenuLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull LinearLayout fileCopyBtnLay, @NonNull LinearLayout fileDeleteBtnLay,
      @NonNull LinearLayout fileDownBtnLay, @NonNull LinearLayout fileEditBtnLay,
      @NonNull LinearLayout fileReportBtnLay, @NonNull LinearLayout fileShareBtnLay,
      @NonNull LinearLayout fileUploadBtnLay, @NonNull ImageView ivFileCopyIcon,
      @NonNull ImageView ivFileDeleteIcon, @NonNull ImageView ivFileDownIcon,
      @NonNull ImageView ivFileEditIcon, @NonNull ImageView ivFileShareIcon,
      @NonNull ImageView ivFileUploadIcon, @NonNull ImageView ivReportIcon,
      @NonNull FitsLinearLayout root, @NonNull TextView tvFileCopyTxt,
      @NonNull TextView tvFileDeleteText, @NonNull TextView tvFileDownTxt,
      @NonNull TextView tvFileEditText, @NonNull TextView tvFileShareText,
      @NonNull TextView tvFileUploadTxt, @NonNull TextView tvReportText) {
    this.rootView = rootView;
    this.fileCopyBtnLay = fileCopyBtnLay;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownBtnLay = fileDownBtnLay;
    this.fileEditBtnLay = fileEditBtnLay;
    this.fileReportBtnLay = fileReportBtnLay;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileUploadBtnLay = fileUploadBtnLay;
    this.ivFileCopyIcon = ivFileCopyIcon;
    this.ivFileDeleteIcon = ivFileDeleteIcon;
    this.ivFileDownIcon = ivFileDownIcon;
    this.ivFileEditIcon = ivFileEditIcon;
    this.ivFileShareIcon = ivFileShareIcon;
    this.ivFileUploadIcon = ivFileUploadIcon;
    this.ivReportIcon = ivReportIcon;
    this.root = root;
    this.tvFileCopyTxt = tvFileCopyTxt;
    this.tvFileDeleteText = tvFileDeleteText;
    this.tvFileDownTxt = tvFileDownTxt;
    this.tvFileEditText = tvFileEditText;
    this.tvFileShareText = tvFileShareText;
    this.tvFileUploadTxt = tvFileUploadTxt;
    this.tvReportText = tvReportText;
  }

  /**
   * The return type narrows ViewBinding's View to FitsLinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout attributes on the root tag are not resolved against any container
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater only uses parent to build layout params; the manual
    // addView below attaches the view when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.album_bottom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumBottomMenuLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // The labeled block is a single exit for all failures: id is assigned before each lookup, so
    // on break it names the view that was missing.
    missingId: {
      id = R.id.file_copy_btn_lay;
      // findChildViewById is generic, so the assignment casts the result; a view with this ID but
      // another class throws ClassCastException instead of breaking out.
      LinearLayout fileCopyBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileCopyBtnLay == null) {
        break missingId;
      }

      id = R.id.file_delete_btn_lay;
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_down_btn_lay;
      LinearLayout fileDownBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownBtnLay == null) {
        break missingId;
      }

      id = R.id.file_edit_btn_lay;
      LinearLayout fileEditBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileEditBtnLay == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the IDs, so when several views are missing, the
      // one reported is the first in that order, here file_report_btn_lay before
      // file_share_btn_lay.
      id = R.id.file_report_btn_lay;
      LinearLayout fileReportBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileReportBtnLay == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_upload_btn_lay;
      LinearLayout fileUploadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadBtnLay == null) {
        break missingId;
      }

      id = R.id.iv_file_copy_icon;
      ImageView ivFileCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileCopyIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_delete_icon;
      ImageView ivFileDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDeleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_down_icon;
      ImageView ivFileDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDownIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_edit_icon;
      ImageView ivFileEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileEditIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_share_icon;
      ImageView ivFileShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileShareIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_upload_icon;
      ImageView ivFileUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileUploadIcon == null) {
        break missingId;
      }

      // Fourteenth lookup; if it fails, the thirteen views found so far are dropped and the cast
      // below never runs.
      id = R.id.iv_report_icon;
      ImageView ivReportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReportIcon == null) {
        break missingId;
      }

      // Casts the root itself rather than a child, at root's place in the alphabetical order; a
      // root of another class throws ClassCastException here, after all seven LinearLayouts and
      // seven ImageViews were found.
      FitsLinearLayout root = (FitsLinearLayout) rootView;

      id = R.id.tv_file_copy_txt;
      TextView tvFileCopyTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCopyTxt == null) {
        break missingId;
      }

      id = R.id.tv_file_delete_text;
      TextView tvFileDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDeleteText == null) {
        break missingId;
      }

      id = R.id.tv_file_down_txt;
      TextView tvFileDownTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDownTxt == null) {
        break missingId;
      }

      id = R.id.tv_file_edit_text;
      TextView tvFileEditText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileEditText == null) {
        break missingId;
      }

      id = R.id.tv_file_share_text;
      TextView tvFileShareText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileShareText == null) {
        break missingId;
      }

      id = R.id.tv_file_upload_txt;
      TextView tvFileUploadTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFileUploadTxt == null) {
        break missingId;
      }

      // Last of twenty-one lookups; reaching the return means every ID resolved.
      id = R.id.tv_report_text;
      TextView tvReportText = ViewBindings.findChildViewById(rootView, id);
      if (tvReportText == null) {
        break missingId;
      }

      // The root is passed twice, cast again here for rootView and already cast for root, so both
      // fields refer to one object.
      return new AlbumBottomMenuLayoutBinding((FitsLinearLayout) rootView, fileCopyBtnLay,
          fileDeleteBtnLay, fileDownBtnLay, fileEditBtnLay, fileReportBtnLay, fileShareBtnLay,
          fileUploadBtnLay, ivFileCopyIcon, ivFileDeleteIcon, ivFileDownIcon, ivFileEditIcon,
          ivFileShareIcon, ivFileUploadIcon, ivReportIcon, root, tvFileCopyTxt, tvFileDeleteText,
          tvFileDownTxt, tvFileEditText, tvFileShareText, tvFileUploadTxt, tvReportText);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_report_text yields a
    // message ending in id/tv_report_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
