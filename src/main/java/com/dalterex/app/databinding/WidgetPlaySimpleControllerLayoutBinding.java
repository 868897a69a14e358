/*
 * Binds the widget_play_simple_controller_layout resource, a RelativeLayout root holding grid,
 * playback, progress, speed and switch controls, to typed fields. inflate creates the tree,
 * optionally adds it to a parent and hands the root to bind. bind resolves fifteen child views in
 * a fixed order and constructs the binding only when every one is present; otherwise it throws,
 * naming the first absent id. Callers then read the final fields or getRoot.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class WidgetPlaySimpleControllerLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Resolved from R.id.gridparent, the container that gridView sits beside in this binding.
     */
    @NonNull
    public final LinearLayout gridParent;

    /**
     * Resolved from R.id.gridview. Like every field here, it is non-null only when the binding
     * came from bind.
     */
    @NonNull
    public final GridView gridView;

    @NonNull
    public final ImageView ivCenterPlayBtn;

    @NonNull
    public final ImageView ivPauseVideo;

    @NonNull
    public final ImageView ivVipTag;

    /**
     * Resolved from ll_player_progress_layout. timeSeekBar, tvCurrentVideoTime and
     * tvTotalVideoTime are bound as separate fields, not reached through this layout.
     */
    @NonNull
    public final LinearLayout llPlayerProgressLayout;

    @NonNull
    public final LinearLayout llSpeedContain;

    @NonNull
    public final SeekBar timeSeekBar;

    @NonNull
    public final TextView tvCurrentVideoTime;

    /**
     * Despite the tv prefix this field is an ImageView, as are tvPlayScreenSwitch and
     * tvSportPanelSwitch. Code that reads them as TextViews will not compile.
     */
    @NonNull
    public final ImageView tvFitScreenSwitch;

    /**
     * A TextView, unlike the neighbouring switch fields, resolved from tv_light_volume_value.
     */
    @NonNull
    public final TextView tvLightVolumeValue;

    @NonNull
    public final ImageView tvPlayScreenSwitch;

    @NonNull
    public final TextView tvPlaySpeed;

    @NonNull
    public final ImageView tvSportPanelSwitch;

    @NonNull
    public final TextView tvTotalVideoTime;

    /**
     * Sixteen positional parameters in field order, with no validation. Swapping two arguments of
     * the same type, such as two TextViews or two ImageViews, compiles without error and leaves
     * fields pointing at the wrong views.
     */
    public WidgetPlaySimpleControllerLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout gridParent, @NonNull GridView gridView,
            @NonNull ImageView ivCenterPlayBtn, @NonNull ImageView ivPauseVideo,
            @NonNull ImageView ivVipTag, @NonNull LinearLayout llPlayerProgressLayout,
            @NonNull LinearLayout llSpeedContain, @NonNull SeekBar timeSeekBar,
            @NonNull TextView tvCurrentVideoTime, @NonNull ImageView tvFitScreenSwitch,
            @NonNull TextView tvLightVolumeValue, @NonNull ImageView tvPlayScreenSwitch,
            @NonNull TextView tvPlaySpeed, @NonNull ImageView tvSportPanelSwitch,
            @NonNull TextView tvTotalVideoTime) {
        this.rootView = rootView;
        this.gridParent = gridParent;
        this.gridView = gridView;
        this.ivCenterPlayBtn = ivCenterPlayBtn;
        this.ivPauseVideo = ivPauseVideo;
        this.ivVipTag = ivVipTag;
        this.llPlayerProgressLayout = llPlayerProgressLayout;
        this.llSpeedContain = llSpeedContain;
        this.timeSeekBar = timeSeekBar;
        this.tvCurrentVideoTime = tvCurrentVideoTime;
        this.tvFitScreenSwitch = tvFitScreenSwitch;
        this.tvLightVolumeValue = tvLightVolumeValue;
        this.tvPlayScreenSwitch = tvPlayScreenSwitch;
        this.tvPlaySpeed = tvPlaySpeed;
        this.tvSportPanelSwitch = tvSportPanelSwitch;
        this.tvTotalVideoTime = tvTotalVideoTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout root with the narrowed type, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static WidgetPlaySimpleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the caller must add the returned root to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPlaySimpleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root, never the
        // parent. Adding it afterwards keeps the LayoutParams the parent produced; a null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.widget_play_simple_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPlaySimpleControllerLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first one missing is reported by its resource name.
        int id;
        // The checks run in alphabetical order of id name. If both gridview and tv_play_speed are
        // missing, gridview is the one reported, because the block is left at the first failure.
        missingId: {
            id = R.id.gridparent;
            // findChildViewById is generic, so this assignment carries an implicit cast. A view
            // with the right id but a different class throws ClassCastException instead of taking
            // the missing-id path.
            LinearLayout gridParent = ViewBindings.findChildViewById(rootView, id);
            if (gridParent == null) {
                break missingId;
            }

            id = R.id.gridview;
            GridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.iv_center_play_btn;
            ImageView ivCenterPlayBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivCenterPlayBtn == null) {
                break missingId;
            }

            id = R.id.iv_pause_video;
            ImageView ivPauseVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivPauseVideo == null) {
                break missingId;
            }

            id = R.id.iv_vip_tag;
            ImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
            if (ivVipTag == null) {
                break missingId;
            }

            id = R.id.ll_player_progress_layout;
            LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPlayerProgressLayout == null) {
                break missingId;
            }

            id = R.id.ll_speed_contain;
            LinearLayout llSpeedContain = ViewBindings.findChildViewById(rootView, id);
            if (llSpeedContain == null) {
                break missingId;
            }

            id = R.id.time_seek_bar;
            SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (timeSeekBar == null) {
                break missingId;
            }

            id = R.id.tv_current_video_time;
            TextView tvCurrentVideoTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentVideoTime == null) {
                break missingId;
            }

            id = R.id.tv_fit_screen_switch;
            ImageView tvFitScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvFitScreenSwitch == null) {
                break missingId;
            }

            id = R.id.tv_light_volume_value;
            TextView tvLightVolumeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvLightVolumeValue == null) {
                break missingId;
            }

            id = R.id.tv_play_screen_switch;
            ImageView tvPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayScreenSwitch == null) {
                break missingId;
            }

            id = R.id.tv_play_speed;
            TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaySpeed == null) {
                break missingId;
            }

            id = R.id.tv_sport_panel_switch;
            ImageView tvSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSportPanelSwitch == null) {
                break missingId;
            }

            id = R.id.tv_total_video_time;
            TextView tvTotalVideoTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalVideoTime == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed. The root cast fails with
            // ClassCastException if the layout's root is not a RelativeLayout.
            return new WidgetPlaySimpleControllerLayoutBinding((RelativeLayout) rootView, gridParent,
                    gridView, ivCenterPlayBtn, ivPauseVideo, ivVipTag, llPlayerProgressLayout,
                    llSpeedContain, timeSeekBar, tvCurrentVideoTime, tvFitScreenSwitch,
                    tvLightVolumeValue, tvPlayScreenSwitch, tvPlaySpeed, tvSportPanelSwitch,
                    tvTotalVideoTime);
        }
        // Reached only through a break, so id holds the failed lookup's id. The
        // NullPointerException message appends that resource's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
