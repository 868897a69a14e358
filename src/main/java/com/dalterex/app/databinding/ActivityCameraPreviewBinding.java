/*
 * Holds typed references to the views of the camera preview layout so activity code can reach them
 * without repeated lookups. The static inflate methods create the view tree from
 * R.layout.activity_camera_preview and pass its root to bind. bind looks up every required child
 * id in a fixed sequence and stops at the first one that is absent. When all are present, bind
 * passes the found views positionally to the constructor, which stores them in final fields;
 * otherwise it throws, naming the missing id. The object holds no other state, and getRoot returns
 * the same root view that bind received.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.imageview.RecycledImageView;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.dialogs.MyLoadingView;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. Every field is
 * public and final, so once bind succeeds the set of referenced views never changes for this
 * instance, even if a view is later removed from the hierarchy.
 */
public final class ActivityCameraPreviewBinding implements ViewBinding {
    /**
     * The layout root, cast in bind to FitsRelativeLayout. bind passes this same object again in
     * the fitsRootLayout position, so both fields point at one view.
     */
    @NonNull
    public final FitsRelativeLayout rootView;

    /**
     * Field names keep the spelling of the matching layout ids, such as acitonbar_layout_hor.
     * Renaming a field here does not change the id that bind looks up, and renaming the id in the
     * layout requires editing the lookup in bind.
     */
    @NonNull
    public final RelativeLayout acitonbarLayoutHor;

    @NonNull
    public final RelativeLayout acitonbarLayoutVer;

    @NonNull
    public final LinearLayout bottomPane;

    @NonNull
    public final RelativeLayout controllPane;

    /**
     * Filled from the id rl_ctrl_ver through the local rlCtrlVer. The field name does not follow
     * the id, so searching the layout for ctrl_ver_layout will not find it.
     */
    @NonNull
    public final RelativeLayout ctrlVerLayout;

    @NonNull
    public final TextView cameraBatteryHorText;

    @NonNull
    public final TextView cameraBatteryValueHorText;

    @NonNull
    public final TextView cameraBatteryValueVerText;

    @NonNull
    public final TextView cameraBatteryVerText;

    @NonNull
    public final GLSurfaceView glSurfaceView;

    /**
     * Not looked up by id: bind passes the already cast root here. This makes it the same instance
     * as rootView and the value of getRoot, so a change made through either name affects the whole
     * tree.
     */
    @NonNull
    public final FitsRelativeLayout fitsRootLayout;

    @NonNull
    public final ImageView ivCameraBatteryHor;

    @NonNull
    public final ImageView ivCameraBatteryVer;

    @NonNull
    public final ImageView ivLiveModeVer;

    @NonNull
    public final ImageView ivLockProgressSport;

    /**
     * Bound as a FrameLayout, not an ImageView. If the layout declares a type under iv_lock_sport
     * that is not a FrameLayout, the assignment in bind fails with ClassCastException rather than
     * taking the missing-view path.
     */
    @NonNull
    public final FrameLayout ivLockSport;

    @NonNull
    public final ImageView ivMicHor;

    @NonNull
    public final ImageView ivMicVer;

    @NonNull
    public final ImageView ivMirrorLyHor;

    @NonNull
    public final ImageView ivMirrorVer;

    @NonNull
    public final ImageView ivOrientationHor;

    @NonNull
    public final ImageView ivOrientationVer;

    @NonNull
    public final ImageView ivRecProgressHor;

    @NonNull
    public final ImageView ivRecProgressSport;

    @NonNull
    public final ImageView ivRecProgressVer;

    @NonNull
    public final ImageView ivRecordHor;

    @NonNull
    public final ImageView ivRecordNormalStatus;

    @NonNull
    public final ImageView ivRecordSensorStatus;

    @NonNull
    public final ImageView ivRecordSport;

    @NonNull
    public final ImageView ivRecordVer;

    @NonNull
    public final ImageView ivResHit;

    @NonNull
    public final ImageView ivSnapshotHor;

    @NonNull
    public final ImageView ivSnapshotProgressHor;

    @NonNull
    public final ImageView ivSnapshotProgressSport;

    @NonNull
    public final ImageView ivSnapshotProgressVer;

    /**
     * Typed as a LinearLayout, so ImageView methods such as setImageResource are not available on
     * it without a cast, despite the iv prefix it shares with the image fields.
     */
    @NonNull
    public final LinearLayout ivSnapshotRecHor;

