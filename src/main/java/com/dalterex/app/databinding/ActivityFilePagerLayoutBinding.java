/*
 * Binds the views of the activity_file_pager_layout layout to typed final fields. These include
 * portrait and landscape control menus, eight LinearLayouts whose ids start with file_, four
 * landscape ImageViews, a horizontal RecyclerView, a PhotoViewPager, a VerticalMapView and a
 * ProgressBar. The inflate overloads build the tree and pass its root to bind. bind looks up
 * twenty children by id in a fixed order and takes the root under a second name by cast. It then
 * either builds the holder or throws naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityFilePagerLayoutBinding implements ViewBinding {
  /**
   * Root of the tree. rlContainerLayout holds the same object, and both come from casting the view
   * passed to bind.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileReportFileBtnLay;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

  @NonNull
  public final LinearLayout fileTomp4Lay;

  @NonNull
  public final LinearLayout fileUploadCloudAlbum;

  /**
   * The only RecyclerView here; this class sets neither its adapter nor its layout manager.
   */
  @NonNull
  public final RecyclerView imageHorListview;

  @NonNull
  public final LinearLayout imgCtrlMenuLayout;

  /**
   * Typed FitsLinearLayout, while protraitCtrlMenu is FitsRelativeLayout. Each lookup casts to its
   * field's type, so changing the element class in the layout needs a matching field change.
   */
  @NonNull
  public final FitsLinearLayout landscapeCtrlMenu;

  @NonNull
  public final ImageView landscapeFileDownload;

  @NonNull
  public final ImageView landscapeFileFilter;

  @NonNull
  public final ImageView landscapeFileShare;

  @NonNull
  public final ImageView landscapeFileSnapshot;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final PhotoViewPager pager;

  @NonNull
  public final FitsRelativeLayout protraitCtrlMenu;

  @NonNull
  public final FitsRelativeLayout rlContainerLayout;

  @NonNull
  public final VerticalMapView sportVermap;

  @NonNull
  public final LinearLayout waitProgress;

  /**
   * Arguments are positional, and ten of them are LinearLayout. Swapping two of those in a call
   * still compiles but silently binds each field to the other's view. bind passes them in field
   * order.
   */
  public ActivityFilePagerLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownloadBtnLay,
      @NonNull LinearLayout fileFilterBtnLay, @NonNull LinearLayout fileReportFileBtnLay,
      @NonNull LinearLayout fileShareBtnLay, @NonNull LinearLayout fileSnapshotBtnLay,
      @NonNull LinearLayout fileTomp4Lay, @NonNull LinearLayout fileUploadCloudAlbum,
      @NonNull RecyclerView imageHorListview, @NonNull LinearLayout imgCtrlMenuLayout,
      @NonNull FitsLinearLayout landscapeCtrlMenu, @NonNull ImageView landscapeFileDownload,
      @NonNull ImageView landscapeFileFilter, @NonNull ImageView landscapeFileShare,
      @NonNull ImageView landscapeFileSnapshot, @NonNull ProgressBar loading,
      @NonNull PhotoViewPager pager, @NonNull FitsRelativeLayout protraitCtrlMenu,
      @NonNull FitsRelativeLayout rlContainerLayout, @NonNull VerticalMapView sportVermap,
      @NonNull LinearLayout waitProgress) {
    this.rootView = rootView;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileReportFileBtnLay = fileReportFileBtnLay;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.fileTomp4Lay = fileTomp4Lay;
    this.fileUploadCloudAlbum = fileUploadCloudAlbum;
    this.imageHorListview = imageHorListview;
    this.imgCtrlMenuLayout = imgCtrlMenuLayout;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileFilter = landscapeFileFilter;
    this.landscapeFileShare = landscapeFileShare;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.loading = loading;
    this.pager = pager;
    this.protraitCtrlMenu = protraitCtrlMenu;
    this.rlContainerLayout = rlContainerLayout;
    this.sportVermap = sportVermap;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params during inflation. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The twenty lookups run in this order, and the first miss ends the block with id set to
      // that id. If file_delete_btn_lay and wait_progress are both absent, the message names
      // file_delete_btn_lay, and wait_progress is never checked.
      id = R.id.file_delete_btn_lay;
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_download_btn_lay;
      LinearLayout fileDownloadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadBtnLay == null) {
        break missingId;
      }

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
        break missingId;
      }

      id = R.id.file_report_file_btn_lay;
      LinearLayout fileReportFileBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileReportFileBtnLay == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_snapshot_btn_lay;
      LinearLayout fileSnapshotBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileSnapshotBtnLay == null) {
        break missingId;
      }

      id = R.id.file_tomp4_lay;
      LinearLayout fileTomp4Lay = ViewBindings.findChildViewById(rootView, id);
      if (fileTomp4Lay == null) {
        break missingId;
      }

      id = R.id.file_upload_cloud_album;
      LinearLayout fileUploadCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadCloudAlbum == null) {
        break missingId;
      }

      id = R.id.image_hor_listview;
      RecyclerView imageHorListview = ViewBindings.findChildViewById(rootView, id);
      if (imageHorListview == null) {
        break missingId;
      }

      id = R.id.img_ctrl_menu_layout;
      LinearLayout imgCtrlMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgCtrlMenuLayout == null) {
        break missingId;
      }

      id = R.id.landscape_ctrl_menu;
      // Each found view is cast to its declared type on assignment. A view of another class under
      // this id therefore throws ClassCastException instead of the missing-view error.
      FitsLinearLayout landscapeCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (landscapeCtrlMenu == null) {
        break missingId;
      }

      id = R.id.landscape_file_download;
      ImageView landscapeFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileDownload == null) {
        break missingId;
      }

      id = R.id.landscape_file_filter;
      ImageView landscapeFileFilter = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileFilter == null) {
        break missingId;
      }

      id = R.id.landscape_file_share;
      ImageView landscapeFileShare = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileShare == null) {
        break missingId;
      }

      id = R.id.landscape_file_snapshot;
      ImageView landscapeFileSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileSnapshot == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pager;
      // The view under pager must be a PhotoViewPager; a plain pager of another class fails the
      // cast on assignment.
      PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.protrait_ctrl_menu;
      FitsRelativeLayout protraitCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (protraitCtrlMenu == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, since findChildViewById searches only below the
      // view it is given. This step sets no id, so a wrong root class throws ClassCastException
      // here, after the first eighteen lookups have passed.
      FitsRelativeLayout rlContainerLayout = (FitsRelativeLayout) rootView;

      id = R.id.sport_vermap;
      VerticalMapView sportVermap = ViewBindings.findChildViewById(rootView, id);
      if (sportVermap == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      // wait_progress is checked last, so it is reported only when the other nineteen views exist.
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The root is cast again here and passed both
      // as rootView and as rlContainerLayout.
      return new ActivityFilePagerLayoutBinding((FitsRelativeLayout) rootView, fileDeleteBtnLay,
          fileDownloadBtnLay, fileFilterBtnLay, fileReportFileBtnLay, fileShareBtnLay,
          fileSnapshotBtnLay, fileTomp4Lay, fileUploadCloudAlbum, imageHorListview,
          imgCtrlMenuLayout, landscapeCtrlMenu, landscapeFileDownload, landscapeFileFilter,
          landscapeFileShare, landscapeFileSnapshot, loading, pager, protraitCtrlMenu,
          rlContainerLayout, sportVermap, waitProgress);
    }
    // Maps the int id to its package:type/entry resource name, such as com.dalterex.app:id/pager,
    // which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