    @NonNull
    public final FrameLayout ivSnapshotSport;

    @NonNull
    public final ImageView ivSnapshotThumb;

    @NonNull
    public final ImageView ivSnapshotVer;

    /**
     * The one field of type RecycledImageView. bind requires the view under iv_surface_thumb to be
     * that class or a subclass, or the assignment throws ClassCastException.
     */
    @NonNull
    public final RecycledImageView ivSurfaceThumb;

    @NonNull
    public final ImageView ivVideoLockHor;

    @NonNull
    public final ImageView ivVideoLockSportItem;

    @NonNull
    public final ImageView ivVideoLockVer;

    @NonNull
    public final FrameLayout layoutRecHor;

    @NonNull
    public final FrameLayout layoutRecVer;

    /**
     * Kept as a plain View, so only generic View operations such as visibility and background are
     * available without a cast. layoutRecVerLine2 is bound the same way from its own id, and bind
     * requires both.
     */
    @NonNull
    public final View layoutRecVerLine;

    @NonNull
    public final View layoutRecVerLine2;

    @NonNull
    public final FrameLayout layoutSnapshotHor;

    @NonNull
    public final FrameLayout layoutSnapshotVer;

    @NonNull
    public final FrameLayout layoutVideoLockHor;

    @NonNull
    public final FrameLayout layoutVideoLockVer;

    /**
     * Filled from rl_media_layout through the local rlMediaLayout. Like the root it is typed
     * FitsRelativeLayout, but it comes from a child lookup, so it is a different view from
     * rootView.
     */
    @NonNull
    public final FitsRelativeLayout mediaLayout;

    /**
     * Filled from rl_media_loading_layout through the local rlMediaLoadingLayout; in the
     * constructor's parameter list it directly precedes fitsRootLayout.
     */
    @NonNull
    public final RelativeLayout mediaLoadingLayout;

    @NonNull
    public final LinearLayout llAlbumGuide;

    @NonNull
    public final LinearLayout llBatteryLayoutHor;

    @NonNull
    public final LinearLayout llBatteryLayoutVer;

    @NonNull
    public final FrameLayout llSurfaceLayout;

    @NonNull
    public final RelativeLayout noSportPanel;

    @NonNull
    public final TextView playErrInfo;

    @NonNull
    public final TextView previewOsdDateTxt;

    @NonNull
    public final LinearLayout previewOsdLy;

    @NonNull
    public final TextView previewResWarnTxt;

    @NonNull
    public final LinearLayout recStatusRecord;

    @NonNull
    public final LinearLayout recordStatusLayout;

    @NonNull
    public final TextView recDurationText;

    @NonNull
    public final TextView recTitleText;

    /**
     * Read into a local named sportPanelVer from the sport_panel id. No horizontal counterpart is
     * bound by this class.
     */
    @NonNull
    public final VerticalPanelView sportPanel;

    @NonNull
    public final DataTplViewLayout sportWatermark;

    /**
     * The layout supplies four display surfaces: glSurfaceView, surfaceView, textureSurfaceView
     * and videoView. bind requires all four, so a layout variant that drops any one of them makes
     * bind throw.
     */
    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final ImageView switchCameraBtnHor;

    @NonNull
    public final ImageView switchCameraBtnVer;

    @NonNull
    public final TextureView textureSurfaceView;

    /**
     * Filled from tv_sdcard_hor via the local tvSdcardHor. sdcardVerText comes from tv_sdcard_ver
     * the same way.
     */
    @NonNull
    public final TextView sdcardHorText;

    @NonNull
    public final TextView sdcardVerText;

    /**
     * Looked up under tv_sport_panel_switch but assigned as an ImageView. If the layout makes that
     * id a TextView, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView ivSportPanelSwitch;

    /**
     * Filled from tv_title_hor via the local tvTitleHor; titleVerText likewise comes from
     * tv_title_ver.
     */
    @NonNull
    public final TextView titleHorText;

    @NonNull
    public final TextView titleVerText;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final MyLoadingView waitProgress;

    /**
     * Takes every view positionally, in an order that differs from the field declarations.
     * cameraBatteryHorText and its three companions come after textureSurfaceView. ctrlVerLayout,
     * mediaLayout, mediaLoadingLayout and fitsRootLayout sit between recordStatusLayout and
     * sportPanel. Many parameters share a type, so swapping two of them in bind would still
     * compile and silently bind the wrong view.
     */
    public ActivityCameraPreviewBinding(@NonNull FitsRelativeLayout rootView,
                                         @NonNull RelativeLayout acitonbarLayoutHor, @NonNull RelativeLayout acitonbarLayoutVer,
                                         @NonNull LinearLayout bottomPane,
                                         @NonNull RelativeLayout controllPane, @NonNull GLSurfaceView glSurfaceView,
                                         @NonNull ImageView ivCameraBatteryHor, @NonNull ImageView ivCameraBatteryVer,
                                         @NonNull ImageView ivLiveModeVer, @NonNull ImageView ivLockProgressSport,
                                         @NonNull FrameLayout ivLockSport, @NonNull ImageView ivMicHor,
                                         @NonNull ImageView ivMicVer, @NonNull ImageView ivMirrorLyHor,
                                         @NonNull ImageView ivMirrorVer, @NonNull ImageView ivOrientationHor,
                                         @NonNull ImageView ivOrientationVer, @NonNull ImageView ivRecProgressHor,
                                         @NonNull ImageView ivRecProgressSport, @NonNull ImageView ivRecProgressVer,
                                         @NonNull ImageView ivRecordHor, @NonNull ImageView ivRecordNormalStatus,
                                         @NonNull ImageView ivRecordSensorStatus, @NonNull ImageView ivRecordSport,
                                         @NonNull ImageView ivRecordVer, @NonNull ImageView ivResHit,
                                         @NonNull ImageView ivSnapshotHor, @NonNull ImageView ivSnapshotProgressHor,
                                         @NonNull ImageView ivSnapshotProgressSport,
                                         @NonNull ImageView ivSnapshotProgressVer,
                                         @NonNull LinearLayout ivSnapshotRecHor,
                                         @NonNull FrameLayout ivSnapshotSport, @NonNull ImageView ivSnapshotThumb,
                                         @NonNull ImageView ivSnapshotVer, @NonNull RecycledImageView ivSurfaceThumb,
                                         @NonNull ImageView ivVideoLockHor, @NonNull ImageView ivVideoLockSportItem,
                                         @NonNull ImageView ivVideoLockVer, @NonNull FrameLayout layoutRecHor,
                                         @NonNull FrameLayout layoutRecVer, @NonNull View layoutRecVerLine,
                                         @NonNull View layoutRecVerLine2, @NonNull FrameLayout layoutSnapshotHor,
                                         @NonNull FrameLayout layoutSnapshotVer, @NonNull FrameLayout layoutVideoLockHor,
                                         @NonNull FrameLayout layoutVideoLockVer, @NonNull LinearLayout llAlbumGuide,
                                         @NonNull LinearLayout llBatteryLayoutHor, @NonNull LinearLayout llBatteryLayoutVer,
                                         @NonNull FrameLayout llSurfaceLayout, @NonNull RelativeLayout noSportPanel,
                                         @NonNull TextView playErrInfo, @NonNull TextView previewOsdDateTxt,
                                         @NonNull LinearLayout previewOsdLy, @NonNull TextView previewResWarnTxt,
                                         @NonNull LinearLayout recStatusRecord, @NonNull LinearLayout recordStatusLayout,
                                         @NonNull RelativeLayout ctrlVerLayout, @NonNull FitsRelativeLayout mediaLayout,
                                         @NonNull RelativeLayout mediaLoadingLayout,
                                         @NonNull FitsRelativeLayout fitsRootLayout, @NonNull VerticalPanelView sportPanel,
                                         @NonNull DataTplViewLayout sportWatermark, @NonNull SurfaceView surfaceView,
                                         @NonNull ImageView switchCameraBtnHor, @NonNull ImageView switchCameraBtnVer,
                                         @NonNull TextureView textureSurfaceView,
                                         @NonNull TextView cameraBatteryHorText,
                                         @NonNull TextView cameraBatteryValueHorText,
                                         @NonNull TextView cameraBatteryValueVerText,
                                         @NonNull TextView cameraBatteryVerText, @NonNull TextView recDurationText,
                                         @NonNull TextView recTitleText, @NonNull TextView sdcardHorText,
                                         @NonNull TextView sdcardVerText,
                                         @NonNull ImageView ivSportPanelSwitch,
                                         @NonNull TextView titleHorText,
                                         @NonNull TextView titleVerText, @NonNull VideoView videoView,
                                         @NonNull MyLoadingView waitProgress) {
        // Only stores references. The @NonNull annotations are lint hints and are not checked
        // here, so a direct caller passing null would leave a null field that fails only on first
        // use.
        this.rootView = rootView;
        this.acitonbarLayoutHor = acitonbarLayoutHor;
        this.acitonbarLayoutVer = acitonbarLayoutVer;
        this.bottomPane = bottomPane;
        this.controllPane = controllPane;
        this.glSurfaceView = glSurfaceView;
        this.ivCameraBatteryHor = ivCameraBatteryHor;
        this.ivCameraBatteryVer = ivCameraBatteryVer;
        this.ivLiveModeVer = ivLiveModeVer;
        this.ivLockProgressSport = ivLockProgressSport;
        this.ivLockSport = ivLockSport;
        this.ivMicHor = ivMicHor;
        this.ivMicVer = ivMicVer;
        this.ivMirrorLyHor = ivMirrorLyHor;
        this.ivMirrorVer = ivMirrorVer;
        this.ivOrientationHor = ivOrientationHor;
        this.ivOrientationVer = ivOrientationVer;
        this.ivRecProgressHor = ivRecProgressHor;
        this.ivRecProgressSport = ivRecProgressSport;
        this.ivRecProgressVer = ivRecProgressVer;
        this.ivRecordHor = ivRecordHor;
        this.ivRecordNormalStatus = ivRecordNormalStatus;
        this.ivRecordSensorStatus = ivRecordSensorStatus;
        this.ivRecordSport = ivRecordSport;
        this.ivRecordVer = ivRecordVer;
        this.ivResHit = ivResHit;
        this.ivSnapshotHor = ivSnapshotHor;
        this.ivSnapshotProgressHor = ivSnapshotProgressHor;
        this.ivSnapshotProgressSport = ivSnapshotProgressSport;
        this.ivSnapshotProgressVer = ivSnapshotProgressVer;
        this.ivSnapshotRecHor = ivSnapshotRecHor;
        this.ivSnapshotSport = ivSnapshotSport;
        this.ivSnapshotThumb = ivSnapshotThumb;
        this.ivSnapshotVer = ivSnapshotVer;
        this.ivSurfaceThumb = ivSurfaceThumb;
        this.ivVideoLockHor = ivVideoLockHor;
        this.ivVideoLockSportItem = ivVideoLockSportItem;
        this.ivVideoLockVer = ivVideoLockVer;
        this.layoutRecHor = layoutRecHor;
        this.layoutRecVer = layoutRecVer;
        this.layoutRecVerLine = layoutRecVerLine;
        this.layoutRecVerLine2 = layoutRecVerLine2;
        this.layoutSnapshotHor = layoutSnapshotHor;
        this.layoutSnapshotVer = layoutSnapshotVer;
        this.layoutVideoLockHor = layoutVideoLockHor;
        this.layoutVideoLockVer = layoutVideoLockVer;
        this.llAlbumGuide = llAlbumGuide;
        this.llBatteryLayoutHor = llBatteryLayoutHor;
        this.llBatteryLayoutVer = llBatteryLayoutVer;
        this.llSurfaceLayout = llSurfaceLayout;
        this.noSportPanel = noSportPanel;
        this.playErrInfo = playErrInfo;
        this.previewOsdDateTxt = previewOsdDateTxt;
        this.previewOsdLy = previewOsdLy;
        this.previewResWarnTxt = previewResWarnTxt;
        this.recStatusRecord = recStatusRecord;
        this.recordStatusLayout = recordStatusLayout;
        this.ctrlVerLayout = ctrlVerLayout;
        this.mediaLayout = mediaLayout;
        this.mediaLoadingLayout = mediaLoadingLayout;
        this.fitsRootLayout = fitsRootLayout;
        this.sportPanel = sportPanel;
        this.sportWatermark = sportWatermark;
        this.surfaceView = surfaceView;
        this.switchCameraBtnHor = switchCameraBtnHor;
        this.switchCameraBtnVer = switchCameraBtnVer;
        this.textureSurfaceView = textureSurfaceView;
        this.cameraBatteryHorText = cameraBatteryHorText;
        this.cameraBatteryValueHorText = cameraBatteryValueHorText;
        this.cameraBatteryValueVerText = cameraBatteryValueVerText;
        this.cameraBatteryVerText = cameraBatteryVerText;
        this.recDurationText = recDurationText;
        this.recTitleText = recTitleText;
        this.sdcardHorText = sdcardHorText;
        this.sdcardVerText = sdcardVerText;
        this.ivSportPanelSwitch = ivSportPanelSwitch;
        this.titleHorText = titleHorText;
        this.titleVerText = titleVerText;
        this.videoView = videoView;
        this.waitProgress = waitProgress;
    }

    /**
     * Returns the root that bind received, narrowed to FitsRelativeLayout so callers need no cast.
     * It is the same object as fitsRootLayout.
     */
    @Override
    @NonNull
    public FitsRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach false, so the attach branch is never taken on
        // this path and the returned root is not placed in any container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attaching, and the view is added afterwards by hand. That
     * way LayoutInflater.inflate returns the layout root itself rather than the parent, and bind
     * needs that root. A true attachToParent requires a non-null parent, since parent.addView is
     * called on it directly.
     */
    @NonNull
    public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here, even without attaching, lets the inflater build layout params of
        // the parent's type from the root's layout_ attributes. With a null parent those
        // attributes have nothing to apply to.
        View root = inflater.inflate(R.layout.activity_camera_preview, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if bind throws for a missing view, the root
            // stays attached to parent.
            parent.addView(root);
        }
        // Binding the returned root, not parent, keeps the lookups within this layout even when
        // parent holds other children that use the same ids.
        return bind(root);
    }

    /**
     * Can also bind a view inflated elsewhere, as long as its root is a FitsRelativeLayout and
     * every required id exists below it. Each lookup uses ViewBindings.findChildViewById, which
     * searches the children of rootView rather than rootView itself, so an id placed only on the
     * root would not be found.
     */
    @NonNull
    public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress. When a lookup fails, the break leaves it
        // pointing at the missing id, which is what the error message reports.
        int id;
        // The labeled block replaces an early return per view: any failed check jumps past the
        // constructor call to the throw below. Example: if bottom_pane is absent, the first two
        // checks pass and the third breaks with id equal to R.id.bottom_pane. No later view is
        // searched, so when several views are missing, only the earliest in this sequence is
        // reported.
        missingId:
        {
            // The target type comes from the local variable through generic inference, and the
            // lookup itself does no type check. A view of an incompatible class therefore fails at
            // the assignment with ClassCastException, not through the missing-view path.
            id = R.id.acitonbar_layout_hor;
            RelativeLayout acitonbarLayoutHor = ViewBindings.findChildViewById(rootView, id);
            if (acitonbarLayoutHor == null) break missingId;

            id = R.id.acitonbar_layout_ver;
            RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
            if (acitonbarLayoutVer == null) break missingId;

            id = R.id.bottom_pane;
            LinearLayout bottomPane = ViewBindings.findChildViewById(rootView, id);
            if (bottomPane == null) break missingId;

            id = R.id.controll_pane;
            RelativeLayout controllPane = ViewBindings.findChildViewById(rootView, id);
            if (controllPane == null) break missingId;

            // Like the other surfaces, the GLSurfaceView is mandatory; a layout without
            // gl_surface_view cannot be bound here.
            id = R.id.gl_surface_view;
            GLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
            if (glSurfaceView == null) break missingId;

            id = R.id.iv_camera_battery_hor;
            ImageView ivCameraBatteryHor = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraBatteryHor == null) break missingId;

            id = R.id.iv_camera_battery_ver;
            ImageView ivCameraBatteryVer = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraBatteryVer == null) break missingId;

            id = R.id.iv_live_mode_ver;
            ImageView ivLiveModeVer = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveModeVer == null) break missingId;

            id = R.id.iv_lock_progress_sport;
            ImageView ivLockProgressSport = ViewBindings.findChildViewById(rootView, id);
            if (ivLockProgressSport == null) break missingId;

            id = R.id.iv_lock_sport;
            FrameLayout ivLockSport = ViewBindings.findChildViewById(rootView, id);
            if (ivLockSport == null) break missingId;

            id = R.id.iv_mic_hor;
            ImageView ivMicHor = ViewBindings.findChildViewById(rootView, id);
            if (ivMicHor == null) break missingId;

            id = R.id.iv_mic_ver;
            ImageView ivMicVer = ViewBindings.findChildViewById(rootView, id);
            if (ivMicVer == null) break missingId;

            id = R.id.iv_mirror_ly_hor;
            ImageView ivMirrorLyHor = ViewBindings.findChildViewById(rootView, id);
            if (ivMirrorLyHor == null) break missingId;

            id = R.id.iv_mirror_ver;
            ImageView ivMirrorVer = ViewBindings.findChildViewById(rootView, id);
            if (ivMirrorVer == null) break missingId;

            id = R.id.iv_orientation_hor;
            ImageView ivOrientationHor = ViewBindings.findChildViewById(rootView, id);
            if (ivOrientationHor == null) break missingId;

            id = R.id.iv_orientation_ver;
            ImageView ivOrientationVer = ViewBindings.findChildViewById(rootView, id);
            if (ivOrientationVer == null) break missingId;

            id = R.id.iv_rec_progress_hor;
            ImageView ivRecProgressHor = ViewBindings.findChildViewById(rootView, id);
            if (ivRecProgressHor == null) break missingId;

            id = R.id.iv_rec_progress_sport;
            ImageView ivRecProgressSport = ViewBindings.findChildViewById(rootView, id);
            if (ivRecProgressSport == null) break missingId;

            id = R.id.iv_rec_progress_ver;
            ImageView ivRecProgressVer = ViewBindings.findChildViewById(rootView, id);
            if (ivRecProgressVer == null) break missingId;

            id = R.id.iv_record_hor;
            ImageView ivRecordHor = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordHor == null) break missingId;

            id = R.id.iv_record_normal_status;
            ImageView ivRecordNormalStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordNormalStatus == null) break missingId;

            id = R.id.iv_record_sensor_status;
            ImageView ivRecordSensorStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordSensorStatus == null) break missingId;

            id = R.id.iv_record_sport;
            ImageView ivRecordSport = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordSport == null) break missingId;

            id = R.id.iv_record_ver;
            ImageView ivRecordVer = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordVer == null) break missingId;

            id = R.id.iv_res_hit;
            ImageView ivResHit = ViewBindings.findChildViewById(rootView, id);
            if (ivResHit == null) break missingId;

            id = R.id.iv_snapshot_hor;
            ImageView ivSnapshotHor = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotHor == null) break missingId;

            id = R.id.iv_snapshot_progress_hor;
            ImageView ivSnapshotProgressHor = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotProgressHor == null) break missingId;

            id = R.id.iv_snapshot_progress_sport;
            ImageView ivSnapshotProgressSport = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotProgressSport == null) break missingId;

            id = R.id.iv_snapshot_progress_ver;
            ImageView ivSnapshotProgressVer = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotProgressVer == null) break missingId;

            id = R.id.iv_snapshot_rec_hor;
            LinearLayout ivSnapshotRecHor = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotRecHor == null) break missingId;

            id = R.id.iv_snapshot_sport;
            FrameLayout ivSnapshotSport = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotSport == null) break missingId;

            id = R.id.iv_snapshot_thumb;
            ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotThumb == null) break missingId;

            id = R.id.iv_snapshot_ver;
            ImageView ivSnapshotVer = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotVer == null) break missingId;

            id = R.id.iv_surface_thumb;
            RecycledImageView ivSurfaceThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivSurfaceThumb == null) break missingId;

            id = R.id.iv_video_lock_hor;
            ImageView ivVideoLockHor = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoLockHor == null) break missingId;

            id = R.id.iv_video_lock_sport_item;
            ImageView ivVideoLockSportItem = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoLockSportItem == null) break missingId;

            id = R.id.iv_video_lock_ver;
            ImageView ivVideoLockVer = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoLockVer == null) break missingId;

            id = R.id.layout_rec_hor;
            FrameLayout layoutRecHor = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecHor == null) break missingId;

            id = R.id.layout_rec_ver;
            FrameLayout layoutRecVer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecVer == null) break missingId;

            id = R.id.layout_rec_ver_line;
            View layoutRecVerLine = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecVerLine == null) break missingId;

            id = R.id.layout_rec_ver_line2;
            View layoutRecVerLine2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecVerLine2 == null) break missingId;

            id = R.id.layout_snapshot_hor;
            FrameLayout layoutSnapshotHor = ViewBindings.findChildViewById(rootView, id);
            if (layoutSnapshotHor == null) break missingId;

            id = R.id.layout_snapshot_ver;
            FrameLayout layoutSnapshotVer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSnapshotVer == null) break missingId;

            id = R.id.layout_video_lock_hor;
            FrameLayout layoutVideoLockHor = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoLockHor == null) break missingId;

            id = R.id.layout_video_lock_ver;
            FrameLayout layoutVideoLockVer = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoLockVer == null) break missingId;

            id = R.id.ll_album_guide;
            LinearLayout llAlbumGuide = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumGuide == null) break missingId;

            id = R.id.ll_battery_layout_hor;
            LinearLayout llBatteryLayoutHor = ViewBindings.findChildViewById(rootView, id);
            if (llBatteryLayoutHor == null) break missingId;

            id = R.id.ll_battery_layout_ver;
            LinearLayout llBatteryLayoutVer = ViewBindings.findChildViewById(rootView, id);
            if (llBatteryLayoutVer == null) break missingId;

            id = R.id.ll_surface_layout;
            FrameLayout llSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSurfaceLayout == null) break missingId;

            id = R.id.no_sport_panel;
            RelativeLayout noSportPanel = ViewBindings.findChildViewById(rootView, id);
            if (noSportPanel == null) break missingId;

            id = R.id.play_err_info;
            TextView playErrInfo = ViewBindings.findChildViewById(rootView, id);
            if (playErrInfo == null) break missingId;

            id = R.id.preview_osd_date_txt;
            TextView previewOsdDateTxt = ViewBindings.findChildViewById(rootView, id);
            if (previewOsdDateTxt == null) break missingId;

            id = R.id.preview_osd_ly;
            LinearLayout previewOsdLy = ViewBindings.findChildViewById(rootView, id);
            if (previewOsdLy == null) break missingId;

            id = R.id.preview_res_warn_txt;
            TextView previewResWarnTxt = ViewBindings.findChildViewById(rootView, id);
            if (previewResWarnTxt == null) break missingId;

            id = R.id.rec_status_record;
            LinearLayout recStatusRecord = ViewBindings.findChildViewById(rootView, id);
            if (recStatusRecord == null) break missingId;

            id = R.id.record_status_layout;
            LinearLayout recordStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordStatusLayout == null) break missingId;

            // The ids rl_ctrl_ver, rl_media_layout and rl_media_loading_layout feed locals with an
            // rl prefix. The constructor stores them as ctrlVerLayout, mediaLayout and
            // mediaLoadingLayout.
            id = R.id.rl_ctrl_ver;
            RelativeLayout rlCtrlVer = ViewBindings.findChildViewById(rootView, id);
            if (rlCtrlVer == null) break missingId;

            id = R.id.rl_media_layout;
            FitsRelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlMediaLayout == null) break missingId;

            id = R.id.rl_media_loading_layout;
            RelativeLayout rlMediaLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlMediaLoadingLayout == null) break missingId;

            // The cast sits between lookups. If any earlier view is missing, bind throws the
            // missing-view NullPointerException first; only when all of those exist does a root of
            // the wrong class fail here with ClassCastException. The cast value is passed to the
            // constructor twice.
            FitsRelativeLayout root = (FitsRelativeLayout) rootView;

            // Stored through the local sportPanelVer into the sportPanel field.
            id = R.id.sport_panel;
            VerticalPanelView sportPanelVer = ViewBindings.findChildViewById(rootView, id);
            if (sportPanelVer == null) break missingId;

            id = R.id.sport_watermark;
            DataTplViewLayout sportWatermark = ViewBindings.findChildViewById(rootView, id);
            if (sportWatermark == null) break missingId;

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) break missingId;

            id = R.id.switch_camera_btn_hor;
            ImageView switchCameraBtnHor = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraBtnHor == null) break missingId;

            id = R.id.switch_camera_btn_ver;
            ImageView switchCameraBtnVer = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraBtnVer == null) break missingId;

            id = R.id.texture_surface_view;
            TextureView textureSurfaceView = ViewBindings.findChildViewById(rootView, id);
            if (textureSurfaceView == null) break missingId;

            // The four battery TextViews are read from tv_-prefixed ids but stored under names
            // ending in Text, and the constructor takes them right after textureSurfaceView.
            id = R.id.tv_camera_battery_hor;
            TextView cameraBatteryHorText = ViewBindings.findChildViewById(rootView, id);
            if (cameraBatteryHorText == null) break missingId;

            id = R.id.tv_camera_battery_value_hor;
            TextView cameraBatteryValueHorText = ViewBindings.findChildViewById(rootView, id);
            if (cameraBatteryValueHorText == null) break missingId;

            id = R.id.tv_camera_battery_value_ver;
            TextView cameraBatteryValueVerText = ViewBindings.findChildViewById(rootView, id);
            if (cameraBatteryValueVerText == null) break missingId;

            id = R.id.tv_camera_battery_ver;
            TextView cameraBatteryVerText = ViewBindings.findChildViewById(rootView, id);
            if (cameraBatteryVerText == null) break missingId;

            id = R.id.tv_rec_duration;
            TextView recDurationText = ViewBindings.findChildViewById(rootView, id);
            if (recDurationText == null) break missingId;

            id = R.id.tv_rec_title;
            TextView recTitleText = ViewBindings.findChildViewById(rootView, id);
            if (recTitleText == null) break missingId;

            // Both sdcard views are bound from tv_ ids into locals that the constructor stores as
            // sdcardHorText and sdcardVerText.
            id = R.id.tv_sdcard_hor;
            TextView tvSdcardHor = ViewBindings.findChildViewById(rootView, id);
            if (tvSdcardHor == null) break missingId;

            id = R.id.tv_sdcard_ver;
            TextView tvSdcardVer = ViewBindings.findChildViewById(rootView, id);
            if (tvSdcardVer == null) break missingId;

            // This tv_ id is bound as an ImageView, and the constructor stores it as
            // ivSportPanelSwitch.
            id = R.id.tv_sport_panel_switch;
            ImageView tvSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSportPanelSwitch == null) break missingId;

            id = R.id.tv_title_hor;
            TextView tvTitleHor = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleHor == null) break missingId;

            id = R.id.tv_title_ver;
            TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleVer == null) break missingId;

            id = R.id.video_view;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) break missingId;

            // Last required view: reaching the return below means every lookup in the block
            // returned non-null.
            id = R.id.wait_progress;
            MyLoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) break missingId;

            // Arguments follow the constructor's parameter order, not the field order. root goes
            // first and again in the fitsRootLayout position, right after rlMediaLoadingLayout.
            return new ActivityCameraPreviewBinding(root, acitonbarLayoutHor, acitonbarLayoutVer,
                    bottomPane, controllPane, glSurfaceView, ivCameraBatteryHor, ivCameraBatteryVer, ivLiveModeVer,
                    ivLockProgressSport, ivLockSport, ivMicHor, ivMicVer, ivMirrorLyHor, ivMirrorVer, ivOrientationHor,
                    ivOrientationVer, ivRecProgressHor, ivRecProgressSport, ivRecProgressVer, ivRecordHor,
                    ivRecordNormalStatus, ivRecordSensorStatus, ivRecordSport, ivRecordVer, ivResHit, ivSnapshotHor,
                    ivSnapshotProgressHor, ivSnapshotProgressSport, ivSnapshotProgressVer, ivSnapshotRecHor,
                    ivSnapshotSport, ivSnapshotThumb, ivSnapshotVer, ivSurfaceThumb, ivVideoLockHor, ivVideoLockSportItem,
                    ivVideoLockVer, layoutRecHor, layoutRecVer, layoutRecVerLine, layoutRecVerLine2, layoutSnapshotHor,
                    layoutSnapshotVer, layoutVideoLockHor, layoutVideoLockVer, llAlbumGuide, llBatteryLayoutHor,
                    llBatteryLayoutVer, llSurfaceLayout, noSportPanel, playErrInfo, previewOsdDateTxt, previewOsdLy,
                    previewResWarnTxt, recStatusRecord, recordStatusLayout, rlCtrlVer, rlMediaLayout, rlMediaLoadingLayout,
                    root, sportPanelVer, sportWatermark, surfaceView, switchCameraBtnHor, switchCameraBtnVer, textureSurfaceView,
                    cameraBatteryHorText, cameraBatteryValueHorText, cameraBatteryValueVerText, cameraBatteryVerText,
                    recDurationText, recTitleText, tvSdcardHor, tvSdcardVer, tvSportPanelSwitch, tvTitleHor, tvTitleVer,
                    videoView, waitProgress);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name so the message names the view. If the id cannot be resolved, it
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as this NullPointerException carrying the resource name. bind
        // never returns a partly filled binding and never substitutes a default view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
